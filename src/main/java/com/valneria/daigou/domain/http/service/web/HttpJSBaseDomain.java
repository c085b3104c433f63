/*
 * Base result for callbacks from web pages, adding one ActionDomain to HttpResultDomain.
 * HttpJSCategoryDomain, HttpJSOrderDomain and HttpJSShareDomain extend it and inherit this action
 * field.
 */
package com.valneria.daigou.domain.http.service.web;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

/**
 * 跳转回调接口基本
 */
public class HttpJSBaseDomain extends HttpResultDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public ActionDomain action;

	@Override
	public String toString() {
		return "HttpResultHTMLDomain [action=" + action + "]";
	}

}
