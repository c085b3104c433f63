package com.valneria.daigou.ui.acitivty.order.list;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.util.TimeFormatter;

// Counts down the remaining payment time of unpaid orders once per second
class RemainTimeHandler extends Handler {
	final OrderListFragment fragment;

	RemainTimeHandler(OrderListFragment orderListFragment) {
		this.fragment = orderListFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Each tick updates every cached countdown, then schedules the next tick one second later.
		super.handleMessage(msg);

		for (Integer index : fragment.remainTimeViews.keySet()) {
			Long currentTime = SystemClock.uptimeMillis();
			// The position keys assume orderList has not shrunk since the views were cached.
			Long remainTime = fragment.orderList.get(index).end_time - (currentTime - fragment.orderList.get(index).phone_time) / 1000;

			if (remainTime >= 0) {
				View view = fragment.remainTimeViews.get(index);
				TextView tvTime = (TextView) view.findViewById(R.id.tv_remain_time);
				tvTime.setText(TimeFormatter.formatMinuteSecond(remainTime) + " 去付款");
				// At zero the list scrolls to the top and a refresh is triggered on refreshListView,
				// once for each order whose countdown reaches zero.
				if (remainTime == 0) {
					fragment.listView.smoothScrollToPosition(0);
					fragment.refreshListView.doPullRefreshing(true, 0L);
				}
			}
		}
		fragment.timerHandler.sendEmptyMessageDelayed(0, 1000);
	}
}
