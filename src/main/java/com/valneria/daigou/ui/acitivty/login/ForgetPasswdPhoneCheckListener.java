/*
 * Click handler for requesting a reset code. It saves the raw phone text into the activity's
 * phoneNumber and checks it with StringTool.matePhoneNumber, then calls onRetry() on a match or
 * shows a wrong-number toast.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.view.View;
import android.widget.Toast;

import com.zalvolor.app.sdk.tool.StringTool;

class ForgetPasswdPhoneCheckListener implements View.OnClickListener {

    final ForgetPasswdActivity activity;

    ForgetPasswdPhoneCheckListener(ForgetPasswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.phoneNumber = activity.phoneEdit.getText().toString();
        // 检测手机号码
        boolean isRight = StringTool.matePhoneNumber(activity.phoneNumber);
        if (isRight) {
            activity.onRetry();
        } else {
            // The toast is built directly with Toast and the activity's context rather than
            // through a showToast helper.
            Toast.makeText(activity.context, "您的手机号好像有误哦~", Toast.LENGTH_SHORT).show();
        }
    }
}
