/*
 * Serializable HTTP response whose data payload carries a single cart item count, cart_number.
 */
package com.valneria.daigou.domain.http.service.goodslist;

import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

public class HttpResultGoodsResultDomain extends HttpResultDomain implements Serializable {

	public DataDomain data;
	private final static long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "HttpResultGoodsListDomain [data=" + data + "]";
	}

	public class DataDomain implements Serializable {

		private final static long serialVersionUID = 1L;
		public int cart_number;

	}

}
