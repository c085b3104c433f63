package com.valneria.daigou.ui.acitivty.cart;

import android.os.Bundle;

import com.valneria.daigou.R;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;

/**
 * Host for CartFragment. The layout must contain frg_container before loadData runs. Every
 * loadData call adds another fragment.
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
		getSupportFragmentManager().beginTransaction().add(R.id.frg_container, new CartFragment(false)).commit();
	}

	@Override
	protected void onRetry()
	{
	}

	@Override
	public void handleHttpResult(int requestId, int resultCode, Object domain)
	{
	}
}
