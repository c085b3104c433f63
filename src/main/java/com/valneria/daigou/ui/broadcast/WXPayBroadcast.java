package com.valneria.daigou.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.ui.acitivty.order.BalanceCenterActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.util.List;

/**
 * WeChat pay result for the checkout screen: result code 0 goes to the order's pay success route,
 * any other code (or none) to the order list route, from the actions of the submitted order.
 */
public class WXPayBroadcast extends BroadcastReceiver {
    private final BalanceCenterActivity activity;
    /**
     * Null until setActions is called. The submitted order's actions must be set before the pay
     * result arrives.
     */
    private List<ActionDomain> actions;

    public WXPayBroadcast(BalanceCenterActivity activity) {
        this.activity = activity;
    }

    public void setActions(List<ActionDomain> actions) {
        this.actions = actions;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored. A missing result code reads as -1 and
        // counts as failure.
        if (ActionConstants.wxPayResultAction.equals(intent.getAction())) {
            int code = intent.getIntExtra("result_code", -1);
            String route = code == 0 ? ActionConstants.successPayRoute : ActionConstants.orderMenuRoute;
            PageNavigator.gotoOrderResult(activity, ActionConstants.findActionByRel(actions, route));
        }
    }
}
