/*
 * Turns share result messages into toasts: a what of 1 means success, -1 means cancelled and 0
 * means failed. Any other value shows nothing.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.os.Handler;
import android.os.Message;

/**
 * @Description: 分享结果提示
 */
class ShareHandler extends Handler {
    /**
     * The activity creates this handler in a field initializer, so it is bound to the looper of
     * the thread that builds the activity.
     */
    final WebDetailActivity activity;

    ShareHandler(WebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showToast("分享成功");
                break;
            case -1:
                activity.showToast("分享取消");
                break;
            case 0:
                activity.showToast("分享失败");
                break;
        }
    }
}
