/*
 * Opens OrderToOpinionActivity for an order row's opinion button. It passes the order's action as
 * an extra and starts the activity from the fragment's context, reached through the adapter.
 */
package com.valneria.daigou.ui.acitivty.order.list;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.order.OrderToOpinionActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

/**
 * The action is captured at bind time and may be null, since getView attaches this listener even
 * when the button is hidden.
 */
class OpinionClickListener implements View.OnClickListener {
    final MyOrderFragment.OrderAdapter adapter;
    private final ActionDomain action;

    OpinionClickListener(MyOrderFragment.OrderAdapter adapter, ActionDomain action) {
        this.adapter = adapter;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.context, OrderToOpinionActivity.class);
        intent.putExtra(AppState.actionDomainExtra, action);
        IntentTool.startActivity(adapter.fragment.context, intent);
    }
}
