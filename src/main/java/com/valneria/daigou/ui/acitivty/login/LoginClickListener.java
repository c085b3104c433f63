/*
 * Validates the login form and starts the login request. The trimmed account and password are
 * written onto LoginActivity first, so requestLogin reads them from there.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.text.TextUtils;
import android.view.View;

class LoginClickListener implements View.OnClickListener
{
    final LoginActivity activity;

    LoginClickListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.phoneNumber = activity.usernameEdit.getText().toString().trim();
        activity.password = activity.passwdEdit.getText().toString().trim();
        // Checks run in order (account present, password present, password length); the first one
        // that fails shows its toast and stops.
        if (TextUtils.isEmpty(activity.phoneNumber))
        {
            activity.showToast("\u8BF7\u8F93\u5165\u60A8\u7684\u5E10\u53F7");
        } else if (TextUtils.isEmpty(activity.password))
        {
            activity.showToast("\u8BF7\u8F93\u5165\u60A8\u7684\u5BC6\u7801");
        } else if (activity.password.length() < 6 || activity.password.length() > 16)
        {
            // Reached when the trimmed password length is outside 6 to 16 inclusive, for example 5
            // or 17 characters; exactly 6 or 16 passes.
            activity.showToast("\u5BC6\u7801\u4E3A6\u201416\u4F4D\u5B57\u7B26\uFF0C\u4E0D\u5141\u8BB8\u4E2D\u6587\u5B57\u7B26\u6216\u7A7A\u683C");
        } else
        {
            activity.requestLogin();
        }
    }
}
