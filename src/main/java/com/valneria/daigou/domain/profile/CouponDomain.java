/*
 * Serializable coupon record: int id, date limit, description, title, amount as a string, and one
 * action. toString prints all six fields.
 */
package com.valneria.daigou.domain.profile;

import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;

public class CouponDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public int coupons_id;
	public String use_date_limit;
	public String descript;
	public String title;
	public String amount;
	public ActionDomain action;
	@Override
	public String toString() {
		return "CouponDomain [coupons_id=" + coupons_id + ", use_date_limit="
				+ use_date_limit + ", descript=" + descript + ", title="
				+ title + ", amount=" + amount + ", action=" + action + "]";
	}
	
}
