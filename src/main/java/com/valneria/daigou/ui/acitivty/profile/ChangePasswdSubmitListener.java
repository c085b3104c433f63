/*
 * Trims the three password inputs into the activity's fields, then calls submitSetPassword when
 * isSetPassword is true and submitChangePassword otherwise.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

class ChangePasswdSubmitListener implements android.view.View.OnClickListener {

  ChangePasswdSubmitListener(ChangePasswdActivity activity) {
    this.activity = activity;
  }

  final ChangePasswdActivity activity;

  @Override
  public void onClick(View v) {

    // trim drops leading and trailing whitespace, so an input of only spaces becomes an empty
    // string.
    activity.oldPassword = activity.oldPasswordInput.getText().toString().trim();
    activity.newPassword = activity.newPasswordInput.getText().toString().trim();
    activity.confirmPassword = activity.confirmPasswordInput.getText().toString().trim();

    if (activity.isSetPassword) {
      activity.submitSetPassword();
    } else {
      activity.submitChangePassword();
    }
  }

}
