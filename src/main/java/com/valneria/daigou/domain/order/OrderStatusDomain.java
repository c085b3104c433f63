/*
 * Order status for display: an int status value with its text, color and style strings, all
 * printed by toString.
 */
package com.valneria.daigou.domain.order;

import java.io.Serializable;

/**
 * 获取+key订单详情 订单状态
 */
public class OrderStatusDomain implements Serializable {
	private static final long serialVersionUID = 1L;

	public int status_value;
	public String text;
	public String color;
	public String style;

	@Override
	public String toString() {
		return "OrderStatusDomain [status_value=" + status_value + ", text=" + text + ", color=" + color + ", style=" + style + "]";
	}
}
