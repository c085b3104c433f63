/*
 * Runs after the user confirms deleting a coupon. It records the coupon as the activity's
 * selectedCoupon, shows the activity's dialog and sends a GET to the coupon action's href, with
 * the activity as callback and request code 11.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.domain.profile.CouponDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

class CouponDeleteConfirmListener implements View.OnClickListener {
	/**
	 * The adapter is reached through the listener that opened the confirmation, and the activity
	 * is reached through that adapter.
	 */
	final CouponDeleteListener deleteListener;
    private final CouponDomain coupon;
    private final ActionDomain action;

	CouponDeleteConfirmListener(CouponDeleteListener listener, CouponDomain domain, ActionDomain action) {
		this.deleteListener = listener;
        this.coupon = domain;
        this.action = action;
	}

	@Override
	public void onClick(View view) {
		// selectedCoupon is set before the request is sent, so it is already in place when the
		// reply for code 11 reaches the activity.
		deleteListener.couponAdapter.activity.selectedCoupon = coupon;
		deleteListener.couponAdapter.activity.showDialog();
		HttpRequester.get(HttpResultDomain.class, action.href, deleteListener.couponAdapter.activity, 11);
	}
}
