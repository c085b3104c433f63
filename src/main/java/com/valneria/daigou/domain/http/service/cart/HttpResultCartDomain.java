/*
 * Holds the full cart reply: goods counts, money totals kept as strings, grouped cart goods,
 * favourable offers, coupons, actions and a recommended goods list, beside the inherited result
 * fields. DataDomain defines no toString of its own, so printing data falls back to Object's form.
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

public class HttpResultCartDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	@Override
	public String toString() {
		return "HttpResultCartDomain [data=" + data + "]";
	}

	public class DataDomain implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Counts cart goods, while goods_number below counts pieces, so the two can differ.
		 */
		public int goods_count;				//购物车商品数量
		
		public int goods_number;			//商品件数
		
		/**
		 * The three money totals are strings, so they must be parsed before any arithmetic.
		 */
		public String discount_price;		//优惠总金额
		
		public String orinal_amount;		//商品总金额
		
		public String sales_amount;			//应付总金额
		
		/**
		 * A list of groups here, whereas the update reply holds a single group in this field.
		 */
		public List<GoodsGroupDomain> goods_list;

		public List<CartFavourableDomain> favourable;

		public List<CartCouponDomain> coupon;
		
		public List<ActionDomain> actions;
		
		/**
		 * One standalone action kept beside the actions list.
		 */
		public ActionDomain action;
		
		public List<GoodsDomain> like_list;

	}
}
