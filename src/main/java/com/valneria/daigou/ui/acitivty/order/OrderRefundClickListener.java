/*
 * Forwards a tap on the refund control to OrderDetailActivity.refund.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

class OrderRefundClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderRefundClickListener(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.refund();
    }
}
