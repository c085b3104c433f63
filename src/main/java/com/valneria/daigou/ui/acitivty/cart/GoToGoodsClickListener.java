/*
 * Opens the goods list from the cart. It looks up the stored action for the goods-list route in
 * owner.commDBDAO and passes it to GoodsListActivity. It also sets extras asking the list to load
 * and marking it as opened from the shopping cart.
 */
package com.valneria.daigou.ui.acitivty.cart;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.goods.GoodsListActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

class GoToGoodsClickListener implements View.OnClickListener
{
	GoToGoodsClickListener(CartFragment owner)
	{
		this.owner = owner;
	}

	final CartFragment owner;

	@Override
	public void onClick(View v)
	{
		// The action is read from the database each time, so a changed stored action takes effect
		// on the next tap.
		ActionDomain goodsListAction = owner.commDBDAO.findAction(ActionConstants.goodsListRoute);
		Intent intent = new Intent(owner.context, GoodsListActivity.class);
		intent.putExtra(AppState.actionDomainExtra, goodsListAction);
		intent.putExtra("extra_isload", true);
		intent.putExtra("extra_from_shopcart", true);
		IntentTool.startActivity(owner.context, intent);
	}
}
