/*
 * Collects feedback text and contact info and posts them to the link of the action passed in the
 * intent. Without that action the activity finishes at once. Otherwise loadData sets the title and
 * gives the submit button to FeedbackSubmitListener, which fills content and contact and then
 * calls submitFeedback. handleHttpResult closes the page on api_status 1 and shows the server
 * message in both cases.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends BaseFragmentActivity {
	@ViewInject(R.id.iv_right)
	TextView submitButton;
	@ViewInject(R.id.et_feedback)
	EditText contentInput;
	@ViewInject(R.id.et_contact)
	EditText contactInput;
	/**
	 * Required extra; its href is the POST target.
	 */
	ActionDomain feedbackAction;
	HttpResultDomain feedbackResult;
	/**
	 * Package-visible so FeedbackSubmitListener can store the trimmed inputs before submitFeedback
	 * reads them.
	 */
	String content;
	String contact;

	@Override
	protected boolean shouldLoadData() {
		feedbackAction = (ActionDomain) this.getIntent().getSerializableExtra(
				AppState.actionDomainExtra);
		if (feedbackAction == null) {
			finish();
			return false;
		}
		return true;
	}

	private void initTitle() {
		PageNavigator.setTitleWithBack(this, "意见反馈", null);
		submitButton.setText("提交");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile_feedback);
	}

	@Override
	protected void loadData() {
		initTitle();
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
	}

	@Override
	protected void onRetry() {
		return;
	}

	protected void submitFeedback() {
		showDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		// contact may be an empty string, since the listener checks only content.
		params.put("contact_info", contact);
		// Request code 10 ties the reply to its case in handleHttpResult.
		HttpRequester.post(HttpResultDomain.class, feedbackAction.href,
				params, this, 10);
	}

	@Override
	public void handleHttpResult(int mark, int requestCode, Object result) {
		dismissDialog();
		hideProgress();
		if (mark == 1) {
			switch (requestCode) {
			case 10:
				this.feedbackResult = (HttpResultDomain) result;
				if (feedbackResult.api_status == 1) {
					// The toast below still runs after finish, so the server's message shows on
					// success too.
					this.finish();
				}
				showToast(feedbackResult.info);
				break;
			default:
				break;
			}
		} else {
			PageNavigator.handleError(context, mark, result);
		}

	}

}
