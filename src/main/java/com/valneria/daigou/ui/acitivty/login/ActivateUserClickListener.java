/*
 * Click handler that opens ActivateUserActivity from the login screen through IntentTool, with no
 * extras attached to the launch.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.view.View;

import com.zalvolor.app.sdk.tool.IntentTool;

class ActivateUserClickListener implements View.OnClickListener
{
    final LoginActivity activity;

    ActivateUserClickListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onClick(View v)
    {
        IntentTool.startActivity(activity, ActivateUserActivity.class);
    }
}
