/*
 * Opens SearchActivity with the hot-word search route action, read from the fragment's database
 * access when the icon is clicked. commDBDAO is assigned in onRetry, before the category request
 * whose result attaches this listener.
 */
package com.valneria.daigou.ui.acitivty.category;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.ui.acitivty.home.SearchActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

class SearchClickListener implements View.OnClickListener{

	final CategoryFragment fragment;
	SearchClickListener(CategoryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		ActionDomain action = fragment.commDBDAO.findAction(ActionConstants.hotWordSearchedRoute);
		Intent intent = new Intent(fragment.context, SearchActivity.class);
		intent.putExtra(AppState.actionDomainExtra, action);
		IntentTool.startActivity(fragment.context, intent);
	}
	
	
}
