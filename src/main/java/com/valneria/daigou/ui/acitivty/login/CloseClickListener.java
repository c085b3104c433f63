/*
 * Click handler that closes the login screen by finishing LoginActivity, returning to the screen
 * beneath it.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{

    final LoginActivity activity;

    CloseClickListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
