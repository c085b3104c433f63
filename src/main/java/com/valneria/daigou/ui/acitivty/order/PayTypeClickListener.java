/*
 * Makes one payment type the only checked box among BalanceCenterActivity's pay boxes and records
 * its value in payWay.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;
import android.widget.CheckBox;

import com.valneria.daigou.domain.order.PayTypeDomain;

class PayTypeClickListener implements View.OnClickListener {
    final BalanceCenterActivity activity;
    private final CheckBox checkBox;
    private final PayTypeDomain payType;

    PayTypeClickListener(BalanceCenterActivity balanceCenterActivity, CheckBox box, PayTypeDomain type) {
        activity = balanceCenterActivity;
        checkBox = box;
        payType = type;
    }

    @Override
    public void onClick(View v) {
        // Every box is cleared before this one is checked. That leaves it the sole checked box
        // among them, even when it was already checked.
        for (CheckBox cb : activity.payCheckBoxes) {
            cb.setChecked(false);
        }
        checkBox.setChecked(true);
        activity.payWay = payType.value;
    }
}
