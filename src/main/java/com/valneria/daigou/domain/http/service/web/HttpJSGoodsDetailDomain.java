/*
 * Goods detail page result whose data carries actions, share content, a page title and a
 * collection status. Unlike the other HttpJS types, it extends HttpResultDomain directly, so it
 * has no inherited action field of its own.
 */
package com.valneria.daigou.domain.http.service.web;

import com.valneria.daigou.domain.share.ShareDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情页数据
 */
public class HttpJSGoodsDetailDomain extends HttpResultDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public DataDomain data;

	@Override
	public String toString() {
		return "HttpResultSearchDomain [data=" + data + "]";
	}

	public class DataDomain implements Serializable {
		public List<ActionDomain> actions;
		public ShareDomain share;
		public String page_title;
		/**
		 * An int flag that reads 0 when it is never set.
		 */
		public int collection_status;

		@Override
		public String toString() {
			return "DataDomain [actions=" + actions + ", share=" + share + ", page_title=" + page_title
					+ ", collection_status=" + collection_status + "]";
		}
	}
}
