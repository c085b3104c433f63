/*
 * Click handler on the settings screen that opens ImageDisplayActivity through IntentTool, with no
 * extras attached.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.view.View;

import com.zalvolor.app.sdk.tool.IntentTool;

class OpenImageDisplayListener implements View.OnClickListener {

    final SettingsActivity activity;

    OpenImageDisplayListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentTool.startActivity(activity.context, ImageDisplayActivity.class);
    }
}
