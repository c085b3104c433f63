/*
 * Steps a row's quantity up or down by one. It reads the number shown in the field and hands the
 * new value to holder.setNumber.
 */
package com.valneria.daigou.ui.acitivty.cart;

import android.view.View;

import com.valneria.daigou.R;

class QuantityClickListener implements View.OnClickListener
{
	QuantityClickListener(CartFragment.CartListAdapter.GoodsViewHolder holder)
	{
		this.holder = holder;
	}

	final CartFragment.CartListAdapter.GoodsViewHolder holder;

	@Override
	public void onClick(View v)
	{
		int oldValue = 0;
		try
		{
			oldValue = Integer.parseInt(holder.numberInput.getText().toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Text that doesn't parse counts as 1. Example: an empty field and a tap on plus give
			// 2.
			oldValue = 1;
		}

		int newValue = oldValue;

		// Only iv_min lowers the value; any other view raises it. No lower bound is applied here,
		// so 1 minus one passes 0 on.
		if (v.getId() == R.id.iv_min)
		{
			newValue = oldValue - 1;
		}
		else
		{
			newValue = oldValue + 1;
		}

		holder.setNumber(newValue);
	}
}
