/*
 * Click handler for one grid item. It opens GoodsListActivity with that child category's action,
 * its name as extra_title, and extra_isload set to true. GoodsAdapter creates one per bind, so the
 * values match the item shown.
 */
package com.valneria.daigou.ui.acitivty.category;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.goods.GoodsListActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

class GoodsAdapterClickListener implements View.OnClickListener{

	final CategoryFragment fragment;
	private final ActionDomain actionDomain;
	private final String title;
	GoodsAdapterClickListener(CategoryFragment fragment, ActionDomain actionDomain,String title){
		this.fragment = fragment;
		this.actionDomain = actionDomain;
		this.title = title;
	}
	
	
	@Override
	public void onClick(View v) {
		Intent toGoodsList = new Intent(fragment.context, GoodsListActivity.class);
		toGoodsList.putExtra(AppState.actionDomainExtra, actionDomain);
		toGoodsList.putExtra("extra_title", title);
		toGoodsList.putExtra("extra_isload", true);
		IntentTool.startActivity(fragment.context, toGoodsList);
	}
}
