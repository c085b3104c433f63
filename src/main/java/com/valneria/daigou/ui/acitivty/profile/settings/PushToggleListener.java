/*
 * Reacts to the message switch on the message settings screen. Turning it on registers with XG
 * push, passing the string from NetworkTool.getMac, and starts XGPushService; turning it off
 * unregisters. In both cases the new state is saved in shared preferences under switchMsgKey.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.content.Intent;
import android.widget.CompoundButton;

import com.valneria.daigou.android.app.GoGoApp;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.zalvolor.app.sdk.tool.NetworkTool;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

class PushToggleListener implements CompoundButton.OnCheckedChangeListener {

    final MsgSettingActivity activity;

    PushToggleListener(MsgSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Registration uses the application context from GoGoApp, while the MAC lookup and
            // startService use the activity's context.
            XGPushManager.registerPush(GoGoApp.getContext(),
                    NetworkTool.getMac(activity.context));

            Intent service = new Intent(GoGoApp.getContext(), XGPushService.class);
            activity.context.startService(service);
        } else {
            XGPushManager.unregisterPush(GoGoApp.getContext());
        }
        // The preference is written for both states after the push call, so the stored flag always
        // follows the switch position.
        SharedPreferencesTool.setEditor(activity.context, StoragePaths.switchMsgKey,
                isChecked);
    }
}
