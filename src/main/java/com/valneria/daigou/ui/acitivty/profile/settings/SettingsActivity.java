/*
 * Shows the settings page: the combined size of two cache folders, a listener object per row, and
 * a settings action list fetched from the link passed in the intent. shouldLoadData measures the
 * caches and closes the page when no action came in. loadData shows the size and calls onRetry,
 * which sends a GET tagged 100. On a reply with api_status 1, applyActions picks the buy-notice,
 * weight and help-center actions and shows or hides their rows and divider lines; those three
 * fields stay null until then.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.domain.http.service.profile.HttpResultSettingDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.FileTool;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.util.List;

/**
 * 设置
 * 
 */
public class SettingsActivity extends BaseFragmentActivity {
	@ViewInject(R.id.ll_img_display)
	View imgDisplayLayout;// 图片显示
	@ViewInject(R.id.ll_msg_set)
	View msgSetLayout;// 消息设置
	@ViewInject(R.id.ll_clear)
	View clearLayout;// 清除缓存
	@ViewInject(R.id.tv_cache)
	TextView cacheText;

	@ViewInject(R.id.ll_parent_center)
	View parentCenterLayout;// 重量说明、帮助中心的外层容器
	@ViewInject(R.id.ll_buy_notice)
	View buyNoticeLayout;// 购买须知
	@ViewInject(R.id.ll_weight_explain)
	View weightExplainLayout;// 重量说明
	@ViewInject(R.id.ll_help_center)
	View helpCenterLayout;// 帮助中心
	@ViewInject(R.id.ll_share_setting)
	View shareSettingLayout;//分享设置
	@ViewInject(R.id.ll_about)
	View aboutLayout;// 关于
	@ViewInject(R.id.ll_feedback)
	View feedbackLayout;// 意见反馈
	@ViewInject(R.id.ll_update)
	View updateLayout;// 检测更新

	/**
	 * Set by applyActions; null before the reply or when the lookup finds no such action.
	 */
	ActionDomain buyNoticeAction;
	ActionDomain weightExplainAction;
	ActionDomain helpCenterAction;

	/**
	 * Comes from the caller; its href is the settings request URL.
	 */
	ActionDomain settingsAction;
	List<ActionDomain> actions;
	HttpResultSettingDomain settingsResult;

	String cacheDir;
	String imageCacheDir;
	/**
	 * Bytes in both cache folders, measured once in shouldLoadData and shown by loadData.
	 */
	long cacheSize;
	Handler mHandler = new CacheSizeHandler(this);

	@Override
	protected boolean shouldLoadData() {
		settingsAction = (ActionDomain) this.getIntent().getSerializableExtra(
				AppState.actionDomainExtra);
		cacheDir = StoragePaths.xutilsCacheDir;
		imageCacheDir = StoragePaths.imageDir;
		// The size is measured even when the page is about to close for lack of an action.
		cacheSize = FileTool.getFileFolderSize(cacheDir)
				+ FileTool.getFileFolderSize(imageCacheDir);
		if (settingsAction == null) {
			finish();
			return false;
		}
		return true;
	}

	private void initTitle() {
		ViewTool.setTitileInfo(this, "设置", null, R.id.tv_title_info,
				R.id.iv_left);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile_settings);
	}

	@Override
	protected void loadData() {
		initTitle();
		// Formatter turns the byte count into a short size string with a unit.
		cacheText.setText(Formatter.formatFileSize(context, cacheSize));
		bindClickListeners();
		// The fetch starts at once; the same method also serves as the retry hook.
		onRetry();
	}

	protected void applyActions() {
		// Expects data to be present whenever api_status is 1.
		actions = settingsResult.data.actions;
		buyNoticeAction = ActionConstants.findActionByRel(actions,
				ActionConstants.purchaseNotesRoute);
		weightExplainAction = ActionConstants.findActionByRel(actions,
				ActionConstants.weightDescriptionRoute);
		helpCenterAction = ActionConstants.findActionByRel(actions,
				ActionConstants.helpCenterRoute);

		// The weight row shows the server title. When no help-center row follows it, its first
		// divider is swapped for the second, because the last visible row in the group uses
		// line_bottom_s.
		if (weightExplainAction != null) {
			weightExplainLayout.setVisibility(View.VISIBLE);
			((TextView) weightExplainLayout.findViewById(R.id.tv_item_text))
					.setText(weightExplainAction.page_title);
			if (helpCenterAction == null) {
				weightExplainLayout.findViewById(R.id.line_bottom_f)
						.setVisibility(View.GONE);
				weightExplainLayout.findViewById(R.id.line_bottom_s)
						.setVisibility(View.VISIBLE);
			}
		} else {
			weightExplainLayout.setVisibility(View.GONE);
		}
		if (helpCenterAction != null) {
			helpCenterLayout.setVisibility(View.VISIBLE);
			((TextView) helpCenterLayout.findViewById(R.id.tv_item_text))
					.setText(helpCenterAction.page_title);
			helpCenterLayout.findViewById(R.id.line_bottom_f).setVisibility(
					View.GONE);
			helpCenterLayout.findViewById(R.id.line_bottom_s).setVisibility(
					View.VISIBLE);
		} else {
			helpCenterLayout.setVisibility(View.GONE);
		}

		// The whole container is hidden only when both rows are hidden.
		if (weightExplainAction == null && helpCenterAction == null)
			parentCenterLayout.setVisibility(View.GONE);
		else
			parentCenterLayout.setVisibility(View.VISIBLE);
	}

	private void bindClickListeners() {
		imgDisplayLayout.setOnClickListener(new OpenImageDisplayListener(this));
		msgSetLayout.setOnClickListener(new OpenMsgSettingListener(this));
		shareSettingLayout.setOnClickListener(new OpenShareSettingListener(this));
		
		buyNoticeLayout.setOnClickListener(new OpenBuyNoticeListener(this));
		weightExplainLayout.setOnClickListener(new OpenWeightExplainListener(this));
		helpCenterLayout.setOnClickListener(new OpenHelpCenterListener(this));
		
		aboutLayout.setOnClickListener(new OpenAboutListener(this));
		feedbackLayout.setOnClickListener(new OpenFeedbackListener(this));
		updateLayout.setOnClickListener(new UpdateCheckListener(this));
		
		clearLayout.setOnClickListener(new ClearCacheClickListener(this));
	}

	@Override
	protected void onRetry() {
		// The progress dialog stays until handleHttpResult dismisses it, whatever the outcome.
		showDialog();
		HttpRequester.get(HttpResultSettingDomain.class,
				settingsAction.href, this, 100);
	}

	@Override
	public void handleHttpResult(int mark, int requestCode, Object result) {
		dismissDialog();
		if (mark == 1) {
			switch (requestCode) {
			case 100:
				settingsResult = (HttpResultSettingDomain) result;
				if (settingsResult.api_status == 1) {
					applyActions();
				} else {
					// On an error status the rows keep their current visibility and only the
					// server message is shown.
					showToast(settingsResult.info);
				}
				break;
			default:
				break;
			}
		} else {
			PageNavigator.handleError(context, mark, result);
		}
	}

}
