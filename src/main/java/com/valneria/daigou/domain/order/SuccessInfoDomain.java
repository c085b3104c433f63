/*
 * Holds a title, info text, order number and order amount, all as Strings. Here order_no is a
 * String, while OrderInfoDomain keeps it as a long.
 */
package com.valneria.daigou.domain.order;

import java.io.Serializable;

public class SuccessInfoDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public String info;
	public String order_no;
	public String order_amount;

	@Override
	public String toString() {
		return "SuccessInfoDomain [title=" + title + ", info=" + info + ", order_no=" + order_no + ", order_amount=" + order_amount + "]";
	}

}
