/*
 * Skip button on the launch ad: opens MainTabActivity right away and finishes LogoActivity instead
 * of waiting for the delayed message.
 */
package com.valneria.daigou.ui.acitivty.logo;

import android.view.View;

import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class SkipClickListener implements View.OnClickListener
{

    final LogoActivity activity;

    SkipClickListener(LogoActivity logoactivity)
    {
        activity = logoactivity;
    }

    @Override
    public void onClick(View v)
    {
        IntentTool.startActivity(activity.context, MainTabActivity.class);
        activity.finish();
    }
}
