/*
 * Click handler that passes its bound order and buy-again action to the list adapter's buyAgain,
 * which either opens the balance page for presale goods or sends the buy-again request directly.
 */
package com.valneria.daigou.ui.acitivty.order.list;

import android.view.View;

import com.valneria.daigou.domain.profile.MyOrderDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;

class OrderListBuyAgainClickListener implements View.OnClickListener {
	final OrderListFragment.OrderAdapter adapter;
	private final MyOrderDomain order;
	private final ActionDomain action;

	OrderListBuyAgainClickListener(OrderListFragment.OrderAdapter orderAdapter, MyOrderDomain order, ActionDomain action) {
		this.adapter = orderAdapter;
		this.order = order;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		adapter.buyAgain(order, action);
	}
}
