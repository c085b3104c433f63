/*
 * Click handler that opens WebDetailActivity in HTML mode for an ActionDomain fixed when the
 * listener is built, so one instance serves one link.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

class OpenWebDetailListener implements View.OnClickListener
{
    final LoginActivity activity;
    /**
     * Set once in the constructor and passed unchanged as the AppState.actionDomainExtra extra on
     * every click.
     */
    private final ActionDomain actionDomain;

    OpenWebDetailListener(LoginActivity loginactivity, ActionDomain actiondomain)
    {
        activity = loginactivity;
        actionDomain = actiondomain;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity.context, WebDetailActivity.class);
        intent.putExtra("is_html", true);
        intent.putExtra(AppState.actionDomainExtra, actionDomain);
        IntentTool.startActivity(activity, intent);
    }
}
