/*
 * Clears the nickname field of EditProfileActivity on click by setting its text to the empty
 * string.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

class ClearNicknameClickListener implements View.OnClickListener {
	final EditProfileActivity editProfileActivity;

	ClearNicknameClickListener(EditProfileActivity activity) {
		this.editProfileActivity = activity;
	}

	@Override
	public void onClick(View v) {
		editProfileActivity.nickNameEdit.setText("");
	}
}
