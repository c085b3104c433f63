/*
 * Click handler on the last guide page that leaves the guide, first opening MainTabActivity unless
 * AppState.needRefresh is set.
 */
package com.valneria.daigou.ui.acitivty.logo;

import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class GuideClickListener implements View.OnClickListener
{

    final LogoSwitchActivity activity;

    GuideClickListener(LogoSwitchActivity logoswitchactivity)
    {
        activity = logoswitchactivity;
    }

    @Override
    public void onClick(View v)
    {
        if (!AppState.needRefresh)
        {
            IntentTool.startActivityByFlag(activity.context, MainTabActivity.class);
        }
        // The guide screen finishes in both cases, whether or not the main tab was started.
        activity.finish();
    }
}
