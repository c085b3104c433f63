/*
 * Handles a click on the right item of a store goods row by passing that goods' redirectGoodsRoute
 * action to PageNavigator.
 */
package com.valneria.daigou.ui.acitivty.store;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.home.GoodsDomain;

class RightGoodsClickListener implements View.OnClickListener {

	final StoreGoodsFragment.GoodsAdapter adapter;
	private final GoodsDomain goods;

	RightGoodsClickListener(StoreGoodsFragment.GoodsAdapter adapter, GoodsDomain goods) {
		this.adapter = adapter;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		// The activity is looked up at click time through the adapter's fragment, not stored when
		// the row is bound.
		FragmentActivity activity = adapter.fragment.getActivity();
		PageNavigator.handleAction(activity, ActionConstants.findActionByRel(goods.actions, ActionConstants.redirectGoodsRoute));
	}

}
