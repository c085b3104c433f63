/*
 * Opens LoginActivity from the activity that hosts the cart fragment.
 */
package com.valneria.daigou.ui.acitivty.cart;

import android.view.View;

import com.valneria.daigou.ui.acitivty.login.LoginActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class LoginClickListener implements View.OnClickListener
{
	LoginClickListener(CartFragment owner)
	{
		this.owner = owner;
	}

	final CartFragment owner;

	@Override
	public void onClick(View v)
	{
		// Uses getActivity() instead of owner.context, so the fragment must be attached when
		// tapped.
		IntentTool.startActivity(owner.getActivity(), LoginActivity.class);
	}
};
