/*
 * Handles a click on an unpaid order's to-pay area. It asks the host MyOrderActivity to submit the
 * order with the bound pay action and the order's pay_way value.
 */
package com.valneria.daigou.ui.acitivty.order.list;

import android.view.View;

import com.valneria.daigou.domain.profile.MyOrderDomain;
import com.valneria.daigou.ui.acitivty.order.MyOrderActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;

class PayClickListener implements View.OnClickListener {
    final MyOrderFragment.OrderAdapter adapter;
    private final ActionDomain action;
    private final MyOrderDomain order;

    PayClickListener(MyOrderFragment.OrderAdapter adapter, ActionDomain action, MyOrderDomain order) {
        this.adapter = adapter;
        this.action = action;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // Outside a MyOrderActivity host the click does nothing.
        if (adapter.fragment.getActivity() instanceof MyOrderActivity) {
            ((MyOrderActivity) adapter.fragment.getActivity()).submitOrder(action, order.pay_way.value);
        }
    }
}
