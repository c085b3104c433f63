/*
 * Serializable HTTP result whose data is a list of UploadFileDomain entries, held next to the
 * inherited api_status and info.
 */
package com.valneria.daigou.domain.http.base;

import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.domain.UploadFileDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultBaseUploadFileDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public List<UploadFileDomain> data;

	/**
	 * Prints data, api_status and info.
	 */
	@Override
    public String toString() {
	    return "HttpResultLogoUpdateDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
    }
}
