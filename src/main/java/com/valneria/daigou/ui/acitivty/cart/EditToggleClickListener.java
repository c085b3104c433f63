/*
 * Switches the cart between browse mode and edit mode. It flips owner.editing and the editor
 * label, and hides the total count while editing. It also closes any open quantity keyboard and
 * redraws the list so the rows follow the new mode.
 */
package com.valneria.daigou.ui.acitivty.cart;

import android.view.View;

import com.valneria.daigou.R;

class EditToggleClickListener implements View.OnClickListener
{
	EditToggleClickListener(CartFragment owner)
	{
		this.owner = owner;
	}

	final CartFragment owner;

	@Override
	public void onClick(View v)
	{
		if (!owner.editing)
		{
			owner.editing = true;

			owner.editorText.setText("完成");
			owner.allCountView.setVisibility(View.GONE);
		}
		else
		{
			owner.editing = false;
			owner.editorText.setText("编辑");
			owner.allCountView.setVisibility(View.VISIBLE);
		}

		if (owner.keyboardView != null)
		{
			// Closes the keyboard by clicking its cancel view. The reference is then cleared so
			// the keyboard is not cancelled a second time.
			owner.keyboardView.findViewById(R.id.tv_keyboard_cancel).performClick();
			owner.keyboardView = null;
		}

		if (owner.cartAdapter != null)
		{
			// The adapter may not exist yet, so the redraw is skipped while it is null.
			owner.cartAdapter.notifyDataSetChanged();
		}
	}
}
