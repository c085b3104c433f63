/*
 * Saves the edited nickname. An empty name shows a toast, and a name equal to the current
 * user.username just closes the screen. Any other name is posted as "nickname" to the activity's
 * action href with request code 11.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

import com.valneria.daigou.business.http.HttpRequester;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.HashMap;

class NicknameSaveListener implements View.OnClickListener {
	final EditProfileActivity editProfileActivity;

	NicknameSaveListener(EditProfileActivity activity) {
		this.editProfileActivity = activity;
	}

	@Override
	public void onClick(View v){
		// The value is stored on the activity before the checks, so it stays there even when the
		// save is rejected.
		editProfileActivity.nickName = editProfileActivity.getNickName();
		if("".equals(editProfileActivity.nickName)){
			editProfileActivity.showToast("昵称不能为空");
			return;
		}else if(editProfileActivity.nickName.equals(editProfileActivity.user.username)){
			editProfileActivity.finish();
			return;
		}else{
			editProfileActivity.showDialogWithCancel(false);
			HashMap<String, String> param = new HashMap<String,String>();
			param.put("nickname", editProfileActivity.nickName);
			
			HttpRequester.post(HttpResultDomain.class, editProfileActivity.action.href, param, editProfileActivity, 11);
			// The save view is disabled once the request is sent, so further taps do nothing until
			// it is enabled again.
			editProfileActivity.saveView.setEnabled(false);
		}
		
	}
}
