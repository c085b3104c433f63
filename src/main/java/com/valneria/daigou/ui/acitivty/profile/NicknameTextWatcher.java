/*
 * Shows or hides the clear button and the save view as the nickname text changes. Only
 * onTextChanged does anything; the other two callbacks are empty.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NicknameTextWatcher implements TextWatcher {
	final EditProfileActivity editProfileActivity;

	NicknameTextWatcher(EditProfileActivity activity) {
		this.editProfileActivity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The activity's getNickName is checked rather than s, and an empty result always hides
		// both views.
		if(!"".equals(editProfileActivity.getNickName())){
			// A change where before equals count leaves visibility unchanged; for example,
			// replacing "a" with "b" gives before=1 and count=1.
			if (before != count) {
				editProfileActivity.clearButton.setVisibility(View.VISIBLE);				
				editProfileActivity.saveView.setVisibility(View.VISIBLE);
			} 
		}else{
			editProfileActivity.clearButton.setVisibility(View.GONE);
			editProfileActivity.saveView.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
