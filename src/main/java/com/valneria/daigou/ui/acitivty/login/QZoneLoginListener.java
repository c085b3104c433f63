/*
 * Click handler that starts QZone authorization by passing a new ShareSDK QZone platform, built on
 * the login screen's context, to LoginActivity.authorize.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.view.View;

import cn.sharesdk.tencent.qzone.QZone;

class QZoneLoginListener implements View.OnClickListener
{
    final LoginActivity activity;

    QZoneLoginListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.authorize(new QZone(activity.context));
    }
}
