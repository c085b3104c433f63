/*
 * Runs the verification-code button countdown on the forgot-password screen. Each message 17 reads
 * the button's number, decrements it, and either shows it and reposts 17 after one second, or
 * re-enables the button with its default label. The button text is the only counter, so the count
 * starts from whatever number it shows when the first 17 arrives.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码计时器
 */
class ForgetPasswdCountdownHandler extends Handler {

    final ForgetPasswdActivity activity;

    ForgetPasswdCountdownHandler(ForgetPasswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                String numText = activity.getCodeButton.getText().toString();
                int countdown = 0;
                try {
                    // Text that is not a number leaves countdown at 0, which becomes -1 and resets
                    // the button; "2" becomes 1 and reposts, then 0 resets.
                    countdown = Integer.valueOf(numText);
                } catch (Exception e) {
                }
                countdown--;
                if (countdown > 0) {
                    activity.getCodeButton.setText(countdown + "");
                    // Posted through activity.mHandler, so the loop continues only while that
                    // field holds this handler.
                    activity.mHandler.sendEmptyMessageDelayed(17, 1000L);
                } else {
                    activity.getCodeButton.setEnabled(true); //使再次获取验证码可用
                    activity.getCodeButton.setText("获取验证码");
                }
                break;
            default:
                break;
        }
    }

}
