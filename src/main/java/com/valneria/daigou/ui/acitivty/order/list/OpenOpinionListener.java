package com.valneria.daigou.ui.acitivty.order.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.order.OrderToOpinionActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

class OpenOpinionListener implements View.OnClickListener {

    final OrderListFragment.OrderAdapter holder;
    private final ActionDomain domain;

    OpenOpinionListener(OrderListFragment.OrderAdapter holder, ActionDomain domain) {
        this.holder = holder;
        this.domain = domain;
    }

    @Override
    public void onClick(View v) {
        Intent intent2 = new Intent(holder.fragment.context, OrderToOpinionActivity.class);
        intent2.putExtra(AppState.actionDomainExtra, this.domain);
        IntentTool.startActivity((Context) holder.fragment.context, intent2);
    }

}
