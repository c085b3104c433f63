package com.valneria.daigou.ui.order;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseListFragment;
import com.valneria.daigou.ui.acitivty.order.MyOrderActivity;
import com.valneria.daigou.ui.acitivty.order.OrderDetailActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;

import android.content.Intent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import shopserver.Orders;
import shopserver.ProfileApi;

/** The orders the seeded user placed at checkout, as "my orders" shows them. */
abstract class MyOrdersTestBase extends OrderTestBase {

	/**
	 * Set by logInWithAddress; placeOrder reads its id, so that has to run first.
	 */
	private ProfileApi.Address address;
	/** The remarks (JSON [{ownerid, user_remark}]) the next orders are placed with, if any. */
	protected String remark;

	/** Starts the app and logs in the seeded user, who has a saved address. */
	protected void logInWithAddress() throws Exception {
		startApp();
		logIn();
		address = address(seedUser(), "张三", 1);
	}

	/**
	 * Places an order of the logged-in user as the checkout screen sends it (pay_info, on the app's session
	 * token), tomorrow morning to the saved address; goods ids and numbers in pairs.
	 */
	protected Orders.Order placeOrder(int payWay, int... goodsAndNumbers) throws Exception {
		// Pairs become two lists, e.g. (1, 2, 7, 1) gives goods_ids=1,7 and goods_numbers=2,1. An
		// odd count reads past the array and throws.
		StringBuilder ids = new StringBuilder(), numbers = new StringBuilder();
		for (int i = 0; i < goodsAndNumbers.length; i += 2) {
			ids.append(i == 0 ? "" : ",").append(goodsAndNumbers[i]);
			numbers.append(i == 0 ? "" : ",").append(goodsAndNumbers[i + 1]);
		}
		// The remark is sent only when set, ahead of the rest with its own "&"; the date is
		// encoded for its space and colons.
		String form = (remark == null ? "" : "remark=" + URLEncoder.encode(remark, StandardCharsets.UTF_8) + "&") + "goods_ids=" + ids + "&goods_numbers=" + numbers + "&pay_way=" + payWay + "&addressid=" + address.address_id
				+ "&express_date=" + URLEncoder.encode(CheckoutTest.tomorrow() + " 09:00-12:00", StandardCharsets.UTF_8);
		HttpURLConnection http = (HttpURLConnection) new URL(server.url("pay_info")).openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		// The app's session token makes the order the logged-in user's.
		http.setRequestProperty("Token", AppState.token);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		String answer = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Any answer without api_status 1 fails the test, with the answer as its message.
		if (!answer.contains("\"api_status\":1")) {
			throw new AssertionError(answer);
		}
		// The order just placed is taken to be the user's last one.
		List<Orders.Order> orders = server.state.orders.of(seedUser().id);
		return orders.get(orders.size() - 1);
	}

	/** Opens my orders with the order_menu action, as the profile page and the checkout open it. */
	protected static MyOrderActivity openOrders(String href) throws Exception {
		ActionDomain menu = new ActionDomain();
		menu.rel = "order_menu";
		menu.href = href;
		menu.page_title = "我的订单";
		return launch(MyOrderActivity.class,
				new Intent(context(), MyOrderActivity.class).putExtra(AppState.actionDomainExtra, menu));
	}

	/** Taps a tab (0: recent, 1: history) once the tabs are there, and returns its page once its list shows at least the number of orders. */
	protected static BaseListFragment ordersPage(MyOrderActivity orders, int tab, int atLeast) throws InterruptedException {
		RadioGroup tabs = orders.findViewById(R.id.rg_tab);
		idleUntil(() -> tabs.getChildCount() > tab);
		tabs.getChildAt(tab).findViewById(R.id.rb_name).performClick();
		BaseListFragment[] page = new BaseListFragment[1];
		idleUntil(() -> {
			// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; the
			// page may not exist yet, hence the polling.
			page[0] = (BaseListFragment) orders.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
			return page[0] != null && page[0].listView != null && count(page[0].listView) >= atLeast;
		});
		return page[0];
	}

	protected static ListView orderList(MyOrderActivity orders, int tab, int atLeast) throws InterruptedException {
		return ordersPage(orders, tab, atLeast).listView;
	}

	/** How many orders a list holds. */
	protected static int count(ListView list) {
		// Only orders count: header and footer rows are taken off, and a list with no adapter
		// holds 0.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Opens my orders and taps the order at the index of a tab, and returns its detail once it has loaded. */
	protected OrderDetailActivity openDetail(int tab, int index) throws Exception {
		MyOrderActivity orders = openOrders(server.url("order_menu"));
		ListView list = orderList(orders, tab, index + 1);
		// The click position counts the header rows; the index does not.
		list.performItemClick(row(list, index), list.getHeaderViewsCount() + index, 0);
		OrderDetailActivity detail = (OrderDetailActivity) follow(awaitStarted(orders));
		// A shown order number means the detail has loaded.
		idleUntil(() -> !text(detail, R.id.tv_order_no).isEmpty());
		return detail;
	}

	/** The row of the order at the index, scrolled to as a user would. */
	protected static View row(ListView list, int index) {
		// setSelection scrolls the row into view; after idling, it is found among the children
		// relative to the first visible one.
		int position = list.getHeaderViewsCount() + index;
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}
