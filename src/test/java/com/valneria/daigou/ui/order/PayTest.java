/*
 * Robolectric tests of submitting the checkout with each pay way, from a cart filled on the
 * server. Each test goes through the cart tab, the checkout screen, the delivery time picker and
 * the submit button. It then checks the screen submitting opens and the order the server stored.
 * The double-tap guard requires aMomentLater before a second submit.
 */
package com.valneria.daigou.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.order.BalanceCenterActivity;
import com.valneria.daigou.ui.acitivty.order.MyOrderActivity;
import com.valneria.daigou.ui.acitivty.order.OrderSubmitSuccessActivity;
import com.valneria.daigou.ui.acitivty.order.OrderTrackActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Orders;
import shopserver.ProfileApi;

public class PayTest extends OrderTestBase {

	/** Logs in the seeded user with an address and opens the checkout of the cart's goods. */
	private BalanceCenterActivity checkoutOf(int goodsId, int number) throws Exception {
		// The app must be started and logged in before the address and cart are set on the server.
		start();
		logIn();
		address(seedUser(), "张三", 1);
		server.state.carts.add(AppState.token, goodsId, number);
		// The cart's checkout label shows the number added, which is how cartTab knows the cart
		// has loaded.
		return loaded((BalanceCenterActivity) checkOut(cartTab(String.valueOf(number))));
	}

	private static String openedScreen(Intent started) {
		return started.getComponent().getClassName();
	}

	@Test
	public void submittingPlacesTheOrderAndAlipaysUnpaidAnswerOpensTheOrders() throws Exception {
		start();
		logIn();
		address(seedUser(), "张三", 1);
		server.state.carts.add(AppState.token, 1, 2);
		server.state.carts.add(AppState.token, 7, 1);
		// Three units in the cart: goods 1 twice and goods 7 once.
		BalanceCenterActivity checkout = loaded((BalanceCenterActivity) checkOut(cartTab("3")));
		((EditText) storeGroup(checkout, 1).findViewById(R.id.et_remarks)).setText("请放门口");

		// With no delivery time chosen the time picker opens instead; choosing one sends the order.
		checkout.findViewById(R.id.btn_submit).performClick();
		// Without a delivery time, submitting opens the picker and sends no pay_info request.
		assertNull(server.lastRequest("pay_info"));
		confirmTime();
		Intent started = awaitStarted(checkout);
		// Alipay is the default pay way here and answers unpaid, so the app opens the order list.
		assertEquals(MyOrderActivity.class.getName(), openedScreen(started));
		assertEquals(server.url("order_menu"), ((ActionDomain) started.getSerializableExtra(AppState.actionDomainExtra)).href);
		assertTrue(checkout.isFinishing());

		Orders.Order order = server.state.orders.of(seedUser().id).get(0);
		assertEquals(Orders.ALIPAY, order.payWay);
		assertEquals(Orders.UNPAID, order.status);
		// 7170 cents = 6570 for goods + 600 run fee, with no discount.
		assertEquals(7170, order.payAmount);
		assertEquals(600, order.fee);
		assertEquals(CheckoutTest.tomorrow() + " 09:00-12:00", order.deliveryTime);
		assertEquals("张三", order.address.name);
		assertEquals("粮油铺", order.groups.get(1).storeName);
		assertEquals("请放门口", order.groups.get(1).remark);
		assertEquals(2, order.groups.get(0).lines.get(0).number);
		// Placing the order empties the server cart.
		assertEquals(0, server.state.carts.of(AppState.token).size());
	}

	@Test
	public void weChatIsNotThereAndUnionPaysCancelOpensTheOrders() throws Exception {
		BalanceCenterActivity checkout = checkoutOf(1, 2);
		// Choosing the time first lets every later submit go straight to paying.
		checkout.findViewById(R.id.ll_shipTime).performClick();
		confirmTime();

		payWith(checkout, "微信支付");
		checkout.findViewById(R.id.btn_submit).performClick();
		// Without WeChat installed the app refuses locally, so no request reaches the server.
		assertEquals("您未安装微信，暂不支持微信支付！", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastRequest("pay_info"));

		payWith(checkout, "银联支付");
		// Lets the double-tap window pass so the next submit is not ignored.
		aMomentLater();
		checkout.findViewById(R.id.btn_submit).performClick();
		Intent unionPay = awaitStarted(checkout);
		Orders.Order order = server.state.orders.of(seedUser().id).get(0);
		assertEquals("tn" + order.number, unionPay.getStringExtra("tn"));
		Activity pay = follow(unionPay);
		// The pay screen's result is delivered by hand, as in the other pay tests.
		shadowOf(checkout).receiveResult(unionPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals(MyOrderActivity.class.getName(), openedScreen(awaitStarted(checkout)));
		assertEquals(Orders.UNIONPAY, order.payWay);
		// Cancelling UnionPay keeps the placed order unpaid.
		assertEquals(Orders.UNPAID, order.status);
	}

	@Test
	public void fullDeductionNeedsACouponCoveringTheOrderAndThenOpensTheOrderPlaced() throws Exception {
		BalanceCenterActivity checkout = checkoutOf(1, 1);
		// Index 2 of the seeded coupons is the one that covers the whole order.
		ProfileApi.Coupon free = server.state.profiles.coupons(seedUser().id).get(2); // the seeded 免单券
		checkout.findViewById(R.id.ll_shipTime).performClick();
		confirmTime();

		payWith(checkout, "全额抵用");
		checkout.findViewById(R.id.btn_submit).performClick();
		// With no coupon chosen the server rejects full deduction, and the toast arrives
		// asynchronously.
		idleUntil(() -> "优惠券不足以全额抵用，请选择其他支付方式".equals(ShadowToast.getTextOfLatestToast()));
		// The rejected submit creates no order.
		assertTrue(server.state.orders.all().isEmpty());

		// Picks the first row of the coupon list; the couponId assertion below shows that this is
		// the free coupon.
		pickCoupon(checkout, 0);
		aMomentLater();
		checkout.findViewById(R.id.btn_submit).performClick();
		Intent started = awaitStarted(checkout);
		assertEquals(OrderSubmitSuccessActivity.class.getName(), openedScreen(started));
		Orders.Order order = server.state.orders.of(seedUser().id).get(0);
		assertEquals(server.url("success_pay?order_no=" + order.number),
				((ActionDomain) started.getSerializableExtra(AppState.actionDomainExtra)).href);
		assertEquals(Orders.PAID, order.status);
		// Full deduction pays nothing, marks the order paid at once and uses up the coupon.
		assertEquals(0, order.payAmount);
		assertEquals(free.id, order.couponId);
		assertFalse(server.state.profiles.coupons(seedUser().id).contains(free));

		// Its track shows when it was paid.
		Intent toTrack = new Intent(context(), OrderTrackActivity.class);
		// The track screen is launched directly with an order_track action for this order.
		toTrack.putExtra(AppState.actionDomainExtra, new ActionDomain("order_track", server.url("order_track?order_no=" + order.number), ""));
		ListView steps = launch(OrderTrackActivity.class, toTrack).findViewById(R.id.listview);
		// The track has two steps here, with the newest listed first.
		idleUntil(() -> steps.getAdapter() != null && steps.getChildCount() == 2);
		assertEquals("付款成功，等待配送", text(steps.getChildAt(0), R.id.tv_info));
		assertTrue(text(steps.getChildAt(0), R.id.tv_date).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
	}
}
