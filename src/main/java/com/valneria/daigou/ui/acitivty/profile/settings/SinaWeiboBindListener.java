/*
 * Handles the Sina Weibo row on the share settings screen. When the activity's bound flag is set,
 * it asks to unbind; otherwise it shows the progress dialog and calls
 * ThirdPartyUtil.showPlatformUser with the activity.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.valneria.daigou.business.share.ThirdPartyUtil;

class SinaWeiboBindListener implements View.OnClickListener {

    final ShareSettingActivity activity;

    SinaWeiboBindListener(ShareSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new SinaWeibo object is built on every click, for either branch.
        SinaWeibo platform = new SinaWeibo(activity.context);
        if (activity.bound) {
            activity.confirmUnbind(platform, "新浪微博");
        } else {
            activity.showDialog();
            ThirdPartyUtil.showPlatformUser(platform, activity);
        }
    }
}
