/*
 * Handles the choice of an address while picking one. It unchecks every checkbox the activity
 * tracks and checks only the clicked row's box. It then returns the address to the caller with
 * RESULT_OK and closes the screen.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.valneria.daigou.domain.profile.AddressDomain;

class AddressSelectClickListener implements android.view.View.OnClickListener {

  AddressSelectClickListener(AddressManageActivity.AddressAdapter adapter, int position, AddressDomain addressDomain) {
    this.adapter = adapter;
    this.position = position;
    this.addressDomain = addressDomain;
  }

  final AddressManageActivity.AddressAdapter adapter;

  private final int position;

  private final AddressDomain addressDomain;

  @Override
  public void onClick(View view) {

    // Clearing every tracked box first leaves only the clicked row checked.
    for (CheckBox box : adapter.addressManageActivity.checkBoxes) {
      box.setChecked(false);
    }

    // The clicked row's own checkbox; rows are recycled, so a position does not name a checkbox.
    ((AddressManageActivity.AddressAdapter.AddressViewHolder) view.getTag()).checkBox.setChecked(true);

    // The chosen address goes back under the same extra key the edit listener uses to hand an
    // address to EditAddressActivity.
    Intent intent = new Intent();
    intent.putExtra("extra_addressdomain", addressDomain);
    adapter.addressManageActivity.setResult(Activity.RESULT_OK, intent);
    adapter.addressManageActivity.finish();
  }
}
