/*
 * One date entry in a time list, pairing a date string and its day value with the TimeDomain slots
 * under that date.
 */
package com.valneria.daigou.domain.order;

import java.io.Serializable;
import java.util.List;

/**
 * 时间列表中带时间信息
 */
public class DateDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public String date;
	public String day_value;
	public List<TimeDomain> time;

	@Override
	public String toString() {
		return "DateDomain [date=" + date + ", day_value=" + day_value + ", time=" + time + "]";
	}
}
