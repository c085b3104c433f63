/*
 * Passed to the photo-source dialog by showHeadPickDialog; a click starts the gallery pick through
 * openGallery.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

class ProfileAvatarGalleryListener implements android.view.View.OnClickListener {

  ProfileAvatarGalleryListener(ProfileActivity activity) {
    this.activity = activity;
  }

  final ProfileActivity activity;

  @Override
  public void onClick(View view) {
    activity.openGallery();
  }
}
