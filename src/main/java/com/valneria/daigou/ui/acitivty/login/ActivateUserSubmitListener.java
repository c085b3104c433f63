/*
 * Click handler for the activation screen's main button, branching on the activity's agreeStep
 * flag and userDomain. In the agreement step the agreement box must be checked. With no userDomain
 * yet, it validates phone and password and calls onRetry(); otherwise it submits the entered code
 * through submitCode. Outside the agreement step, a non-empty code is sent to submitRegister.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.text.TextUtils;
import android.view.View;

import com.zalvolor.app.sdk.tool.StringTool;

class ActivateUserSubmitListener implements View.OnClickListener {

    final ActivateUserActivity activity;

    ActivateUserSubmitListener(ActivateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.agreeStep) {
            // The phone is trimmed and written to the activity before any check, so later steps
            // read the trimmed value from the activity.
            activity.phoneNumber = activity.phoneEdit.getText().toString().trim();
            if (!activity.agreeCheckBox.isChecked()) {
                activity.showToast("请阅读并同意《用户使用协议》");
            } else if (activity.userDomain == null) {
                activity.password = activity.passwordEdit.getText().toString().trim();
                // 检验号码和密码
                if (!StringTool.matePhoneNumber(activity.phoneNumber)) {
                    activity.showToast("您的手机号好像有误哦~");
                } else if (TextUtils.isEmpty(activity.password)) {
                    activity.showToast("您的密码还没有哦~");
                } else if (activity.password.length() < 6) {
                    // Only the lower bound is enforced here: "abc12" (5 characters) is rejected
                    // and "abc123" passes.
                    activity.showToast("密码为6~16位的字母、数字、符号");
                } else {
                    activity.onRetry();
                }
            } else {
                //提交手机验证码
                String code = activity.codeEdit.getText().toString().trim();
                activity.submitCode(code);
            }
        } else {
            // 用验证码注册
            String code = activity.codeEdit.getText().toString().trim();
            // An empty or whitespace-only code is refused before any registration call.
            if (TextUtils.isEmpty(code)) {
                activity.showToast("验证码不能为空");
            } else {
                activity.submitRegister(code);
            }
        }
    }
}
