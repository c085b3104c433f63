package com.valneria.daigou.ui.acitivty.profile.settings;

import android.view.View;

/**
 * Click listener that deliberately does nothing when tapped.
 */
class NoOpShareClickListener implements View.OnClickListener {

    final ShareSettingActivity activity;

    NoOpShareClickListener(ShareSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
