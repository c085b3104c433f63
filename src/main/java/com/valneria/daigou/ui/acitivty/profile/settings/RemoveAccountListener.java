package com.valneria.daigou.ui.acitivty.profile.settings;

import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;

/**
 * Removes the stored account of one share platform when a user id is present, then shows the
 * Sina Weibo row (the one that opens this dialog) as unbound.
 */
class RemoveAccountListener implements View.OnClickListener {

    final ShareSettingActivity activity;

    private final Platform platform;

    RemoveAccountListener(ShareSettingActivity activity, Platform platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void onClick(View arg0) {
        // Both checks must hold: a valid platform with an empty stored user id is left alone.
        if (platform.isValid() && !TextUtils.isEmpty(platform.getDb().getUserId())) {
            platform.removeAccount();
            activity.bound = false;
            activity.updateBindState(activity.sinaBindText, false);
        }
    }
}
