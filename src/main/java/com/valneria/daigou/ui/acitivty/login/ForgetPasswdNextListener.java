/*
 * Click handler that passes the tap straight to the forgot-password screen's submitReset().
 */
package com.valneria.daigou.ui.acitivty.login;

import android.view.View;

class ForgetPasswdNextListener implements View.OnClickListener {

    final ForgetPasswdActivity activity;

    ForgetPasswdNextListener(ForgetPasswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitReset();
    }
}
