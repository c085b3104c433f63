/*
 * Result type whose data field bundles a list of GoodsDomain items with a list of ActionDomain
 * entries, on top of the fields HttpResultDomain provides.
 */
package com.valneria.daigou.domain.http.service.store;

import com.valneria.daigou.domain.home.GoodsDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultStoreGoodsDomain extends HttpResultDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public StoreGoodsDomain data;

	@Override
	public String toString() {
		return "HttpResultStoreInfoDomain [data=" + data + "]";
	}

	public class StoreGoodsDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Both lists stay null when not assigned, so code that iterates them must check for null
		 * first.
		 */
		public List<GoodsDomain> list;
		public List<ActionDomain> actions;

		@Override
		public String toString() {
			return "StoreGoodsDomain [list=" + list + ", actions=" + actions + "]";
		}
	}
}
