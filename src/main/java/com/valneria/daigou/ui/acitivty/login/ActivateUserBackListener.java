/*
 * Click handler that only forwards the tap to the owning activation screen's goBack().
 */
package com.valneria.daigou.ui.acitivty.login;

import android.view.View;

class ActivateUserBackListener implements View.OnClickListener {

    final ActivateUserActivity activity;

    ActivateUserBackListener(ActivateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
