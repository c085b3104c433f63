/*
 * Checks the trimmed phone number typed on BalanceCenterActivity before asking the activity to
 * request a verification code.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.text.TextUtils;
import android.view.View;

import com.zalvolor.app.sdk.tool.StringTool;

class PhoneSubmitClickListener implements View.OnClickListener {
    final BalanceCenterActivity activity;

    PhoneSubmitClickListener(BalanceCenterActivity balanceCenterActivity) {
        activity = balanceCenterActivity;
    }

    @Override
    public void onClick(View v) {
        String telStr = activity.telNumEdit.getText().toString().trim();
        // An empty field gets one toast and a number StringTool.matePhoneNumber rejects gets
        // another. Only a number it accepts reaches requestVerifyCode.
        if (TextUtils.isEmpty(telStr)) {
            activity.showToast("请输入您的手机号");
        } else {
            if (StringTool.matePhoneNumber(telStr)) {
                activity.requestVerifyCode(telStr);
            } else {
                activity.showToast("您的手机号好像有误哦~");
            }
        }
    }
}
