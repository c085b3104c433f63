/*
 * Serializable HTTP result whose data is a single String next to the inherited api_status and
 * info; toString prints all three.
 */
package com.valneria.daigou.domain.http.service;

import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

public class HttpResultStringDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String data;

	@Override
    public String toString() {
	    return "HttpResultLogoUpdateDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
    }
}
