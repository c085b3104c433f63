/*
 * Runs the tracked order's own action when the order summary on OrderTrackActivity is tapped.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

import com.valneria.daigou.comm.util.PageNavigator;

class OrderTrackClickListener implements View.OnClickListener {
    final OrderTrackActivity activity;

    OrderTrackClickListener(OrderTrackActivity trackActivity) {
        activity = trackActivity;
    }

    @Override
    public void onClick(View v) {
        // order_info stays null until a reply with order info is bound, so earlier taps do
        // nothing.
        if (activity.order_info != null) {
            PageNavigator.handleAction(activity, activity.order_info.action);
        }
    }
}
