/*
 * Click handler on the third-party binding screen that forwards the third-party user to
 * ActivateUserActivity, then closes the current screen.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.zalvolor.app.sdk.tool.IntentTool;

class BindPhoneClickListener implements View.OnClickListener
{
    final ThirdBundPhoneActivity activity;

    BindPhoneClickListener(ThirdBundPhoneActivity thirdbundphoneactivity)
    {
        activity = thirdbundphoneactivity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity.context, ActivateUserActivity.class);
        intent.putExtra("extra_userdomain", activity.thirdUser);
        intent.putExtra(AppState.EXTRA_TITLE, "\u7ED1\u5B9A\u624B\u673A\u53F7\u7801");
        IntentTool.startActivity(activity, intent);
        // Finishing after the launch takes the binding screen off the back stack, so going back
        // from activation does not return here.
        activity.finish();
    }
}
