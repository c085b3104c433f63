/*
 * Turns the share result codes into toasts on the edit screen and closes the screen only on
 * success. Any code other than 1, -1 or 0 is ignored.
 */
package com.valneria.daigou.business.share.mysina;

import android.os.Handler;
import android.os.Message;

/**
 * Share result: 1 shared (the screen closes), -1 cancelled, 0 failed.
 */
class SinaShareHandler extends Handler {
    final EditShareSinaActivity activity;

    SinaShareHandler(EditShareSinaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showToast("分享成功");
                activity.finish();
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
