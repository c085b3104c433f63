/*
 * Serializable record for one goods line: id, quality, name, amount, order number, count,
 * commented value, price, picture and action. It also holds three int flags for stock-out, stopped
 * sales and presale. Amount and price are strings, so any arithmetic on them needs a parse first.
 */
package com.valneria.daigou.domain.profile;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;

public class GoodsInfoDomain implements Serializable{
	private static final long serialVersionUID = 1L;
	public int id;
	public String quality;
	public String name;
	public String  amount;
	public String orderno;
	public int count;
	public int commented;
	public String price;
	public ImageDomain picture;
	public ActionDomain action;
	public int is_stockout;
	public int is_stop_sales;
	public int is_presale;
	
	/**
	 * Leaves out orderno and the is_ flags.
	 */
	@Override
	public String toString() {
		return "GoodsInfoDomain [id=" + id + ", quality=" + quality + ", name="
				+ name + ", amount=" + amount + ", count=" + count
				+ ", commented=" + commented + ", price=" + price
				+ ", picture=" + picture + ", action=" + action + "]";
	}
}
