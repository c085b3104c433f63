/*
 * Turns share outcome codes sent to StoreDetailActivity's handler into toasts. Codes 1, 0 and -1
 * each get their own text, and any other code is ignored.
 */
package com.valneria.daigou.ui.acitivty.store;

import android.os.Handler;
import android.os.Message;

class ShareResultHandler extends Handler {

    final StoreDetailActivity activity;

    ShareResultHandler(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.showToast("分享失败");
                break;
            case 1:
                activity.showToast("分享成功");
                break;
            case -1:
                activity.showToast("分享取消");
                break;
        }
    }
}
