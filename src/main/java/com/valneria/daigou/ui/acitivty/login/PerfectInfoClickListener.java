/*
 * Validates the nickname and password entered on PerfectInfoActivity and submits registration when
 * both pass; the trimmed values are stored on the activity before the checks.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.text.TextUtils;
import android.view.View;

class PerfectInfoClickListener implements View.OnClickListener
{

    final PerfectInfoActivity activity;

    PerfectInfoClickListener(PerfectInfoActivity perfectinfoactivity)
    {
        activity = perfectinfoactivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.username = activity.nicknameEdit.getText().toString().trim();
        activity.passwd = activity.passwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(activity.username) || TextUtils.isEmpty(activity.passwd))
        {
            activity.showToast("\u6635\u79F0\u548C\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A");
        } else if (activity.passwd.length() < 6 || activity.passwd.length() > 16)
        {
            // The trimmed password length must be 6 to 16 inclusive: a 5-character password lands
            // here, a 6-character one does not.
            activity.showToast("\u5BC6\u7801\u4E3A6\u201416\u4F4D\u5B57\u7B26\uFF0C\u4E0D\u5141\u8BB8\u4E2D\u6587\u5B57\u7B26\u6216\u7A7A\u683C");
        } else
        {
            activity.submitRegister();
        }
    }
}
