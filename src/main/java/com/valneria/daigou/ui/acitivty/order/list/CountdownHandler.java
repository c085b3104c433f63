/*
 * Runs the once-per-second countdown for unpaid orders shown in MyOrderFragment. On each pass it
 * rewrites the shared to-pay views from the fragment's orders, then reposts itself.
 */
package com.valneria.daigou.ui.acitivty.order.list;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.util.TimeFormatter;

class CountdownHandler extends Handler {
    final MyOrderFragment fragment;

    CountdownHandler(MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        for (Integer index : fragment.remainTimeViews.keySet()) {
            Long currentTime = SystemClock.uptimeMillis();
            // Remaining seconds are end_time minus whole seconds elapsed since phone_time; e.g.
            // end_time 120 with 3500 ms elapsed gives 120 - 3 = 117.
            Long remainTime = fragment.orders.get(index).end_time
                    - (currentTime - fragment.orders.get(index).phone_time) / 1000;
            if (remainTime < 0) {
                continue;
            }
            View v = fragment.remainTimeViews.get(index);
            TextView remainTimeText = (TextView) v
                    .findViewById(R.id.tv_remain_time);
            remainTimeText.setText(TimeFormatter
                    .formatMinuteSecond(remainTime) + " 去付款");


            // Reaching exactly zero scrolls to the top and starts a pull refresh so the list
            // reloads.
            if (remainTime == 0) {
                fragment.listView.smoothScrollToPosition(0);
                fragment.refreshListView.doPullRefreshing(true, 0);
            }
        }
        fragment.countdownHandler.sendEmptyMessageDelayed(0, 1000);
    }
}
