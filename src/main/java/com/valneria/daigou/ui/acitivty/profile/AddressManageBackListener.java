package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

/**
 * On a click on the title bar back button, calls finishWithSelection.
 */
class AddressManageBackListener implements android.view.View.OnClickListener {

  AddressManageBackListener(AddressManageActivity activity) {
    this.activity = activity;
  }

  final AddressManageActivity activity;

  @Override
  public void onClick(View view) {

    // Every click calls finishWithSelection; this listener adds no condition of its own.
    activity.finishWithSelection();
  }
}
