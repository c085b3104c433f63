/*
 * Holds the login reply: a data object carrying the session token string and the user's details,
 * beside the inherited result fields.
 */
package com.valneria.daigou.domain.http.service.login;

import com.valneria.daigou.domain.logo.UserDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

/**
 * 
 * 登录基本信息
 * 
 */
public class HttpResultLoginDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	@Override
	public String toString() {
		return "HttpResultLoginDomain [data=" + data + "]";
	}

	public class DataDomain implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Token string returned by login, kept beside the user object.
		 */
		public String tokenid;				//tokenid
		
		public UserDomain user;				//用户信息

		@Override
		public String toString() {
			// Puts both tokenid and the user object into the printed text.
			return "DataDomain [tokenid=" + tokenid + ", user=" + user + "]";
		}

	}
}
