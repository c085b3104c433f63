/*
 * Click handler for the category header image. It opens GoodsListActivity with the selected
 * group's action, its name as extra_title, and extra_isload set to true. The action and title are
 * fixed when bindCategoryClick creates it, so each group change attaches a new instance.
 */
package com.valneria.daigou.ui.acitivty.category;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.goods.GoodsListActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

class CategoryGoodsClickListener implements View.OnClickListener{

	final CategoryFragment fragment;
	CategoryGoodsClickListener(CategoryFragment fragment, ActionDomain actionDomain,String title){
		this.fragment = fragment;
		this.actionDomain = actionDomain;
		this.title = title;
	}
	
	private final ActionDomain actionDomain;
	private final String title;
	@Override
	public void onClick(View view) {
		Intent toGoodsList = new Intent(fragment.context, GoodsListActivity.class);
		toGoodsList.putExtra(AppState.actionDomainExtra, actionDomain);
		toGoodsList.putExtra("extra_title", title);
		toGoodsList.putExtra("extra_isload", true);
		IntentTool.startActivity(fragment.context, toGoodsList);
	}
}
