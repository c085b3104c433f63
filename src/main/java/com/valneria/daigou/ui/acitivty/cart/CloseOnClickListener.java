/*
 * Finishes the host activity unless the cart was opened with isFromShopCart true. In that case a
 * tap does nothing.
 */
package com.valneria.daigou.ui.acitivty.cart;

import android.app.Activity;
import android.view.View;

class CloseOnClickListener implements View.OnClickListener
{
    CloseOnClickListener(CartFragment owner, boolean isFromShopCart, Activity activity)
    {
        this.owner = owner;
        this.isFromShopCart = isFromShopCart;
        this.activity = activity;
    }

    final CartFragment owner;

    private final boolean isFromShopCart;

    private final Activity activity;

    @Override
    public void onClick(View v)
    {
        // The flag is fixed in the constructor, so the same listener always acts the same way.
        if(!isFromShopCart){
            activity.finish();
        }
    }
}
