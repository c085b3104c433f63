/*
 * Serializable order record: prices and fees as strings, pay way and order status objects, goods
 * count, end and phone times as longs, notice text, and single and list actions. Goods are grouped
 * by store through the inner OrderGoodsGroupDomain. That class is non-static, so each group holds
 * a hidden reference to its enclosing order, and serializing a group also writes that order.
 * toString leaves out sale_amount, phone_time, refund_price and pay_price_text.
 */
package com.valneria.daigou.domain.profile;

import com.valneria.daigou.domain.order.OrderGoodsDomain;
import com.valneria.daigou.domain.order.OrderStatusDomain;
import com.valneria.daigou.domain.order.PayTypeDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 一单订单细节
 */
public class MyOrderDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public String order_no;
	public String pay_price;
	public String payed_price;
	public PayTypeDomain pay_way;
	public String distribution_fee;
	public int goods_number;
	public long end_time;
	public OrderStatusDomain order_status;
	public String notice_info;
	public ActionDomain action;
	public String sale_amount;
	public List<OrderGoodsGroupDomain> goods_list;
	
	public long phone_time;
	public String refund_price;
	public String pay_price_text;
	
	public List<ActionDomain> actions;
	@Override
	public String toString() {
		return "MyOrderDomain [order_no=" + order_no + ", pay_price="
				+ pay_price + ", payed_price=" + payed_price + ", pay_way="
				+ pay_way + ", distribution_fee=" + distribution_fee
				+ ", goods_number=" + goods_number + ", end_time=" + end_time
				+ ", order_status=" + order_status + ", notice_info="
				+ notice_info + ", action=" + action + ", actions="
				+ actions + ", goods_list=" + goods_list + "]";
	}


	/**
	 * 按商店分组的商品信息
	 */
	public class OrderGoodsGroupDomain implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * One store's goods inside this order.
		 */
		public List<OrderGoodsDomain> goodsList;
		public int store_id;
		public String store_name;
		// 留言 备注
		public String remark;
		public ActionDomain action;

		@Override
		public String toString() {
			return "OrderGoodsGroupDomain [goodsList=" + goodsList
					+ ", store_id=" + store_id + ", store_name=" + store_name
					+ ", remark=" + remark + ", action=" + action + "]";
		}
		
	}
}
