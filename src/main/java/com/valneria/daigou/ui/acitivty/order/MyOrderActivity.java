/*
 * Shows the user's orders as tabs built from a menu fetched from the server, and handles paying
 * for an order. The action passed in the intent gives the menu URL. onRetry requests it with code
 * 100, and handleHttpResult turns a successful reply into radio-button tabs, a fragment for each
 * recognized route, and a view pager. submitOrder sends request code 11 and, on success, passes
 * the reply and the saved pay way to the payment flow. The payment outcome comes back through
 * onActivityResult or the broadcast receiver, which refresh the visible page or show a failure
 * toast.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.base.MenuDomain;
import com.valneria.daigou.domain.http.service.order.HttpResultMyOrderDomain;
import com.valneria.daigou.domain.http.service.order.HttpResultSubmitOrderDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseFragment;
import com.valneria.daigou.ui.acitivty.order.list.MyOrderFragment;
import com.valneria.daigou.ui.acitivty.order.list.OrderListFragment;
import com.valneria.daigou.ui.pager.TabPagerAdapter;
import com.valneria.daigou.ui.widgets.MyViewPager;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */

public class MyOrderActivity extends BaseFragmentActivity {

	@ViewInject(R.id.viewpager)
	MyViewPager viewPager;

	@ViewInject(R.id.rg_tab)
	RadioGroup tabGroup;

	/**
	 * Kept in tab order, so position i here is the button for menu item i and for fragments.get(i)
	 * in selectTab.
	 */
	ArrayList<RadioButton> tabButtons = new ArrayList<RadioButton>();

	ActionDomain orderAction;
	HttpResultMyOrderDomain orderResult;
	HttpResultSubmitOrderDomain submitResult;

	private ArrayList<BaseFragment> fragments;
	private TabPagerAdapter pagerAdapter;
	private List<MenuDomain> menuList;
	private RadioGroup.LayoutParams tabLayoutParams;
	private PayResultReceiver payReceiver;

	/**
	 * Holds the pay way between submitOrder and the request-11 reply, because the HTTP result does
	 * not carry it.
	 */
	private int pendingPayWay;

	Handler mHandler = new MyOrderMessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passes null rather than savedInstanceState, so the superclass never gets saved state to
		// restore.
		super.onCreate(null);

		// 注册支付结果接收器
		payReceiver = new PayResultReceiver();
		IntentFilter filter = new IntentFilter(ActionConstants.wxPayResultAction);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, or the
		// receiver leaks or the unregister call throws.
		registerReceiver(payReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// 反注册
		unregisterReceiver(payReceiver);
		super.onDestroy();
	}

	@Override
	protected boolean shouldLoadData() {
		orderAction = (ActionDomain) getIntent().getSerializableExtra(AppState.actionDomainExtra);

		if (orderAction == null) {
			// Without an action there is no URL to request, so the screen closes and loading
			// stops.
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected void loadData() {
		// 初始化参数
		tabLayoutParams = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);

		initTitle();
		onRetry();
	}

	private void initViewPager() {
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setSlideable(true);
		// A limit equal to the tab count keeps every fragment's page alive when switching tabs.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(pagerAdapter);
	}

	private void setPageListener() {
		viewPager.setOnPageChangeListener(new MyOrderPageChangeListener(this));
	}

	private void initTitle() {
		PageNavigator.setTitleWithBack(this, "我的订单", null);
	}

	protected void buildTabs() {

		// fragments is rebuilt on each call. tabGroup is only cleared when the reply has menu
		// items.
		menuList = orderResult.data;
		fragments = new ArrayList<BaseFragment>();

		if (menuList != null && menuList.size() > 0) {
			tabGroup.removeAllViews();

			for (int i = 0; i < menuList.size(); i++) {
				addTab(tabGroup, i);
			}
		}

		initViewPager();
		setPageListener();
	}

	private void addTab(RadioGroup group, int index) {

		MenuDomain menu = menuList.get(index);

		View view = inflater.inflate(R.layout.item_menu_first, null);

		RadioButton radioButton = (RadioButton) view.findViewById(R.id.rb_name);
		view.setLayoutParams(tabLayoutParams);

		// Hides the divider after the last tab; with 3 items, only index 2 loses its line.
		if (index == (menuList.size() - 1)) {
			view.findViewById(R.id.tv_line).setVisibility(View.GONE);
		}

		radioButton.setText(menu.name);
		// Only the first tab starts checked, matching the pager's initial page 0.
		radioButton.setChecked(index == 0);

		radioButton
				.setOnCheckedChangeListener(new MyOrderTabCheckListener(this,
						index));
		tabButtons.add(index, radioButton);
		group.addView(view, index);

		addFragment(menu);
	}

	private void addFragment(MenuDomain menu) {

		// A fragment is added only when the action's rel matches one of the two order routes;
		// other menu items get a tab but no fragment.
		if (menu.action != null) {

			String key = menu.action.rel;
			String url = menu.action.href;

			if (ActionConstants.recentOrderRoute.equals(key))
				fragments.add(new MyOrderFragment(url));

			else if (ActionConstants.historyOrderRoute.equals(key))
				fragments.add(new OrderListFragment(url));
		}
	}

	public void selectTab(int index) {
		// Unchecks every button before checking the chosen one, so exactly one tab stays selected.
		for (RadioButton button : tabButtons)
			button.setChecked(false);

		fragments.get(index).onRefreshStatus(false);
		tabButtons.get(index).setChecked(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// fragments stays null until the menu reply arrives, so this guard skips the refresh on
		// the first resume.
		if (fragments != null && viewPager != null) {
			int pos = viewPager.getCurrentItem();
			fragments.get(pos).onRefreshStatus(true);
		}
	}

	@Override
	protected void onRetry() {
		showReload(true);

		HttpRequester.get(HttpResultMyOrderDomain.class, orderAction.href, this,
				100);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile_my_order);
	}

	public void submitOrder(ActionDomain payAction, int payWay) {

		// A null action is ignored: no dialog, no request.
		if (payAction != null) {
			showDialog();
			pendingPayWay = payWay;
			HttpRequester.get(HttpResultSubmitOrderDomain.class,
					payAction.href, this,
					11);
		}
	}

	@Override
	public void handleHttpResult(int flag, int requestCode, Object data) {

		hideProgress();
		dismissDialog();

		if (flag == 1) {

			switch (requestCode) {
			case 11:

				submitResult = (HttpResultSubmitOrderDomain) data;
				
				// Payment starts only when the reply reports status 1 and carries data; the
				// server's info message is shown either way.
				if (submitResult.api_status == 1 && submitResult.data != null) {
					
					PageNavigator.startPay(this, pendingPayWay, submitResult.data, mHandler);
				}

				showToast(submitResult.info);
				break;

			case 100:

				orderResult = (HttpResultMyOrderDomain) data;
				if (orderResult.api_status == 1) {
					buildTabs();
				} else {
					showToast(orderResult.info);
				}
				break;
			default:
				break;
			}
		} else {

			// Only a failed menu request (code 100) resets the reload view; a failed submit just
			// reports the error.
			if (requestCode == 100) {
				showReload(false);
			}
			PageNavigator.handleError(context, flag, data);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String result = data.getExtras().getString("pay_result");

			if (!TextUtils.isEmpty(result)) {

				// Any non-empty value other than "success" (case ignored) counts as a failure. An
				// empty result goes to the superclass, and null data does nothing.
				if (result.equalsIgnoreCase("success"))
					onPaySuccess();
				else
					onPayFailure();
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	final void onPaySuccess() {
		if (fragments != null && viewPager != null) {
			int pos = viewPager.getCurrentItem();
			fragments.get(pos).onRefreshStatus(true);
		}
	}

	final void onPayFailure() {
		showToast("支付失败");
	}

	class PayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (ActionConstants.wxPayResultAction.equals(action)) {
				
				// A missing extra defaults to -1, so only an explicit 0 counts as success.
				int errorCode = intent.getIntExtra("result_code", -1);
				if (errorCode == 0)
					onPaySuccess();
				else
					onPayFailure();
			}
		}
	}
}
