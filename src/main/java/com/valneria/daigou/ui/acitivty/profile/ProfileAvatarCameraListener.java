/*
 * Passed to the photo-source dialog by showHeadPickDialog; a click starts the camera capture
 * through openCamera.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

class ProfileAvatarCameraListener implements android.view.View.OnClickListener {

  ProfileAvatarCameraListener(ProfileActivity activity) {
    this.activity = activity;
  }

  final ProfileActivity activity;

  @Override
  public void onClick(View view) {
    activity.openCamera();
  }
}
