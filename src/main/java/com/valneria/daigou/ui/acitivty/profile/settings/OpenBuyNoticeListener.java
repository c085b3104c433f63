/*
 * Opens the buy notice page by handing the activity's buyNoticeAction to WebDetailActivity under
 * AppState's action extra key.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class OpenBuyNoticeListener implements View.OnClickListener {

    final SettingsActivity activity;

    OpenBuyNoticeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, WebDetailActivity.class);
        // The field is read at click time, so whatever action the activity holds then is the one
        // sent.
        intent.putExtra(AppState.actionDomainExtra, activity.buyNoticeAction);
        IntentTool.startActivity(activity.context, intent);
    }
}
