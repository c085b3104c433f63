/*
 * Lets the user change their nickname. shouldLoadData reads the user and an action from the intent
 * and finishes the screen if either is missing. loadData shows the current name and wires the
 * clear, text-watch and save listeners. The save reply, request code 11, writes nickName into the
 * user, stores it through commDBDAO.updateUser and returns RESULT_OK. On any failure the save view
 * is enabled again.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.logo.UserDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

/**
 * 编辑个人简介
 */

public class EditProfileActivity extends BaseFragmentActivity {

	@ViewInject(R.id.iv_right)
	View saveView;

	@ViewInject(R.id.iv_clear)
	ImageView clearButton;
	@ViewInject(R.id.et_nickName)
	EditText nickNameEdit;

	ActionDomain action;
	UserDomain user;

	private HttpResultDomain updateResult;
	/**
	 * Value copied into user.username when the server accepts request 11.
	 */
	protected String nickName;

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile_edit);
	}

	@Override
	protected boolean shouldLoadData() {
		Intent intent = getIntent();
		user = (UserDomain) intent.getSerializableExtra("extra_user");
		action = (ActionDomain) intent
				.getSerializableExtra(AppState.actionDomainExtra);
		boolean shouldLoad = true;
		if (action == null || user == null) {
			finish();
			shouldLoad = false;
		}

		return shouldLoad;
	}

	@Override
	protected void loadData() {
		initTitleBar();
		nickNameEdit.setText(user.username);
		clearButton.setOnClickListener(new ClearNicknameClickListener(this));
		nickNameEdit.addTextChangedListener(new NicknameTextWatcher(this));
		saveView.setOnClickListener(new NicknameSaveListener(this));
	}

	private void initTitleBar() {
		PageNavigator.setTitleWithBack(this, "修改个人资料", null);
	}

	@Override
	protected void onRetry() {
	}

	/**
	 * Returns the trimmed text, or an empty string when the edit field is null.
	 */
	final String getNickName() {
		return nickNameEdit != null ? nickNameEdit.getText().toString().trim()
				: "";
	}

	@Override
	public void handleHttpResult(int resultTag, int reqcode, Object response) {
		dismissDialog();
		if (resultTag == 1) {
			switch (reqcode) {
			case 11:
				updateResult = (HttpResultDomain) response;
				if (updateResult.api_status == 1) {
					user.username = nickName;
					// The local database copy is updated only after the server reports success, so
					// both stay in step.
					commDBDAO.updateUser(user);
					setResult(RESULT_OK);
					finish();
				} else {
					// Re-enabled on both server-reported and transport failures, so a failed save
					// can be tried again.
					saveView.setEnabled(true);
					showToast(updateResult.info);
				}
				break;

			}
		} else {
			saveView.setEnabled(true);
			PageNavigator.handleError(context, resultTag, response);
		}
	}

}
