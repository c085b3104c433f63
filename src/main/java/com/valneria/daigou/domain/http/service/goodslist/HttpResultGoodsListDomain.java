/*
 * Holds a goods list reply: notice text, filter and sort options, the goods list itself, a
 * recommended list, actions and an unread message count, beside the inherited result fields.
 */
package com.valneria.daigou.domain.http.service.goodslist;

import com.valneria.daigou.domain.categroy.FilterDomain;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 商品列表
 * 
 */
public class HttpResultGoodsListDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	@Override
	public String toString() {
		return "HttpResultGoodsListDomain [data=" + data + "]";
	}

	public class DataDomain implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public String notice_text;		//公告声明文字
		
		/**
		 * Filter and sort options offered with this list.
		 */
		public FilterDomain filter_sorting;
		
		/**
		 * Recommendations kept apart from the main list below, though both hold GoodsDomain items.
		 */
		public List<GoodsDomain> like_list;
		
		public List<GoodsDomain> list;	//商品列表
		
		public List<ActionDomain> actions;	//行为列表

		/**
		 * A primitive int, so it reads 0 until set.
		 */
		public int new_message_count;	//消息数量

	}
}
