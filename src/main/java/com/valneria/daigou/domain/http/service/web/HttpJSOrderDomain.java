/*
 * Web callback result whose data is a single GoodsDomain, carried next to the action inherited
 * from HttpJSBaseDomain.
 */
package com.valneria.daigou.domain.http.service.web;

import com.valneria.daigou.domain.home.GoodsDomain;

import java.io.Serializable;

/**
 * 立即预订中的拿货地点跳转
 */
public class HttpJSOrderDomain extends HttpJSBaseDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public GoodsDomain data;

	@Override
	public String toString() {
		return "HttpResultSearchDomain [data=" + data + "]";
	}

}
