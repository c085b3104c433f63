/*
 * Runs the Alipay call on a background thread and posts its result string to the handler as a
 * message with what 50; PageNavigator.startPay starts it.
 */
package com.valneria.daigou.comm.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zalvolor.app.sdk.business.pay.PayTool;

// 开线程，调用支付宝的sdk，把支付结果发给handler
class PayThread extends Thread {
    private final String payInfo;
    private final Activity activity;
    private final Handler handler;

    PayThread(String payInfo, Activity activity, Handler handler) {
        super();
        this.payInfo = payInfo;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        String result = PayTool.getInstance().aliPay(payInfo, activity, handler);
        Message msg = new Message();
        // The handler's owner must check for what 50 to pick out this result.
        msg.what = 50;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
