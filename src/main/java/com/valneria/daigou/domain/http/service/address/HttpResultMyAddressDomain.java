/*
 * Holds the reply for the user's address list: the fields inherited from HttpResultDomain plus one
 * data object with saved addresses, the actions on offer and an area list. DataDomain is an inner
 * (non-static) class, so each instance belongs to an enclosing reply object, and both classes
 * implement Serializable.
 */
package com.valneria.daigou.domain.http.service.address;

import com.valneria.daigou.domain.area.CityProperDomain;
import com.valneria.daigou.domain.profile.AddressDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的地址列表
 * 
 */
public class HttpResultMyAddressDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	@Override
	public String toString() {
		// Prints only data; the inherited status fields are left out here.
		return "HttpResultProfileDomain [data=" + data + "]";
	}

	public class DataDomain implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public List<AddressDomain> address_list;	//地址列表
		
		public List<ActionDomain> actions;	//行为列表
		
		public List<CityProperDomain> areas;	//地区列表
		
		@Override
		public String toString() {
			return "DataDomain [address_list=" + address_list + ", actions="
					+ actions + ", areas=" + areas + "]";
		}
	}
}
