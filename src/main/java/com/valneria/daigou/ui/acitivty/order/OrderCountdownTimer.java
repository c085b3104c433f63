/*
 * Shows the time left on an OrderDetailActivity as minutes and seconds, and reloads the order when
 * the countdown ends.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.os.CountDownTimer;

import com.valneria.daigou.comm.util.TimeFormatter;

class OrderCountdownTimer extends CountDownTimer {
    final OrderDetailActivity activity;

    OrderCountdownTimer(OrderDetailActivity orderDetailActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = orderDetailActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are rounded down, so 125,900 ms left shows as 125 seconds.
        long leftSeconds = millisUntilFinished / 1000;
        activity.remainTimeView.setText(TimeFormatter.formatMinuteSecond(leftSeconds));
    }

    @Override
    public void onFinish() {
        activity.onRetry();
    }
}
