/*
 * Starts deleting a coupon. If the coupon has no action, a toast is shown and nothing else
 * happens. Otherwise a blue info dialog asks for confirmation, and its confirm listener carries
 * this listener, the coupon and its action.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

import com.valneria.daigou.domain.profile.CouponDomain;
import com.valneria.daigou.ui.dialog.DialogFactory;
import com.zalvolor.app.sdk.domain.ActionDomain;

class CouponDeleteListener implements View.OnClickListener {
	final MyCouponActivity.CouponAdapter couponAdapter;
    private final CouponDomain coupon;

	CouponDeleteListener(MyCouponActivity.CouponAdapter adapter, CouponDomain domain) {
		this.couponAdapter = adapter;
        coupon = domain;
	}

	@Override
	public void onClick(View view) {
		ActionDomain action = coupon.action;
		// The action's href is the request target, so without an action there is nothing to call.
		if(action == null)
		{
			couponAdapter.activity.showToast("没有找到接口");
			return;
		}
		DialogFactory.showBlueInfoDialog(couponAdapter.activity.context,"删除优惠劵", "亲~您确定要删除这张优惠劵吗?",null,new CouponDeleteConfirmListener(this,coupon,action));
	}
}
