/*
 * Click handler for requesting a code. It stores the raw phone text in the activity's phoneNumber
 * and validates it with StringTool.matePhoneNumber, then calls onRetry() on a match or shows a
 * wrong-number toast.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.view.View;

import com.zalvolor.app.sdk.tool.StringTool;

class ActivateUserPhoneCheckListener implements View.OnClickListener {

    final ActivateUserActivity activity;

    ActivateUserPhoneCheckListener(ActivateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stored untrimmed, unlike the submit listener, which trims before checking.
        activity.phoneNumber = activity.phoneEdit.getText().toString();
        // 检测手机号码
        boolean isRight = StringTool.matePhoneNumber(activity.phoneNumber);
        if (isRight) {
            activity.onRetry();
        } else {
            activity.showToast("您的手机号好像有误哦~");
        }
    }
}
