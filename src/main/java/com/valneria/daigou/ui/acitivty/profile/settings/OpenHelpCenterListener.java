/*
 * Opens the help center page by handing the activity's helpCenterAction to WebDetailActivity under
 * AppState's action extra key.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class OpenHelpCenterListener implements View.OnClickListener {

    final SettingsActivity activity;

    OpenHelpCenterListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity.context, WebDetailActivity.class);
        // The field is read at click time, so the action held at that moment is sent.
        intent.putExtra(AppState.actionDomainExtra, activity.helpCenterAction);
        IntentTool.startActivity(activity.context, intent);
    }
}
