/*
 * Opens the coupon list for the goods being checked out when tapped. It passes the user-coupons
 * action and the activity's goods ids and numbers, and the result comes back to the activity under
 * request code 12.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.profile.MyCouponActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

class CouponClickListener implements View.OnClickListener {

    final BalanceCenterActivity activity;

    CouponClickListener(BalanceCenterActivity balanceCenterActivity) {
        activity = balanceCenterActivity;
    }

    @Override
    public void onClick(View v) {
        ActionDomain couponAction = activity.commDBDAO.findAction(ActionConstants.userCouponsAction);
        // If no user-coupons action is stored, the tap only shows a toast and opens nothing.
        if (couponAction == null) {
            activity.showToast("没有找到服务器接口");
        } else {
            Intent couponIntent = new Intent(activity.context, MyCouponActivity.class);
            couponIntent.putExtra(AppState.actionDomainExtra, couponAction);
            couponIntent.putExtra(AppState.goodsIdCouponExtra, activity.goodsIds);
            couponIntent.putExtra(AppState.goodsNumberCouponExtra, activity.goodsNumbers);
            IntentTool.startActivityForResult(activity, couponIntent, 12);
        }

    }
}
