/*
 * Reload button handler that hides the error layout, restores the logo layout and reruns
 * LogoActivity.loadData. It also clears showingError, so key presses are no longer passed on.
 */
package com.valneria.daigou.ui.acitivty.logo;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{

    final LogoActivity activity;

    RetryClickListener(LogoActivity logoactivity)
    {
        activity = logoactivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.showingError = false;
        activity.networkErrorLayout.setVisibility(View.GONE);
        activity.logoLayout.setVisibility(View.VISIBLE);
        activity.loadData();
    }
}
