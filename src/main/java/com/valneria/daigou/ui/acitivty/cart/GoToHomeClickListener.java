package com.valneria.daigou.ui.acitivty.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

/**
 * Handles the cart's go-home button. Inside MainTabActivity it selects tab 0. From any other host
 * it starts MainTabActivity with the to-cart extra, finishes the current activity and calls
 * delayCartClick on the static MainTabActivity.instance.
 */
class GoToHomeClickListener implements View.OnClickListener
{
	GoToHomeClickListener(CartFragment owner)
	{
		this.owner = owner;
	}

	final CartFragment owner;

	@Override
	public void onClick(View v)
	{
		Activity activity = owner.getActivity();

		if (activity instanceof MainTabActivity)
		{
			((MainTabActivity) activity).selectTab(0);
		}
		else
		{
			Intent intent = new Intent(owner.context, MainTabActivity.class);
			intent.putExtra(AppState.startActivityExtra, AppState.toCartExtra);
			IntentTool.startActivity(owner.context, intent);

			activity.finish();

			// Relies on MainTabActivity.instance being set when this runs; if it is null, this
			// line throws.
			MainTabActivity.instance.delayCartClick();
		}
	}
}
