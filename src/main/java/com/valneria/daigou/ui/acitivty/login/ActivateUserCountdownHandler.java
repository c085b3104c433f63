/*
 * Drives the get-code button's countdown on the UI thread. Each message 17 reads the number shown
 * on the button, decrements it, and either shows the new value and posts 17 again one second
 * later, or re-enables the button with its default label. The button text is the only counter
 * state, so the countdown starts from whatever number the button shows when the first 17 arrives.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.os.Handler;
import android.os.Message;

/**
 * 倒计时
 */
class ActivateUserCountdownHandler extends Handler {

    final ActivateUserActivity activity;

    ActivateUserCountdownHandler(ActivateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                String numText = activity.getCodeButton.getText().toString();
                int countdown = 0;
                try {
                    // Non-numeric text, such as the default label, leaves countdown at 0, so it
                    // becomes -1 and the button is reset; text "60" becomes 59 and is reposted.
                    countdown = Integer.valueOf(numText);
                } catch (Exception e) {}
                countdown--;
                if (countdown > 0) {
                    activity.getCodeButton.setText(countdown + "");
                    // Reposts through activity.mHandler rather than this, so the chain continues
                    // only while that field refers to this handler.
                    activity.mHandler.sendEmptyMessageDelayed(17, 1000L);
                } else {
                    activity.getCodeButton.setEnabled(true);
                    activity.getCodeButton.setText("获取验证码");
                }
                break;
            default:
                break;
        }
    }
}
