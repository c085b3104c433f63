/*
 * One payment option with a title, an int value and an is_default flag that reads 0 when not set.
 */
package com.valneria.daigou.domain.order;

import java.io.Serializable;

public class PayTypeDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public int value;
	public int is_default;

	@Override
	public String toString() {
		return "PayTypeDomain [title=" + title + ", value=" + value + ", is_default=" + is_default + "]";
	}
}
