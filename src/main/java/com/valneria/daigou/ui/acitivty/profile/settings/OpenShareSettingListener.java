/*
 * Click handler on the settings screen that opens ShareSettingActivity through IntentTool, with no
 * extras attached.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.view.View;

import com.zalvolor.app.sdk.tool.IntentTool;

class OpenShareSettingListener implements View.OnClickListener {

    final SettingsActivity activity;

    OpenShareSettingListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentTool.startActivity(activity.context, ShareSettingActivity.class);
    }
}
