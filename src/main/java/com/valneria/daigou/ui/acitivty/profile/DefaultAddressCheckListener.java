/*
 * Copies the state of the default-address checkbox into the activity's is_default field, 1 when
 * checked and 0 when not. EditAddressSubmitListener later sends that integer as "is_default".
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.widget.CompoundButton;

class DefaultAddressCheckListener implements	CompoundButton.OnCheckedChangeListener {
	final EditAddressActivity editAddressActivity;

	DefaultAddressCheckListener(EditAddressActivity activity) {
		this.editAddressActivity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		editAddressActivity.is_default = isChecked ? 1 : 0;
	}
}
