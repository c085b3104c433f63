/*
 * Turns a payment result message with code 50 into a success or failure display on
 * OrderDetailActivity; other codes are ignored.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class OrderDetailMessageHandler extends Handler {
    final OrderDetailActivity activity;

    OrderDetailMessageHandler(OrderDetailActivity detailActivity) {
        super();
        activity = detailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 50:
                String alipayResultText = (String) msg.obj;
                // Only text containing resultStatus={9000} counts as success. Null, empty or any
                // other text shows the failure.
                if (!TextUtils.isEmpty(alipayResultText) && alipayResultText.contains("resultStatus={9000}")) {
                    activity.showPaySuccess();
                } else {
                    activity.showPayFailure();
                }
                break;
        }
    }
}
