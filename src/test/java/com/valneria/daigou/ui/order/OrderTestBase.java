package com.valneria.daigou.ui.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.order.BalanceCenterActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshListView;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

import shopserver.ProfileApi;
import shopserver.Users;

/** Checkout as a user reaches it: goods in the server's cart, the cart tab, its checkout button. */
abstract class OrderTestBase extends AppTestBase {

	/** Starts the app from the launcher on to its tabs (no launch ad left waiting to go on). */
	protected void start() throws InterruptedException {
		// This is set before startApp so that the first start already finds no ad and goes
		// straight to the tabs.
		server.state.launchAd = false;
		awaitStarted(startApp());
	}

	protected Users.User seedUser() {
		return server.state.users.byMobile(Users.SEED_MOBILE);
	}

	/** Gives the user a saved address in Beijing's Chaoyang district. */
	protected ProfileApi.Address address(Users.User user, String name, int isDefault) {
		ProfileApi.Address a = new ProfileApi.Address(server.state.profiles.nextId());
		a.name = name;
		a.mobile = "13912345678";
		a.city_id = 1;
		a.area_id = 103;
		a.area = "北京 朝阳区";
		a.address = name + "家";
		a.is_default = isDefault;
		server.state.profiles.addresses(user.id).add(a);
		return a;
	}

	/** Opens the cart tab (as redirect.my_cart does) once it shows the count, and returns its page. */
	protected static View cartTab(String count) throws InterruptedException {
		Intent toCart = new Intent(context(), MainTabActivity.class).putExtra(AppState.startActivityExtra, AppState.toCartExtra);
		MainTabActivity main = launch(MainTabActivity.class, toCart);
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", and
		// position 2 is the cart.
		View page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView();
		// The button reads 去结算(n) only after the cart has loaded, so waiting for it keeps the test
		// from tapping an empty cart.
		idleUntil(() -> text(page, R.id.btn_topay).equals("去结算(" + count + ")"));
		return page;
	}

	/** Taps the cart's checkout button and opens the screen it starts. */
	protected static Activity checkOut(View cartPage) throws Exception {
		cartPage.findViewById(R.id.btn_topay).performClick();
		// The cart page's context is the tab activity, which is the one that starts the checkout.
		return follow(awaitStarted((Activity) cartPage.getContext()));
	}

	/** Waits for the checkout screen to show the server's prices. */
	protected static BalanceCenterActivity loaded(BalanceCenterActivity checkout) throws InterruptedException {
		// The total gets its ￥ only when the server's prices arrive.
		idleUntil(() -> text(checkout, R.id.tv_order_price).startsWith("￥"));
		return checkout;
	}

	/** The checkout's group of a store (in order). */
	protected static View storeGroup(Activity checkout, int index) {
		return ((ViewGroup) checkout.findViewById(R.id.ll_goods)).getChildAt(index);
	}

	/** Taps the pay way with the title. */
	protected static void payWith(Activity checkout, String title) {
		ViewGroup ways = (ViewGroup) checkout.findViewById(R.id.ll_pay_view);
		// Every way whose title matches is tapped. If none matches, nothing is tapped and the way
		// already chosen stays.
		for (int i = 0; i < ways.getChildCount(); i++) {
			if (text(ways.getChildAt(i), R.id.tv_pay_name).equals(title)) {
				ways.getChildAt(i).findViewById(R.id.ll_pay).performClick();
			}
		}
	}

	/** Confirms the delivery time the open time picker shows (the first day and time at first). */
	protected static void confirmTime() {
		// This takes the latest dialog, so the time picker must be the last dialog opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	/** Picks the coupon at the index in the coupon list that the checkout's coupon row opens. */
	protected static void pickCoupon(BalanceCenterActivity checkout, int index) throws Exception {
		checkout.findViewById(R.id.ll_coupon).performClick();
		Intent started = awaitStarted(checkout);
		Activity coupons = follow(started);
		ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.listView)).getRefreshableView();
		// Header rows come before the coupons, so the coupon at the index sits after them. Waiting
		// for that row covers a list that is still loading.
		idleUntil(() -> list.getAdapter() != null && list.getChildCount() > list.getHeaderViewsCount() + index);
		list.getChildAt(list.getHeaderViewsCount() + index).performClick();
		// Robolectric does not pass the coupon screen's result back by itself, and without it the
		// checkout never learns the pick.
		shadowOf(checkout).receiveResult(started, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
	}

	/** A moment passes (the checkout takes a second tap that soon for a double tap). */
	protected static void aMomentLater() {
		// Advances the main looper's clock one second, so the next tap is not taken as a double
		// tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
