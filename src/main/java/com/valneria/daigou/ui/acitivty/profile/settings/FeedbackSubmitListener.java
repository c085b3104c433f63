/*
 * Handles the feedback submit click: it trims both fields into the activity, then either warns
 * that the content is empty or starts the submission.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.text.TextUtils;
import android.view.View;

class FeedbackSubmitListener implements android.view.View.OnClickListener {

	final FeedbackActivity feedbackActivity;

	FeedbackSubmitListener(FeedbackActivity feedbackactivity) {
		super();
		feedbackActivity = feedbackactivity;
	}

	public void onClick(View v) {
		feedbackActivity.content = feedbackActivity.contentInput.getText().toString().trim();
		feedbackActivity.contact = feedbackActivity.contactInput.getText().toString().trim();
		// Whitespace-only content counts as empty because of the trim above.
		if (TextUtils.isEmpty(feedbackActivity.content)) {
			feedbackActivity.showToast("请输入反馈内容...");
			return;
		} else {
			feedbackActivity.submitFeedback();
			return;
		}
	}

}
