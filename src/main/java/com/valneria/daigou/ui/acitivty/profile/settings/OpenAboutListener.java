/*
 * Opens the about page. From the actions held by the settings activity, it looks up the one whose
 * rel matches aboutMeRoute and hands it to WebDetailActivity under AppState's action extra key.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class OpenAboutListener implements View.OnClickListener {

    final SettingsActivity activity;

    OpenAboutListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, WebDetailActivity.class);
        // The looked-up action is put into the intent without any check on it here.
        intent.putExtra(AppState.actionDomainExtra, ActionConstants.findActionByRel(
                activity.actions, ActionConstants.aboutMeRoute));
        IntentTool.startActivity(activity.context, intent);
    }
}
