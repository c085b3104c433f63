/*
 * Starts checkout from the cart. It walks every group in owner.goodsGroups and collects the goods
 * whose isSelected is true, in group order. With nothing chosen it shows a toast. Otherwise it
 * sends the list and the cart buy-way to LoginActivity when no user is logged in, or to
 * BalanceCenterActivity when one is.
 */
package com.valneria.daigou.ui.acitivty.cart;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.domain.base.GoodsGroupDomain;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.valneria.daigou.ui.acitivty.login.LoginActivity;
import com.valneria.daigou.ui.acitivty.order.BalanceCenterActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class CheckoutClickListener implements View.OnClickListener
{
	CheckoutClickListener(CartFragment owner)
	{
		this.owner = owner;
	}

	final CartFragment owner;

	@Override
	public void onClick(View v)
	{
		List<GoodsDomain> buyList = new ArrayList<GoodsDomain>();
		// Example: group A with two of three goods chosen and group B with one gives a list of
		// three goods, A's first.
		for (int i = 0; i < owner.goodsGroups.size(); i++)
		{
			GoodsGroupDomain group = owner.goodsGroups.get(i);
			for (int j = 0; j < group.goodsList.size(); j++)
			{
				GoodsDomain goodsDomain = group.goodsList.get(j);
				if (goodsDomain.isSelected)
				{
					buyList.add(goodsDomain);
				}
			}
		}

		if (buyList.size() == 0)
		{
			owner.showToast("请先选择需要结算的商品");
		}
		else
		{
			if (!AppState.isLoggedIn)
			{
				Intent intent = new Intent(owner.context, LoginActivity.class);
				// The cast works because ArrayList is Serializable. Each GoodsDomain must also be
				// serializable for the extra to be passed.
				intent.putExtra("extra_goodslist", (Serializable) buyList);
				intent.putExtra("extra_buy_way", ActionConstants.buyWayCart);
				// Only the login route adds this flag; the goods list and buy way are the same on
				// both routes.
				intent.putExtra(AppState.noNeedLoginExtra,true);
				IntentTool.startActivity(owner.context, intent);
			}
			else
			{
				Intent intent = new Intent(owner.context, BalanceCenterActivity.class);
				intent.putExtra("extra_goodslist", (Serializable) buyList);
				intent.putExtra("extra_buy_way", ActionConstants.buyWayCart);
				IntentTool.startActivity(owner.context, intent);
			}
		}
	}
}
