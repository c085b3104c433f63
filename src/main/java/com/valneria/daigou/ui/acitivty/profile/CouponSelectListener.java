/*
 * Lets a coupon row act as a choice when the coupon list was opened from an order. The coupon goes
 * into the result intent under "coupon" with RESULT_OK, and the activity finishes.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valneria.daigou.domain.profile.CouponDomain;

class CouponSelectListener implements View.OnClickListener {
	final MyCouponActivity.CouponAdapter couponAdapter;
    private final CouponDomain coupon;

	CouponSelectListener(MyCouponActivity.CouponAdapter adapter, CouponDomain domain) {
		this.couponAdapter = adapter;
        coupon = domain;
	}

	@Override
	public void onClick(View v){
		// When fromOrder is false the click does nothing.
		if(couponAdapter.activity.fromOrder){
			Intent intent = new Intent();
			intent.putExtra("coupon", coupon);
			couponAdapter.activity.setResult(Activity.RESULT_OK, intent);
			couponAdapter.activity.finish();
		}
	}
}
