/*
 * Click handler that opens OrderToOpinionActivity for one order, handing over the ActionDomain it
 * was built with under AppState.actionDomainExtra.
 */
package com.valneria.daigou.ui.acitivty.order.list;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.order.OrderToOpinionActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

class OpenOpinionListener implements View.OnClickListener {

    final OrderListFragment.OrderAdapter adapter;
    private final ActionDomain domain;

    OpenOpinionListener(OrderListFragment.OrderAdapter adapter, ActionDomain domain) {
        this.adapter = adapter;
        this.domain = domain;
    }

    @Override
    public void onClick(View v) {
        // The Intent uses the adapter's fragment context field, so that context must be set before
        // any row is clicked.
        Intent intent = new Intent(adapter.fragment.context, OrderToOpinionActivity.class);
        intent.putExtra(AppState.actionDomainExtra, this.domain);
        IntentTool.startActivity(adapter.fragment.context, intent);
    }

}
