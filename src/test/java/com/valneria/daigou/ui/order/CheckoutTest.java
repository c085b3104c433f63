/*
 * Tests the checkout screen with a logged-in user. It sends check_order only for the goods still
 * selected in the cart and shows the default address, store groups, prices and pay ways. It takes
 * a delivery time, a coupon and another address chosen from the address list. Two more cases are
 * covered: an order with no address is refused before any pay_info request, and a gift-only goods
 * list gets the server's message.
 */
package com.valneria.daigou.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.valneria.daigou.ui.acitivty.order.BalanceCenterActivity;
import com.valneria.daigou.ui.acitivty.profile.AddressManageActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ProfileApi;
import shopserver.Request;

public class CheckoutTest extends OrderTestBase {

	/**
	 * Formats the date 24 hours from now as yyyy-MM-dd in the default time zone; the time picker's
	 * first slot is expected on that day.
	 */
	static String tomorrow() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
	}

	@Test
	public void checkoutOfTheSelectedGoodsShowsAddressStoresPricesAndTakesTimeCouponAndAnotherAddress() throws Exception {
		start();
		logIn();
		// The address saved with last argument 1 is the one the checkout shows first; the one
		// saved with 0 is picked later from the list.
		address(seedUser(), "张三", 1);
		ProfileApi.Address li = address(seedUser(), "李四", 0);
		// Four goods with numbers 2, 4, 1 and 1 make the cart badge read 8.
		server.state.carts.add(AppState.token, 1, 2);
		server.state.carts.add(AppState.token, 4, 4);
		server.state.carts.add(AppState.token, 7, 1);
		server.state.carts.add(AppState.token, 10, 1);
		View cart = cartTab("8");
		// Unselecting this row removes goods 10 (one piece), so the pay button reads 7 and
		// check_order gets goods 1, 4, 7 with numbers 2, 4, 1.
		cartRow(cart, "花生油 5L").findViewById(R.id.iv_select).performClick();
		idleUntil(() -> text(cart, R.id.btn_topay).equals("去结算(7)"));

		BalanceCenterActivity checkout = loaded((BalanceCenterActivity) checkOut(cart));
		Request asked = server.lastRequest("check_order");
		assertEquals("1,4,7", asked.param("goods_ids"));
		assertEquals("2,4,1", asked.param("goods_numbers"));
		// buy_way is 1 for a checkout from the cart.
		assertEquals("1", asked.param("buy_way"));
		assertEquals("张三", text(checkout, R.id.tv_name));
		assertEquals("北京 朝阳区张三家", text(checkout, R.id.tv_address));
		assertEquals("鲜果坊", text(storeGroup(checkout, 0), R.id.tv_group_name));
		assertEquals(2, ((ViewGroup) storeGroup(checkout, 0).findViewById(R.id.ll_goods_list)).getChildCount());
		assertEquals("粮油铺", text(storeGroup(checkout, 1), R.id.tv_group_name));
		// The order price is the total less the favour: 185.30 - 10.00 = 175.30, with no run fee.
		assertEquals("￥185.30", text(checkout, R.id.tv_total_price));
		assertEquals("￥0.00", text(checkout, R.id.tv_run_fee));
		assertEquals("￥ -10.00", text(checkout, R.id.tv_favorable));
		assertEquals("￥175.30", text(checkout, R.id.tv_order_price));
		ViewGroup ways = (ViewGroup) checkout.findViewById(R.id.ll_pay_view);
		// Three pay ways are shown, and the first is checked by default.
		assertEquals(3, ways.getChildCount());
		assertEquals("支付宝", text(ways.getChildAt(0), R.id.tv_pay_name));
		assertTrue(((CheckBox) ways.getChildAt(0).findViewById(R.id.cb_pay)).isChecked());

		// Delivery time from the picker.
		checkout.findViewById(R.id.ll_shipTime).performClick();
		confirmTime();
		assertEquals(tomorrow() + " 09:00-12:00", text(checkout, R.id.tv_ship_time));

		// A coupon for these goods, from the coupon list.
		pickCoupon(checkout, 1);
		assertEquals("1,4,7", server.lastRequest("user.coupons").param("goods_ids"));
		assertEquals("新人券", text(checkout, R.id.tv_coupon_text));
		assertEquals("￥ -30.00", text(checkout, R.id.tv_favorable));
		assertEquals("￥155.30", text(checkout, R.id.tv_order_price));

		// Another address, from the address list.
		checkout.findViewById(R.id.rl_default_address).performClick();
		Intent started = awaitStarted(checkout);
		assertEquals(AddressManageActivity.class.getName(), started.getComponent().getClassName());
		Activity addresses = follow(started);
		ListView list = addresses.findViewById(R.id.listView);
		idleUntil(() -> list.getChildCount() == 2);
		list.getChildAt(1).performClick();
		// The chosen address is handed back to the checkout by hand, since the list returns it as
		// an activity result.
		shadowOf(checkout).receiveResult(started, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals("李四", text(checkout, R.id.tv_name));

		// Opened again with more addresses, the list marks the address now chosen, and only that one,
		// also after scrolling down and back up.
		for (int i = 0; i < 10; i++) {
			address(seedUser(), "王五" + i, 0);
		}
		// One simulated second lets pending work settle before the list is opened again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		checkout.findViewById(R.id.rl_default_address).performClick();
		ListView again = follow(awaitStarted(checkout)).findViewById(R.id.listView);
		idleUntil(() -> again.getChildCount() > 2);
		// Scrolling 40 pixels a step, at most 100 steps, until position 11, the last address, is
		// visible.
		for (int n = 0; n < 100 && again.getLastVisiblePosition() < 11; n++) {
			again.scrollListBy(40);
		}
		assertEquals(11, again.getLastVisiblePosition());
		for (int n = 0; n < 100 && again.getFirstVisiblePosition() > 0; n++) {
			// Each step scrolls up almost a full list height, at most 100 steps, until position 0
			// is visible again.
			again.scrollListBy(1 - again.getHeight()); // a swipe back up, a screen at a time
		}
		assertEquals(0, again.getFirstVisiblePosition());
		// After scrolling back, only the row at position 1 (the second address, the one picked
		// before) may be checked; recycled rows must not keep a stale check.
		for (int i = 0; i < again.getChildCount(); i++) {
			assertEquals(i == 1, ((CheckBox) again.getChildAt(i).findViewById(R.id.cb_select)).isChecked());
		}
	}

	@Test
	public void anOrderWithoutAnAddressIsRefused() throws Exception {
		start();
		logIn();
		server.state.carts.add(AppState.token, 1, 2);
		BalanceCenterActivity checkout = loaded((BalanceCenterActivity) checkOut(cartTab("2")));
		assertTrue(shown(checkout, R.id.ll_add_address));
		assertFalse(shown(checkout, R.id.rl_default_address));
		checkout.findViewById(R.id.ll_shipTime).performClick();
		confirmTime();
		checkout.findViewById(R.id.btn_submit).performClick();
		// With no address the submit shows a toast at once, and after idling no pay_info request
		// has been sent.
		assertEquals("亲 收货人不可以为空", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(server.lastRequest("pay_info"));
	}

	@Test
	public void aCheckoutOfGiftsOnlyShowsTheServersAnswer() throws Exception {
		start();
		logIn();
		ArrayList<GoodsDomain> goods = new ArrayList<GoodsDomain>();
		// The only goods is goods 7 once, marked free.
		goods.add(new GoodsDomain(7, 1));
		goods.get(0).is_free = 1;
		BalanceCenterActivity checkout = launch(BalanceCenterActivity.class,
				new Intent(context(), BalanceCenterActivity.class).putExtra("extra_goodslist", goods));
		idleUntil(() -> text(checkout, R.id.tv_message).equals("请选择要结算的商品"));
		// check_order is still sent, with an empty goods_ids, and the screen shows the message the
		// server answers with.
		assertEquals("", server.lastRequest("check_order").param("goods_ids"));
	}
}
