/*
 * Starts cache clearing from the settings screen. When the stored size is zero or less, only a
 * toast is shown. Otherwise a confirmation dialog opens, and its confirm button runs
 * ClearCacheConfirmListener.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.view.View;

import com.valneria.daigou.ui.dialog.DialogFactory;

class ClearCacheClickListener implements android.view.View.OnClickListener {

    final SettingsActivity activity;

    ClearCacheClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The stored cacheSize is read as it is, and no folder is measured at click time.
        if (activity.cacheSize <= 0) {
            activity.showToast("没有缓存...");
        } else {
            DialogFactory.showBlueInfoDialog(activity.context, "提示", "确定要清除所有缓存数据吗?",
                    null, new ClearCacheConfirmListener(this));
        }
    }
}
