/*
 * Toggles select-all in the cart. It passes the opposite of owner.allSelected to updateSelection
 * in its all-goods form.
 */
package com.valneria.daigou.ui.acitivty.cart;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener
{
    SelectAllClickListener(CartFragment owner)
    {
        this.owner = owner;
    }

    final CartFragment owner;

    @Override
    public void onClick(View v)
    {
        owner.updateSelection(true, null, !owner.allSelected);
    }
}
