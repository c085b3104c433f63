/*
 * Closes the progress dialog when a message arrives and, for message 11, measures both cache
 * folders again and shows their combined size, formatted by Android's Formatter, in the activity's
 * cache label.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;

import com.zalvolor.app.sdk.tool.FileTool;

class CacheSizeHandler extends Handler {

    final SettingsActivity activity;

    CacheSizeHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is closed for every message code, and only code 11 refreshes the size.
        activity.dismissDialog();
        switch (msg.what) {
            case 11:
                activity.cacheSize = FileTool.getFileFolderSize(activity.cacheDir)
                        + FileTool.getFileFolderSize(activity.imageCacheDir);
                activity.cacheText.setText(Formatter.formatFileSize(activity.context,
                        activity.cacheSize));
                break;
        }
    }

}
