/*
 * Serializable goods line inside an order, mixing int flags, string prices, a picture, activity
 * details and an action. The activity fields, is_free and is_stop_sales are not part of the
 * toString output.
 */
package com.valneria.daigou.domain.order;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;

/**
 * 获取+key订单详情 商品信息
 */
public class OrderGoodsDomain implements Serializable {
	private static final long serialVersionUID = 1L;

	public int goods_id;
	public int is_presale;
	public int is_stockout;
	public String goods_name;
	public int goods_number;
	/**
	 * Prices are kept as Strings, so any arithmetic on them needs parsing first.
	 */
	public String price;
	public String market_price;
	public int commented;
	public ImageDomain picture;
	public int activity_type;
	public int activity_id;
	/**
	 * A float value, held next to the int activity type and id and the activity text.
	 */
	public float activity_value;
	public String activity_text;
	public int is_free;
	public int is_stop_sales;
	public ActionDomain action;

	@Override
	public String toString() {
		return "OrderGoodsDomain [goods_id=" + goods_id + ", is_presale=" + is_presale + ", is_stockout=" + is_stockout + ", goods_name=" + goods_name + ", goods_number="
				+ goods_number + ", price=" + price + ", market_price=" + market_price + ", commented=" + commented + ", picture=" + picture + ", action=" + action + "]";
	}
}
