/*
 * Serializable HTTP result that carries update information for two platforms, one UpdateAPPDomain
 * for iOS and one for Android, inside the inner DataDomain.
 */
package com.valneria.daigou.domain.http.service;

import com.valneria.daigou.domain.base.UpdateAPPDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

public class HttpResultLogoUpdateDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public DataDomain data;
	
	public class DataDomain implements Serializable {

		private static final long serialVersionUID = 1L;
		
		/**
		 * Each platform has its own UpdateAPPDomain, so the link, version and force flag can
		 * differ between ios and android.
		 */
		public UpdateAPPDomain ios;
		public UpdateAPPDomain android;
		@Override
		public String toString() {
			return "DataDomain [ios=" + ios + ", android=" + android + "]";
		}
	}

	@Override
    public String toString() {
	    return "HttpResultLogoUpdateDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
    }
}
