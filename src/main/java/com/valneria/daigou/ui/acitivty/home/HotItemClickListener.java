/*
 * Opens the goods detail screen for one hot item. The home fragment's hot goods adapter builds one
 * handler per item and reaches the fragment's context through its fragment field.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.home.Item_Hot_errand;
import com.valneria.daigou.ui.acitivty.goods.GoodsDetailActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class HotItemClickListener implements View.OnClickListener {
	final HomeFragment.HotGoodsAdapter adapter;
	private final Item_Hot_errand item;

	HotItemClickListener(HomeFragment.HotGoodsAdapter adapter,
			Item_Hot_errand item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.context,
				GoodsDetailActivity.class);
		// Only the item's action is placed in the intent, so no other field of the item reaches
		// the detail screen this way.
		intent.putExtra(AppState.actionDomainExtra, item.action);
		IntentTool.startActivity(adapter.fragment.context, intent);
	}
}
