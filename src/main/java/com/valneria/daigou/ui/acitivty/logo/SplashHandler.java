/*
 * Handles delayed messages for LogoActivity. Message 14, sent when the launch ad appears, opens
 * MainTabActivity and finishes the activity.
 */
package com.valneria.daigou.ui.acitivty.logo;

import android.os.Handler;
import android.os.Message;

import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class SplashHandler extends Handler
{

    final LogoActivity activity;

    SplashHandler(LogoActivity logoactivity)
    {
        activity = logoactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            // Other message codes return early, leaving the activity open.
            return;

        case 14:
            IntentTool.startActivity(activity.context, MainTabActivity.class);
            break;
        }
        activity.finish();
    }
}
