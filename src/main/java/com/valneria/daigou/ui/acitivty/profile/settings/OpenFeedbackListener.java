/*
 * Opens FeedbackActivity with the action whose rel is feedbackPath. The action is picked from the
 * settings activity's action list at click time and sent under AppState's action extra key.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.zalvolor.app.sdk.tool.IntentTool;

class OpenFeedbackListener implements View.OnClickListener {

    final SettingsActivity activity;

    OpenFeedbackListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike the about and help entries, the target here is FeedbackActivity rather than
        // WebDetailActivity.
        Intent intent = new Intent(activity.context, FeedbackActivity.class);
        intent.putExtra(AppState.actionDomainExtra, ActionConstants.findActionByRel(
                activity.actions, ActionConstants.feedbackPath));
        IntentTool.startActivity(activity.context, intent);
    }
}
