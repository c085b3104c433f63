/*
 * Shows the push-message switch with the value saved under switchMsgKey, default true, read in
 * shouldLoadData. loadData sets the switch and only then attaches PushToggleListener. Nothing is
 * sent over the network, so the retry and result hooks are empty.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.os.Bundle;
import android.widget.CheckBox;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

/**
 * 我的消息推送开启和关闭
 * 
 */
public class MsgSettingActivity extends BaseFragmentActivity {
	@ViewInject(R.id.cb_switch_mode)
	CheckBox msgSwitch;

	/**
	 * Starts true and is overwritten from preferences in shouldLoadData.
	 */
	private boolean msgEnabled = true;

	@Override
	protected boolean shouldLoadData() {
		msgEnabled = SharedPreferencesTool.getSharedPreferences(context,
				StoragePaths.switchMsgKey, true);
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile_msg_setting);
	}

	@Override
	protected void loadData() {
		initTitle();
		// Set before the listener is attached, so the initial state does not fire a change.
		msgSwitch.setChecked(msgEnabled);
		msgSwitch.setOnCheckedChangeListener(new PushToggleListener(this));
	}

	private void initTitle() {
		PageNavigator.setTitleWithBack(this, "消息设置", null);
	}

	@Override
	protected void onRetry() {
		return;
	}

	@Override
	public void handleHttpResult(int mark, int requestCode, Object result) {
		return;
	}

}
