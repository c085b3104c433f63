/*
 * Click handler that inverts the activity's agreement checkbox, so any view it is attached to
 * toggles the agreement box on each tap.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.view.View;

class ActivateUserCheckToggleListener implements View.OnClickListener {

    final ActivateUserActivity activity;

    ActivateUserCheckToggleListener(ActivateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.agreeCheckBox.setChecked(!activity.agreeCheckBox.isChecked());
    }
}
