/*
 * Opens EditAddressActivity for one address row. The intent carries the row's edit action, the
 * address itself and the activity's area list, and is started for result with request code 10
 * through IntentTool, so the reply returns to AddressManageActivity.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.profile.AddressDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

import java.io.Serializable;

class AddressEditClickListener implements android.view.View.OnClickListener {

  AddressEditClickListener(AddressManageActivity.AddressAdapter adapter, AddressDomain addressDomain) {
    this.adapter = adapter;
    this.addressDomain = addressDomain;
  }

  final AddressManageActivity.AddressAdapter adapter;

  private final AddressDomain addressDomain;

  @Override
  public void onClick(View view) {

    ActionDomain editAction =
        ActionConstants.findActionByRel(addressDomain.actions, ActionConstants.editAddressRoute);

    Intent intent = new Intent(adapter.addressManageActivity.context, EditAddressActivity.class);

    // editAction is null when the address has no edit rel, and the null is still put into the
    // intent.
    intent.putExtra(AppState.actionDomainExtra, editAction);
    intent.putExtra("extra_addressdomain", addressDomain);
    // The cast lets putExtra take the area list as a Serializable extra, which needs the list's
    // runtime class to be serializable.
    intent.putExtra("area", (Serializable) adapter.addressManageActivity.areas);
    IntentTool.startActivityForResult(adapter.addressManageActivity, intent, 10);
  }
}
