/*
 * Robolectric tests of paying an order that is already placed, from the list and from the detail
 * screen. The server keeps the order unpaid when a pay way answers unpaid. A WeChat result that
 * reports paid makes the list request order_list once more.
 */
package com.valneria.daigou.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.valneria.daigou.R;
import com.valneria.daigou.ui.acitivty.order.MyOrderActivity;
import com.valneria.daigou.ui.acitivty.order.OrderDetailActivity;
import com.valneria.daigou.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Orders;

public class PayOpenOrderTest extends MyOrdersTestBase {

	@After
	public void weChatAnswersUnpaidAgain() {
		com.tencent.a.b.g.c.setPaidForTest(false);
	}

	/**
	 * Counts every order_list request the server has recorded, so one reload shows up as the count
	 * rising by one.
	 */
	private long listLoads() {
		return server.requests().stream().filter(r -> r.path.equals("order_list")).count();
	}

	@Test
	public void anOpenOrderIsPaidWithItsPayWayAndAWeChatPayResultReloadsTheList() throws Exception {
		logInWithAddress();
		Orders.Order alipay = placeOrder(Orders.ALIPAY, 1, 1);
		Orders.Order weChat = placeOrder(Orders.WEIXIN, 3, 1);
		MyOrderActivity orders = openOrders(server.url("order_menu"));
		ListView recent = orderList(orders, 0, 2);

		// Alipay answers unpaid.
		row(recent, 1).findViewById(R.id.ll_to_pay).performClick();
		idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(alipay.number, server.lastRequest("paying_order").param("order_no"));
		// An unpaid answer leaves the server status untouched.
		assertEquals(Orders.UNPAID, alipay.status);

		// WeChat, here answering paid: its pay entry broadcasts the result and the list reloads.
		com.tencent.a.b.g.c.setPaidForTest(true);
		row(recent, 0).findViewById(R.id.ll_to_pay).performClick();
		Intent entry = awaitStarted(orders);
		assertEquals(WXPayEntryActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals(weChat.number, server.lastRequest("paying_order").param("order_no"));
		// Taken just before the pay entry runs, so the wait below sees exactly the reload it
		// causes.
		long loads = listLoads();
		follow(entry);
		idleUntil(() -> listLoads() == loads + 1);
	}

	@Test
	public void anOpenOrdersDetailPaysWithUnionPayWhichAnswersUnpaid() throws Exception {
		logInWithAddress();
		Orders.Order order = placeOrder(Orders.UNIONPAY, 1, 1);
		OrderDetailActivity detail = openDetail(0, 0);
		detail.findViewById(R.id.ll_to_pay).performClick();
		Intent unionPay = awaitStarted(detail);
		// The UnionPay intent carries a trade number that the server builds as "tn" plus the order
		// number.
		assertEquals("tn" + order.number, unionPay.getStringExtra("tn"));
		Activity pay = follow(unionPay);
		// Robolectric does not return results between activities by itself, so the pay screen's
		// result code and intent are handed back by hand.
		shadowOf(detail).receiveResult(unionPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Orders.UNPAID, order.status);

		// A pay screen closing with a result that carries no extras tells nothing.
		detail.findViewById(R.id.ll_to_pay).performClick();
		Intent again = awaitStarted(detail);
		int toasts = ShadowToast.shownToastCount();
		// A cancelled result with an empty intent has no pay result extra, so no toast is counted.
		shadowOf(detail).receiveResult(again, Activity.RESULT_CANCELED, new Intent());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
