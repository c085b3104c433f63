/*
 * Click handler that runs one order action on the server: it shows the fragment's dialog, then
 * issues a GET to the action's href with request code 15, with the fragment as the result listener
 * receiving an HttpResultDomain.
 */
package com.valneria.daigou.ui.acitivty.order.list;

import android.view.View;

import com.valneria.daigou.business.http.HttpRequester;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

class OrderListActionRequestListener implements View.OnClickListener {
    final OrderListFragment.OrderAdapter adapter;
    private final ActionDomain action;

    OrderListActionRequestListener(OrderListFragment.OrderAdapter adapter, ActionDomain action) {
        this.adapter = adapter;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.showDialog();
        HttpRequester.get(HttpResultDomain.class,
                action.href, adapter.fragment, 15);
    }
}
