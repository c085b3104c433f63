/*
 * Turns a payment result message with code 50 into a success or failure callback on
 * MyOrderActivity; other codes are ignored.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class MyOrderMessageHandler extends Handler {
    final MyOrderActivity activity;

    MyOrderMessageHandler(MyOrderActivity orderActivity) {
        super();
        activity = orderActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 50:
                String alipayResultText = (String) msg.obj;
                // Only text containing resultStatus={9000} counts as success. Null, empty or any
                // other text calls onPayFailure.
                if (!TextUtils.isEmpty(alipayResultText) && alipayResultText.contains("resultStatus={9000}")) {
                    activity.onPaySuccess();
                } else {
                    activity.onPayFailure();
                }
                break;
        }
    }
}
