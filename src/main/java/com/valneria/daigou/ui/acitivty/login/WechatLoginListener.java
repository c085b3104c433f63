/*
 * Click handler that starts WeChat authorization by passing a new ShareSDK Wechat platform, built
 * on the login screen's context, to LoginActivity.authorize.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

class WechatLoginListener implements View.OnClickListener
{
    final LoginActivity activity;

    WechatLoginListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.authorize(new Wechat(activity.context));
    }
}
