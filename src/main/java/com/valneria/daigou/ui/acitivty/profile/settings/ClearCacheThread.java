/*
 * Background worker that empties the cache folder and the image cache folder, then sends code 11
 * to the activity's mHandler.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import com.zalvolor.app.sdk.tool.FileTool;

import java.io.File;

class ClearCacheThread extends Thread {

    final ClearCacheConfirmListener confirmListener;

    ClearCacheThread(ClearCacheConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        FileTool.clearFolder(new File(confirmListener.clearCacheClick.activity.cacheDir));
        FileTool.clearFolder(new File(confirmListener.clearCacheClick.activity.imageCacheDir));
        // The message is sent only after both clearFolder calls return, so code 11, the code on
        // which CacheSizeHandler measures again, sees the folders after deletion.
        confirmListener.clearCacheClick.activity.mHandler.sendEmptyMessage(11);
    }
}
