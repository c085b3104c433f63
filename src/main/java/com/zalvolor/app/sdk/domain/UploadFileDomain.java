package com.zalvolor.app.sdk.domain;

import java.io.Serializable;

/**
 * One uploaded file as the server answers it: the id the server gave it.
 */
public class UploadFileDomain implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when the answer lacks file_id.
	 */
	public int file_id;
}
