package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

/**
 * On a click in the address list, calls finishWithSelection.
 */
class AddressManageFirstClickListener implements android.view.View.OnClickListener {

  AddressManageFirstClickListener(AddressManageActivity activity) {
    this.activity = activity;
  }

  final AddressManageActivity activity;

  @Override
  public void onClick(View view) {

    activity.finishWithSelection();
  }
}
