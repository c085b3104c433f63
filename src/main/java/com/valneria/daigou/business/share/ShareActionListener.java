/*
 * Relays the ShareSDK outcome of one share to the dialog's result Handler: -1 on cancel, 1 with
 * the platform name as obj on completion, 0 on error. After sending, it clears the handler field
 * on the shared ShareDialog, so only the first outcome is delivered. Later taps on the same dialog
 * then share without a listener, because ShareClickListener attaches one only while the handler is
 * non-null.
 */
package com.valneria.daigou.business.share;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
    private final String platformName;
    final ShareClickListener clickListener;

    ShareActionListener(ShareClickListener clickListener, String platformName) {
        this.clickListener = clickListener;
        this.platformName = platformName;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (this.clickListener.shareDialog.handler != null) {
            this.clickListener.shareDialog.handler.sendEmptyMessage(-1);
            this.clickListener.shareDialog.handler = null;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        if (this.clickListener.shareDialog.handler != null) {
            Message message = this.clickListener.shareDialog.handler.obtainMessage();
            message.obj = this.platformName;
            message.what = 1;
            this.clickListener.shareDialog.handler.sendMessage(message);
            this.clickListener.shareDialog.handler = null;
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        if (this.clickListener.shareDialog.handler != null) {
            this.clickListener.shareDialog.handler.sendEmptyMessage(0);
            this.clickListener.shareDialog.handler = null;
        }
    }

}
