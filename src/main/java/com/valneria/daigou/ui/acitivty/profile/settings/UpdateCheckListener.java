/*
 * Manual update check that compares the update info cached in AppState with the installed version
 * code; no request is made here.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.view.View;

import com.valneria.daigou.business.update.ApkUpdater;
import com.valneria.daigou.comm.util.DeviceHelper;
import com.valneria.daigou.comm.constants.AppState;

class UpdateCheckListener implements View.OnClickListener {

    final SettingsActivity activity;

    UpdateCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppState.updateAppInfo != null) {
            // For example, update version 12 against installed 11 shows ApkUpdater's dialog, while
            // an equal or lower version only shows a toast.
            if (AppState.updateAppInfo.version > DeviceHelper.getVersionCode(activity.context)) {
                new ApkUpdater(activity.context).showUpdateDialog(AppState.updateAppInfo);
            } else {
                activity.showToast("已是最新版本");
            }
        } else {
            // With no cached update info, a different toast is shown and no comparison is made.
            activity.showToast("未检测到更新");
        }
    }
}
