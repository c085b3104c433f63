/*
 * Takes the result of the quantity keyboard for one row. Confirm closes the popup, parses the
 * field, shows the parsed number and passes it to holder.setNumber. Cancel restores the reported
 * text if it changed, then closes the popup.
 */
package com.valneria.daigou.ui.acitivty.cart;

import com.valneria.daigou.ui.widgets.keyboard.SoftKeyboard.InputDialogListener;

class QuantityInputListener implements InputDialogListener
{
	QuantityInputListener(CartFragment.CartListAdapter.GoodsViewHolder holder)
	{
		this.holder = holder;
	}

	final CartFragment.CartListAdapter.GoodsViewHolder holder;

	@Override
	public void onConfirm()
	{
		holder.goodsAdapter.owner.numberPopup.dismiss();

		// The default of 1 stays when the text doesn't parse, so invalid text is set back to 1.
		int number = 1;
		try
		{
			number = Integer.parseInt(holder.numberInput.getText().toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Writes back the parsed form. Example: "007" is shown again as "7".
		holder.numberInput.setText("" + number);
		holder.setNumber(number);
	}

	@Override
	public void onCancel(String result, boolean isChanged)
	{
		if (isChanged)
		{
			// The text is restored only when isChanged is true.
			holder.numberInput.setText(result);
		}
		holder.goodsAdapter.owner.numberPopup.dismiss();
	}
}
