/*
 * Screen where the user edits share text before posting it. shouldLoadData pulls a ShareDomain
 * from the launching intent, closes the screen if it is missing, and otherwise copies its picture
 * URL, title, description and link into fields. loadData reads those fields, so it must run after
 * shouldLoadData. loadData then wires the views: a back button, a fixed heading, a text field
 * prefilled with the description, a character counter and a submit button.
 */
package com.valneria.daigou.business.share.mysina;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.valneria.daigou.domain.share.ShareDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;

public class EditShareSinaActivity extends BaseFragmentActivity{
	
	/**
	 * Intent extra key; the caller must store a serializable ShareDomain under it.
	 */
	public static String EXTRA_SOCIAL_SHARE_ENTITY       = "socialShareEntity";
	private String picUrl;
	private String content;
	private String url;
	private String title;

	AutoCompleteTextView contentInput;
	private TextView countText;
	private TextView titleText;
	
	
	@Override
	public void handleHttpResult(int resultCode, int requestCode, Object data) {
		
	}

	@Override
	protected boolean shouldLoadData() {
		shareDomain = (ShareDomain) getIntent().getSerializableExtra(EXTRA_SOCIAL_SHARE_ENTITY);
		// Without the extra, the screen shows an error toast, finishes itself and returns false.
		if (shareDomain == null) {
			showToast("服务器数据异常");
			EditShareSinaActivity.this.finish();
			return false;
		} else {
			picUrl = shareDomain.picUrl;
			title  = shareDomain.title;
			content = shareDomain.desc;
			url = shareDomain.url;
			// A null or empty link is stored as an empty string, so url is never null after this
			// point.
			if (TextUtils.isEmpty(url)) {
				url = "";
			}
		}
		return true;
	}

	@Override
	protected void loadData() {
		findViewById(R.id.bt_back).setOnClickListener(new BackClickListener(this));
		titleText = (TextView) findViewById(R.id.tx_share_title);
		titleText.setText("分享到新浪微博");
		contentInput = (AutoCompleteTextView) findViewById(R.id.ed_content);
		// A null description leaves the field empty instead of failing.
		contentInput.setText(TextUtils.isEmpty(content) ? "" : content);
		countText = (TextView) findViewById(R.id.tx_share_couunt);
		try {
			// The watcher gets the field, the counter view, a 140 limit and the share title; if
			// attaching it throws, the trace is printed and the screen works without a counter.
			contentInput.addTextChangedListener(new CountTextWatcher(contentInput, countText, 140, title));
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.bt_share_submit).setOnClickListener(new ShareSubmitListener(this));
	}

	@Override
	protected void onRetry() {
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_share_sina_weibo_edit_activity);
	}
	
	ShareDomain shareDomain;

	/**
	 * Created when the activity is constructed and bound to this instance.
	 */
	Handler mHandler = new SinaShareHandler(EditShareSinaActivity.this);
}
