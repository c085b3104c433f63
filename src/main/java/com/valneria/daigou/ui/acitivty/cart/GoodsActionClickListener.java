/*
 * Opens the page for one goods in the cart. It picks from the goods' actions the one whose rel is
 * the redirect-goods route and passes it to PageNavigator with the owning fragment's activity.
 */
package com.valneria.daigou.ui.acitivty.cart;

import android.view.View;

import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;

class GoodsActionClickListener implements View.OnClickListener
{
	GoodsActionClickListener(CartFragment.CartListAdapter goodsAdapter, GoodsDomain goods)
	{
		this.goodsAdapter = goodsAdapter;
		this.goods = goods;
	}

	final CartFragment.CartListAdapter goodsAdapter;

	private final GoodsDomain goods;

	@Override
	public void onClick(View v)
	{
		// Goods are matched by rel, not by position, so the order of goods.actions does not
		// matter.
		ActionDomain action = ActionConstants.findActionByRel(goods.actions, ActionConstants.redirectGoodsRoute);
		PageNavigator.handleAction(goodsAdapter.owner.getActivity(), action);
	}
}
