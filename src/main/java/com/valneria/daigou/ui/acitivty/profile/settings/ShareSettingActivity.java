/*
 * Shows and changes the third-party account links used for sharing through ShareSDK. initData
 * starts the SDK, and loadData marks Sina Weibo as bound when its stored user id is non-empty. The
 * WeChat and QQ rows get their own listeners, and their labels change only in onComplete. The
 * activity is the platform callback: onComplete recomputes the bound state from the platform's
 * stored user id and updates the label matching the platform name, while cancel and error only
 * dismiss the dialog and show a toast.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.share.ThirdPartyUtil;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.dialog.DialogFactory;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.util.HashMap;

/**
 * 分享第三方登录设置
 * 
 */
public class ShareSettingActivity extends BaseFragmentActivity implements PlatformActionListener {
	@ViewInject(R.id.ll_sina)
	View sinaLayout;
	@ViewInject(R.id.ll_weixin)
	View weixinLayout;
	@ViewInject(R.id.ll_qq)
	View qqLayout;

	@ViewInject(R.id.tv_sina_bind)
	TextView sinaBindText;
	@ViewInject(R.id.tv_weixin_bind)
	TextView weixinBindText;
	@ViewInject(R.id.tv_qq_bind)
	TextView qqBindText;

	/**
	 * Sina Weibo bound state as read in loadData; onComplete does not update it.
	 */
	protected boolean bound;

	@Override
	protected boolean shouldLoadData() {
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile_share_setting);
		ShareSDK.initSDK(context);
	}

	@Override
	protected void loadData() {
		initTitle();
		SinaWeibo sina = new SinaWeibo(context);
		bound = !TextUtils.isEmpty(sina.getDb().getUserId());
		updateBindState(sinaBindText, bound);
		bindClickListeners();
	}

	private void bindClickListeners() {
		sinaLayout.setOnClickListener(new SinaWeiboBindListener(this));
		weixinLayout.setOnClickListener(new NoOpWeixinClickListener(this));
		qqLayout.setOnClickListener(new NoOpQQClickListener(this));
	}

	/**
	 * Asks for confirmation with the platform name in the message; RemoveAccountListener is given
	 * the platform.
	 */
	final void confirmUnbind(Platform platform, String name) {
		DialogFactory.showBlueInfoDialog(context, "提示", "确定取消绑定"
				+ name + "吗?", null, new RemoveAccountListener(this,
				platform));
	}

	void updateBindState(TextView bindText, boolean isBind) {
		// The label is disabled when unbound and enabled when bound.
		bindText.setEnabled(isBind);
		if (isBind)
			bindText.setText("已绑定");
		else
			bindText.setText("未绑定");
	}

	private void initTitle() {
		ViewTool.setTitileInfo(this, "分享设置", null, R.id.tv_title_info, R.id.iv_left);
	}

	@Override
	protected void onRetry() {
		return;
	}

	@Override
	public void handleHttpResult(int mark, int requestCode, Object result) {

	}

	@Override
	public void onCancel(Platform platform, int action) {
		dismissDialog();
		showToast("第三方授权取消");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		dismissDialog();
		String platformName = platform.getName();
		boolean currentBind;
		// Bound means the platform holds a non-empty user id after the action, so the same
		// callback covers both binding and unbinding.
		if (TextUtils.isEmpty(platform.getDb().getUserId()))
			currentBind = false;
		else
			currentBind = true;
		// A name that matches none of the three platforms changes no label.
		if (platformName.equals(ThirdPartyUtil.platformSinaWeibo)) {
			updateBindState(sinaBindText, currentBind);
		} else if (platformName.equals(ThirdPartyUtil.platformQZone)) {
			updateBindState(qqBindText, currentBind);
		} else if (platformName.equals(ThirdPartyUtil.platformWechat)) {
			updateBindState(weixinBindText, currentBind);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		dismissDialog();
		showToast("授权失败");
	}

}
