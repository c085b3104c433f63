/*
 * One time slot inside a DateDomain's time list, pairing a times string with an int time_value.
 */
package com.valneria.daigou.domain.order;

import java.io.Serializable;

/**
 * 时间列表中带时间信息
 */
public class TimeDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public String times;
	public int time_value;

	@Override
	public String toString() {
		return "TimeDomain [times=" + times + ", time_value=" + time_value + "]";
	}
}
