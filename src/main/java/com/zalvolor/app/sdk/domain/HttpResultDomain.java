package com.zalvolor.app.sdk.domain;

import java.io.Serializable;

/**
 * The common part of every API answer. api_status 1 means success; otherwise info holds the text to
 * show. sys_status is the platform status that HttpRequester.checkResponse reads.
 */
public class HttpResultDomain implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * When missing from the JSON, an int stays 0, which reads as failure.
	 */
	public int api_status;
	public String info;
	public int sys_status;
}
