/*
 * Extends the web callback base with a data object holding one integer index, alongside the
 * inherited action.
 */
package com.valneria.daigou.domain.http.service.web;

import java.io.Serializable;

/**
 * 分类列表的加载更多
 */
public class HttpJSCategoryDomain extends HttpJSBaseDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public DataDomain data;

	@Override
	public String toString() {
		return "HttpResultSearchDomain [data=" + data + "]";
	}

	/**
	 * Has no toString, so the outer toString prints this object in Object's default class-and-hash
	 * form.
	 */
	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		public int index;
	}
}
