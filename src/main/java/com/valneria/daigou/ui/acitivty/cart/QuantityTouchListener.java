/*
 * Opens the quantity popup for a row when a touch lifts, unless a popup is already showing.
 */
package com.valneria.daigou.ui.acitivty.cart;

import android.view.MotionEvent;
import android.view.View;

class QuantityTouchListener implements View.OnTouchListener
{
	QuantityTouchListener(CartFragment.CartListAdapter.GoodsViewHolder holder)
	{
		this.holder = holder;
	}

	final CartFragment.CartListAdapter.GoodsViewHolder holder;

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (!holder.goodsAdapter.owner.popupShowing)
		{
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				holder.showNumberPopup(holder.numberInput);
			}
		}
		// Returning true consumes every touch, so the field's own touch handling never runs and
		// only this popup is used.
		return true;
	}
}
