/*
 * Deletes the address being edited. It looks for the action whose rel matches
 * ActionConstants.addressDeleteRoute among the address's actions. If one is found, it shows the
 * activity's dialog and sends a GET to its href with request code 12.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

class EditAddressDeleteListener implements View.OnClickListener {
	final EditAddressActivity editAddressActivity;

	EditAddressDeleteListener(EditAddressActivity activity) {
		this.editAddressActivity = activity;
	}

	@Override
	public void onClick(View v) {
		ActionDomain action = ActionConstants.findActionByRel(editAddressActivity.address.actions, ActionConstants.addressDeleteRoute);		
		// If no action matches, the click does nothing and no dialog is shown.
		if(action != null){
			editAddressActivity.showDialog();
			HttpRequester.get(HttpResultDomain.class, action.href,editAddressActivity, 12);
		}
	}
}
