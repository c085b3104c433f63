package com.valneria.daigou.ui.acitivty.cart;

import android.os.Bundle;

import com.valneria.daigou.R;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;

/**
 * Host for CartFragment. The layout must contain frg_container before loadData runs. A screen
 * that the system recreates keeps the fragment it restored.
 */
public class ShopCartActvitiy extends BaseFragmentActivity
{
	@Override
	protected boolean shouldLoadData()
	{
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_shopcart);
	}

	@Override
	protected void loadData()
	{
		if (getSupportFragmentManager().findFragmentById(R.id.frg_container) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.frg_container, new CartFragment(false)).commit();
		}
	}

	@Override
	protected void onRetry()
	{
	}

	@Override
	public void handleHttpResult(int result, int requestCode, Object obj)
	{
	}
}
