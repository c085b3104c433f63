package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

/**
 * Forwards a click on the add control to the owning activity's openNewAddressEditor.
 */
class NewAddressClickListener implements android.view.View.OnClickListener {

  NewAddressClickListener(AddressManageActivity activity) {
    this.activity = activity;
  }

  final AddressManageActivity activity;

  @Override
  public void onClick(View view) {

    activity.openNewAddressEditor();
  }
}
