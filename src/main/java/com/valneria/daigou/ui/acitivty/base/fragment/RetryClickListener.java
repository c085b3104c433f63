/*
 * Holds a fragment and forwards every click it receives to that fragment's onRetry.
 */
package com.valneria.daigou.ui.acitivty.base.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener{
	
	final BaseFragment fragment;
	
	RetryClickListener(BaseFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onRetry();
	}
	
}
