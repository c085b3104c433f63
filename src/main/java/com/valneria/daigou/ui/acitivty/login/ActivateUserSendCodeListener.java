package com.valneria.daigou.ui.acitivty.login;

import android.view.View;

class ActivateUserSendCodeListener implements View.OnClickListener {

    final ActivateUserActivity activity;

    ActivateUserSendCodeListener(ActivateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
