/*
 * Handles the button on a goods row in the cart, reaching the fragment through the row's holder
 * and adapter. The button has two jobs that depend on the editing mode.
 */
package com.valneria.daigou.ui.acitivty.cart;

import android.view.View;

import com.valneria.daigou.R;
import com.valneria.daigou.domain.base.GoodsGroupDomain;
import com.valneria.daigou.domain.home.GoodsDomain;

class GoodsSelectClickListener implements View.OnClickListener
{
	GoodsSelectClickListener(CartFragment.CartListAdapter.GoodsViewHolder holder, GoodsDomain goods, GoodsGroupDomain goodsGroup)
	{
		this.holder = holder;
		this.goods = goods;
		this.goodsGroup = goodsGroup;
	}

	final CartFragment.CartListAdapter.GoodsViewHolder holder;

	private final GoodsDomain goods;

	private final GoodsGroupDomain goodsGroup;

	@Override
	public void onClick(View v)
	{
		// In edit mode this button removes the goods, after cancelling any open keyboard.
		// Otherwise it goes to updateSelection.
		if (holder.goodsAdapter.owner.editing)
		{
			// Uses the same cancel-and-clear step as EditToggleClickListener, so no keyboard stays
			// open while the goods is changed.
			if (holder.goodsAdapter.owner.keyboardView != null)
			{
				holder.goodsAdapter.owner.keyboardView.findViewById(R.id.tv_keyboard_cancel).performClick();
				holder.goodsAdapter.owner.keyboardView = null;
			}

			// Passing 0 as the new number is how this button removes the goods.
			holder.goodsAdapter.owner.updateGoodsNumber(goods, goodsGroup, 0);
		}
		else
		{
			// select-all calls updateSelection with true and null; here it is called with false
			// and this one goods.
			holder.goodsAdapter.owner.updateSelection(false, goods, false);
		}
	}
}
