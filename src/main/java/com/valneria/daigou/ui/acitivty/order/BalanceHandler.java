/*
 * Serves two kinds of message for a BalanceCenterActivity. Code 24 drives a one-second countdown
 * on the verification-code button. Code 50 turns a payment result string into the next page to
 * open. The handler reads and writes the activity's fields directly, so those fields must be set
 * before any message arrives.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.zalvolor.app.sdk.domain.ActionDomain;

class BalanceHandler extends Handler {
    final BalanceCenterActivity activity;

    BalanceHandler(BalanceCenterActivity balanceCenterActivity) {
        super();
        activity = balanceCenterActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Each tick parses the button's number and decrements it. Text that is not a number
            // counts as 0, which ends the countdown at once. From 60 the button shows 59 and
            // re-posts through mHandler; at 1 it is re-enabled with its prompt restored.
            case 24:
                String time = activity.getCodeButton.getText().toString();
                int count = 0;
                try {
                    count = Integer.valueOf(time);
                } catch (Exception e) {
                }
                if (--count > 0) {
                    activity.getCodeButton.setText(count + "");
                    activity.mHandler.sendEmptyMessageDelayed(24, 1000);
                } else {
                    activity.getCodeButton.setEnabled(true);
                    activity.getCodeButton.setText("获取验证码");
                }
                break;
            case 50:
                String alipayResultText = (String) msg.obj;
                ActionDomain successAction;
                // Only text containing resultStatus={9000} picks the success-pay route. Null,
                // empty or any other text picks the order-menu route.
                if (!TextUtils.isEmpty(alipayResultText) && alipayResultText.contains("resultStatus={9000}")) {
                    successAction = ActionConstants.findActionByRel(activity.submitActions, ActionConstants.successPayRoute);
                } else {
                    successAction = ActionConstants.findActionByRel(activity.submitActions, ActionConstants.orderMenuRoute);
                }
                PageNavigator.gotoOrderResult(activity, successAction);
                break;
        }
    }
}
