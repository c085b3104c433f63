/*
 * Opens the weight explanation page by handing the activity's weightExplainAction to
 * WebDetailActivity under AppState's action extra key.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class OpenWeightExplainListener implements View.OnClickListener {

    final SettingsActivity activity;

    OpenWeightExplainListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, WebDetailActivity.class);
        // The field is read at click time, so the action held at that moment is sent.
        intent.putExtra(AppState.actionDomainExtra, activity.weightExplainAction);
        IntentTool.startActivity(activity.context, intent);
    }
}
