/*
 * Writes the chosen delivery date and time into BalanceCenterActivity's label and stores both
 * picker positions.
 */
package com.valneria.daigou.ui.acitivty.order;

import com.valneria.daigou.ui.dialog.TimeSelectedListener;

class ShipTimeSelectedListener implements TimeSelectedListener {
    final BalanceCenterActivity activity;

    ShipTimeSelectedListener(BalanceCenterActivity balanceCenterActivity) {
        activity = balanceCenterActivity;
    }

    @Override
    public void onTimeSelected(String date, String time, int positionD, int positionT) {
        activity.shipTimeText.setText(date + " " + time);
        activity.selectedDateIndex = positionD;
        activity.selectedTimeIndex = positionT;
        // If the activity's waitingExpressDate flag is set, picking a time also goes straight on
        // to submitOrder.
        if (activity.waitingExpressDate) {
            activity.submitOrder();
        }
    }
}
