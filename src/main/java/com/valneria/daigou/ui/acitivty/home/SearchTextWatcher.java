/*
 * Keeps the search screen's delete button in step with the input: the button shows while any text
 * is present and hides when the input is empty.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This runs on every edit. Typing one character shows the button, and deleting the last
		// character hides it again.
		if (s.length() != 0) {
			activity.deleteButton.setVisibility(View.VISIBLE);
		} else
			activity.deleteButton.setVisibility(View.GONE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
