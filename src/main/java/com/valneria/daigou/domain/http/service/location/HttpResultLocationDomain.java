/*
 * Holds the location reply: a list of cities plus the current city, beside the inherited result
 * fields.
 */
package com.valneria.daigou.domain.http.service.location;

import com.valneria.daigou.domain.city.CityDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 定位
 *
 */
public class HttpResultLocationDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	@Override
	public String toString() {
		return "HttpResultLocationDomain [data=" + data + "]";
	}

	public class DataDomain implements Serializable{
		
		private static final long serialVersionUID = 1L;

		/**
		 * Cities offered for choice, kept apart from the one held in current.
		 */
		public List<CityDomain> list;
		
		/**
		 * A single CityDomain that is not taken from list by this class; it is held on its own.
		 */
		public CityDomain current;

		@Override
		public String toString() {
			// Prints both the list and the current city.
			return "DataDomain [list=" + list + ", current=" + current + "]";
		}
		
	}
	
}
