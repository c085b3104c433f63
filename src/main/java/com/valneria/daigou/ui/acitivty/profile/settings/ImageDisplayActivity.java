/*
 * Shows the image quality preference as a single switch. loadData reads the value stored under
 * imageQualityKey, defaulting to high, and checks the switch only for high. It then attaches
 * ImageQualityListener, which writes each change back. No network request is made, so the retry
 * and result hooks do nothing.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.os.Bundle;
import android.widget.CheckBox;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;
import com.zalvolor.app.sdk.tool.ViewTool;

/**
 * 图片显示
 * 
 */
public class ImageDisplayActivity extends BaseFragmentActivity {

	@ViewInject(R.id.cb_switch_mode)
	private CheckBox qualitySwitch;
	String quality;

	@Override
	protected boolean shouldLoadData() {
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile_img_display);
	}

	@Override
	protected void loadData() {
		initTitle();
		quality = SharedPreferencesTool.getSharedPreferences(context,
				StoragePaths.imageQualityKey, "high");
		// The listener is attached after setChecked, so restoring the saved state does not trigger
		// a write.
		qualitySwitch.setChecked("high".equals(quality));
		qualitySwitch.setOnCheckedChangeListener(new ImageQualityListener(this));
	}

	private void initTitle() {
		ViewTool.setTitileInfo(this, "图片显示", null, R.id.tv_title_info,
				R.id.iv_left);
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
