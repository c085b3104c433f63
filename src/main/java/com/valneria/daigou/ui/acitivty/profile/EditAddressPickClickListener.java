/*
 * Opens the area picker through EditAddressActivity.showAreaPicker when the bound view is clicked.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

class EditAddressPickClickListener implements View.OnClickListener {
	final EditAddressActivity editAddressActivity;

	EditAddressPickClickListener(EditAddressActivity activity) {
		this.editAddressActivity = activity;
	}

	@Override
	public void onClick(View v) {
		editAddressActivity.showAreaPicker();
	}
}
