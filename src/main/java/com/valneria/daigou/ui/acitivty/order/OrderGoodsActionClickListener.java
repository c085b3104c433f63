/*
 * Runs one order goods item's action through PageNavigator when its view in OrderDetailActivity is
 * tapped.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.order.OrderGoodsDomain;

class OrderGoodsActionClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    private final OrderGoodsDomain goods;

    OrderGoodsActionClickListener(OrderDetailActivity orderDetailActivity, OrderGoodsDomain goodsDomain) {
        activity = orderDetailActivity;
        goods = goodsDomain;
    }

    @Override
    public void onClick(View v) {
        // A goods item with no action ignores the tap.
        if (goods.action != null) {
            PageNavigator.handleAction(activity, goods.action);
        }
    }
}
