/*
 * Reads the new phone number and verification code from the change-phone screen and rejects an
 * empty code or a number that StringTool.matePhoneNumber refuses. Valid input goes to the
 * activity, either to submitNewMobile or to verifyCode, chosen by its inNewNumberMode flag.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zalvolor.app.sdk.tool.StringTool;

class ChangePhoneNumSubmitListener implements View.OnClickListener {
	final ChangePhoneNumActivity changePhoneActivity;

	ChangePhoneNumSubmitListener(ChangePhoneNumActivity activity) {
		this.changePhoneActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// newMobile is stored on the activity before any check, so it holds the trimmed input even
		// when validation fails.
		changePhoneActivity.newMobile = changePhoneActivity.phoneInput.getText().toString().trim();
		String verficationcode = changePhoneActivity.codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(verficationcode)) {
			Toast.makeText(changePhoneActivity.context, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringTool.matePhoneNumber(changePhoneActivity.newMobile) && !TextUtils.isEmpty(verficationcode)) {

			// In new-number mode the code is sent with the new number; otherwise the code is
			// verified first.
			if (changePhoneActivity.inNewNumberMode) {
				changePhoneActivity.submitNewMobile(verficationcode);
			} else {
				changePhoneActivity.verifyCode(verficationcode);
			}

		} else {
			Toast.makeText(changePhoneActivity.context, "您的手机号好像有误哦~", Toast.LENGTH_SHORT).show();
		}
	}
}
