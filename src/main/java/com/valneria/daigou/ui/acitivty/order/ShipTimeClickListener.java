/*
 * Forwards a tap on the ship-time row to BalanceCenterActivity.showExpressDatePicker.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

class ShipTimeClickListener implements View.OnClickListener {
    final BalanceCenterActivity activity;

    ShipTimeClickListener(BalanceCenterActivity balanceCenterActivity) {
        activity = balanceCenterActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showExpressDatePicker();
    }
}
