/*
 * Click handler that opens OrderTrackActivity for one order, passing the tracking action under
 * AppState.actionDomainExtra; it reaches the activity through the fragment held by the
 * MyOrderFragment adapter and uses it both as the intent's context and to start it.
 */
package com.valneria.daigou.ui.acitivty.order.list;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.order.OrderTrackActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

class OrderTrackClickListener implements View.OnClickListener {
	final MyOrderFragment.OrderAdapter adapter;
	private final ActionDomain action;

	OrderTrackClickListener(MyOrderFragment.OrderAdapter orderAdapter, ActionDomain action) {
		this.adapter = orderAdapter;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.getActivity(), OrderTrackActivity.class);
		intent.putExtra(AppState.actionDomainExtra, action);
		IntentTool.startActivity(adapter.fragment.getActivity(), intent);
	}
}
