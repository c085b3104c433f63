/*
 * Calls EditAddressActivity.saveAndExit when the bound view is clicked; all of the saving work is
 * done in that method.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

class EditAddressClickListener implements View.OnClickListener {
	final EditAddressActivity editAddressActivity;

	EditAddressClickListener(EditAddressActivity activity) {
		this.editAddressActivity = activity;
	}

	@Override
	public void onClick(View v) {
		editAddressActivity.saveAndExit();
	}
}
