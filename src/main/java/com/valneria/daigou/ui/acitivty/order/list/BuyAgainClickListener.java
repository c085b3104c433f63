/*
 * Forwards a click on an order row's buy-again button to OrderAdapter.buyAgain. It passes along
 * the order and the buy-again action that were captured when getView bound the row.
 */
package com.valneria.daigou.ui.acitivty.order.list;

import android.view.View;

import com.valneria.daigou.domain.profile.MyOrderDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;

class BuyAgainClickListener implements View.OnClickListener {
    final MyOrderFragment.OrderAdapter adapter;
    private final MyOrderDomain order;
    private final ActionDomain action;

    BuyAgainClickListener(MyOrderFragment.OrderAdapter adapter, MyOrderDomain order, ActionDomain action) {
        this.adapter = adapter;
        this.order = order;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        adapter.buyAgain(order, action);
    }
}
