/*
 * Result type whose data field holds a store's address, contact mobile, operation year,
 * recommended level and free description, added to what HttpResultDomain provides. The outer
 * toString prints the nested object through its own toString.
 */
package com.valneria.daigou.domain.http.service.store;

import com.valneria.daigou.domain.profile.AddressDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

public class HttpResultStoreDescDomain extends HttpResultDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public StoreDescDomain data;

	@Override
	public String toString() {
		return "HttpResultStoreInfoDomain [data=" + data + "]";
	}

	public class StoreDescDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		public AddressDomain address;
		public String mobile;
		public String operation_year;
		/**
		 * Held as an int, so it reads 0 when unset, while the String fields next to it stay null.
		 */
		public int recommended_level;
		public String desc;

		@Override
		public String toString() {
			return "StoreInfoDomain [address=" + address + ", mobile=" + mobile + ", operation_year=" + operation_year
					+ ", recommended_level=" + recommended_level + ", desc=" + desc + "]";
		}
	}
}
