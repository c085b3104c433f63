/*
 * Handles a tap on an address row's delete control. When the address carries a delete action, it
 * removes the row from the activity's address list at once and keeps a copy of the list as it was
 * before in backupAddresses. It then hands the position and action to the activity's
 * deleteAddress. With no delete action the tap does nothing.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.domain.profile.AddressDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.util.ArrayList;

class AddressDeleteClickListener implements android.view.View.OnClickListener {

  AddressDeleteClickListener(AddressManageActivity.AddressAdapter adapter, AddressDomain addressDomain, int position) {
    this.adapter = adapter;
    this.addressDomain = addressDomain;
    this.position = position;
  }

  final AddressManageActivity.AddressAdapter adapter;

  private final AddressDomain addressDomain;

  private final int position;

  @Override
  public void onClick(View view) {

    ActionDomain deleteAction =
        ActionConstants.findActionByRel(addressDomain.actions, ActionConstants.addressDeleteRoute);

    if (deleteAction != null) {
      // The backup is a copy, so it keeps the removed entry for a rollback.
      adapter.addressManageActivity.backupAddresses = new ArrayList<AddressDomain>(adapter.addressManageActivity.addresses);

      // The row is removed before the server call, so it disappears at once; position must index
      // the list as it is now.
      adapter.addressManageActivity.addresses.remove(position);

      // Closes any row left slid open, so no stale row stays swiped after the data shrinks.
      adapter.addressManageActivity.listView.resetSideslip();

      adapter.notifyDataSetChanged();

      adapter.addressManageActivity.deleteAddress(position, deleteAction);
    }
  }
}
