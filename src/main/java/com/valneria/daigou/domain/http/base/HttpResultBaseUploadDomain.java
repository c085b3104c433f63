/*
 * Serializable HTTP result that adds a data payload to the inherited api_status and info, where
 * the payload carries its own status, info and action_status.
 */
package com.valneria.daigou.domain.http.base;

import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

public class HttpResultBaseUploadDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public HttpResultDataDomain data;
	
	/**
	 * Non-static inner class, so an instance needs an enclosing result object; its status and info
	 * are separate from the outer api_status and info.
	 */
	public class HttpResultDataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		public int status;
		public String info;
		public String action_status;
		@Override
        public String toString() {
	        return "HttpResultDataDomain [status=" + status + ", info=" + info + ", action_status=" + action_status
	                + "]";
        }
	}

	@Override
    public String toString() {
	    return "HttpResultBaseUploadDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
    }
}
