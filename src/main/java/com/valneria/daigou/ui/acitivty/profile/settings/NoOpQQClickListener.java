/*
 * Click handler on the share settings screen whose onClick body is empty, so a click changes no
 * state.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.view.View;

class NoOpQQClickListener implements View.OnClickListener {

    final ShareSettingActivity activity;

    NoOpQQClickListener(ShareSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
