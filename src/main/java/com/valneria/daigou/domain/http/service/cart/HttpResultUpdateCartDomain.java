/*
 * Holds the reply after a cart change, with the same counts, string totals, offers, coupons,
 * actions and recommendations as the full cart reply. It differs in goods_list, which here is a
 * single group. The type of the field therefore depends on which reply is being read.
 */
package com.valneria.daigou.domain.http.service.cart;

import com.valneria.daigou.domain.base.GoodsGroupDomain;
import com.valneria.daigou.domain.cart.CartCouponDomain;
import com.valneria.daigou.domain.cart.CartFavourableDomain;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultUpdateCartDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	@Override
	public String toString() {
		return "HttpResultCartDomain [data=" + data + "]";
	}

	public class DataDomain implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public int goods_count;				//购物车商品数量
		
		public int goods_number;			//商品件数
		
		/**
		 * Money values are strings, so they must be parsed before any sums or comparisons.
		 */
		public String discount_price;		//优惠总金额
		
		public String orinal_amount;		//商品总金额
		
		public String sales_amount;			//应付总金额
		
		/**
		 * One GoodsGroupDomain, not a list, so code that reads both cart replies must handle this
		 * field apart.
		 */
		public GoodsGroupDomain goods_list;

		public List<CartFavourableDomain> favourable;

		public List<CartCouponDomain> coupon;
		
		public List<ActionDomain> actions;
		
		/**
		 * A single action held apart from the actions list.
		 */
		public ActionDomain action;
		
		public List<GoodsDomain> like_list;

	}
}
