package com.valneria.daigou.ui.acitivty.order.list;

import android.view.View;

import com.valneria.daigou.business.http.HttpApi;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

class ActionRequestListener2 implements View.OnClickListener {
    final OrderAdapter holder;
    private final ActionDomain action;

    ActionRequestListener2(OrderAdapter holder, ActionDomain action) {
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.showDialog();
        HttpApi.request(HttpResultDomain.class,
                action.href, holder.fragment, 15);
    }
}
