/*
 * Serializable end moment held as a long end_time with its display text.
 */
package com.valneria.daigou.domain.home;

import java.io.Serializable;

public class EndTimeDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public long end_time;
	
	public String end_text;
}
