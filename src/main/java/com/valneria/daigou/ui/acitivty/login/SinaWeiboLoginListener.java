/*
 * Click handler that starts Sina Weibo authorization by passing a new ShareSDK SinaWeibo platform,
 * built on the login screen's context, to LoginActivity.authorize.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

class SinaWeiboLoginListener implements View.OnClickListener
{
    final LoginActivity activity;

    SinaWeiboLoginListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.authorize(new SinaWeibo(activity.context));
    }
}
