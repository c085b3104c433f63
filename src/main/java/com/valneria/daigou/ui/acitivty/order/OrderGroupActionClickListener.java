/*
 * Runs an order goods group's action through PageNavigator when its view in OrderDetailActivity is
 * tapped.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.profile.MyOrderDomain;

class OrderGroupActionClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    private final MyOrderDomain.OrderGoodsGroupDomain groupDomain;

    OrderGroupActionClickListener(OrderDetailActivity orderDetailActivity, MyOrderDomain.OrderGoodsGroupDomain entry) {
        activity = orderDetailActivity;
        groupDomain = entry;
    }

    @Override
    public void onClick(View v) {
        // The group's action is passed on without a null check, so handleAction receives whatever
        // the group holds.
        PageNavigator.handleAction(activity, groupDomain.action);
    }
}
