/*
 * Order summary holding its number, total price, goods count, a list of OrderGoodsDomain lines and
 * an action.
 */
package com.valneria.daigou.domain.order;

import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 获取+key订单详情 订单信息
 */
public class OrderInfoDomain implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Held as a long, so order numbers beyond the int range fit, while total_price stays a String.
	 */
	public long order_no;
	public String total_price;
	public int goods_number;
	public List<OrderGoodsDomain> goods_list;
	public ActionDomain action;

	@Override
	public String toString() {
		return "OrderInfoDomain [order_no=" + order_no + ", total_price=" + total_price + ", goods_number=" + goods_number + ", goods_list=" + goods_list + ", action=" + action + "]";
	}
}
