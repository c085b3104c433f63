package com.valneria.daigou.ui.acitivty.order.list;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.order.OrderTrackActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

class OpenTrackListener implements View.OnClickListener {

    final OrderListFragment.OrderAdapter holder;
    private final ActionDomain domain;

    OpenTrackListener(OrderListFragment.OrderAdapter holder, ActionDomain domain) {
        this.holder = holder;
        this.domain = domain;
    }

    @Override
    public void onClick(View v) {
        Intent intent2 = new Intent(holder.fragment.getActivity(), OrderTrackActivity.class);
        intent2.putExtra(AppState.actionDomainExtra, this.domain);
        IntentTool.startActivity(holder.fragment.getActivity(), intent2);
    }

}
