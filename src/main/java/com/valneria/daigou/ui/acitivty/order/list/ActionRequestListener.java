/*
 * Click handler that shows the adapter fragment's progress dialog, then sends a GET to the stored
 * action's href as request type 15, with that same fragment receiving the response.
 */
package com.valneria.daigou.ui.acitivty.order.list;

import android.view.View;

import com.valneria.daigou.business.http.HttpRequester;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

class ActionRequestListener implements View.OnClickListener {
	private final ActionDomain action;
	final MyOrderFragment.OrderAdapter adapter;

	ActionRequestListener(MyOrderFragment.OrderAdapter orderAdapter, ActionDomain action) {
		this.adapter = orderAdapter;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.showDialog();
		HttpRequester.get(HttpResultDomain.class, action.href, adapter.fragment, 15);
	}
}
