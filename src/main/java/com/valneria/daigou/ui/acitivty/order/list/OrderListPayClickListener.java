/*
 * Click handler for an order row's to-pay area: it forwards the pay action and the order's pay_way
 * value to MyOrderActivity.submitOrder, and does nothing when the fragment's host activity is of
 * any other type.
 */
package com.valneria.daigou.ui.acitivty.order.list;

import android.view.View;

import com.valneria.daigou.domain.profile.MyOrderDomain;
import com.valneria.daigou.ui.acitivty.order.MyOrderActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;

class OrderListPayClickListener implements View.OnClickListener {
	private final ActionDomain action;
	private final MyOrderDomain order;
	final OrderListFragment.OrderAdapter adapter;

	OrderListPayClickListener(OrderListFragment.OrderAdapter orderAdapter, ActionDomain action, MyOrderDomain order) {
		this.adapter = orderAdapter;
		this.action = action;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		if (adapter.fragment.getActivity() instanceof MyOrderActivity) {
			MyOrderActivity activity = (MyOrderActivity)adapter.fragment.getActivity();
			// order.pay_way has to be non-null here, as its value is read without a check.
			activity.submitOrder(action, order.pay_way.value);
		}
	}
}
