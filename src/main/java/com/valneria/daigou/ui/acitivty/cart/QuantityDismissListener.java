/*
 * Clears the cart's popupShowing flag when the quantity popup closes. Without this,
 * QuantityTouchListener would never open the popup again.
 */
package com.valneria.daigou.ui.acitivty.cart;

import android.widget.PopupWindow;

class QuantityDismissListener implements PopupWindow.OnDismissListener
{
	QuantityDismissListener(CartFragment.CartListAdapter.GoodsViewHolder holder)
	{
		this.holder = holder;
	}

	final CartFragment.CartListAdapter.GoodsViewHolder holder;

	@Override
	public void onDismiss()
	{
		holder.goodsAdapter.owner.popupShowing = false;
	}
}
