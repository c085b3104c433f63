/*
 * Holds the reply to creating an address, whose data carries only the new entry's numeric
 * address_id beside the inherited result fields.
 */
package com.valneria.daigou.domain.http.service.address;

import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

/**
 * 新建地址
 * 
 */
public class HttpResultNewAddressDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	@Override
	public String toString() {
		return "HttpResultProfileDomain [data=" + data + "]";
	}

	public class DataDomain implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * A primitive int, so until it is set it reads 0, never null.
		 */
		public int address_id;

		@Override
		public String toString() {
			return "DataDomain [address_id=" + address_id + "]";
		}

	}
}
