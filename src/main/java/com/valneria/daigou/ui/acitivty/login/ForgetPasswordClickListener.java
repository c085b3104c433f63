/*
 * Click handler that opens ForgetPasswdActivity from the login screen via IntentTool; the login
 * screen stays open underneath.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.view.View;

import com.zalvolor.app.sdk.tool.IntentTool;

class ForgetPasswordClickListener implements View.OnClickListener
{
    final LoginActivity activity;

    ForgetPasswordClickListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onClick(View v)
    {
        IntentTool.startActivity(activity, ForgetPasswdActivity.class);
    }
}
