/*
 * Robolectric tests of the "my orders" screen and its two tabs. Each test lets the server's order
 * state decide which orders each tab lists. It also checks the buttons each row shows for its
 * status and the paging of the list. The ordersPage and orderList helpers come from the base class
 * and wait for a tab to show a given number of rows.
 */
package com.valneria.daigou.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valneria.daigou.R;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseListFragment;
import com.valneria.daigou.ui.acitivty.order.MyOrderActivity;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshListView;
import com.valneria.daigou.ui.acitivty.order.OrderDetailActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.valneria.daigou.comm.constants.AppState;

import java.time.Duration;

import org.junit.Test;

import shopserver.Orders;

public class OrderListTest extends MyOrdersTestBase {

	@Test
	public void myOrdersShowRecentAndHistoryOrdersWithTheirButtonsAndATappedOneOpensItsDetail() throws Exception {
		logInWithAddress();
		// Three orders with different statuses. The received one belongs to history; the
		// delivering and unpaid ones belong to the recent tab.
		Orders.Order received = placeOrder(Orders.ALIPAY, 7, 1);
		received.status = Orders.RECEIVED;
		Orders.Order delivering = placeOrder(Orders.ALIPAY, 1, 2, 7, 1);
		delivering.status = Orders.DELIVERING;
		Orders.Order unpaid = placeOrder(Orders.ALIPAY, 4, 4);

		MyOrderActivity orders = openOrders(server.url("order_menu"));
		RadioGroup tabs = orders.findViewById(R.id.rg_tab);
		// The recent tab should list the two open orders.
		ListView recent = orderList(orders, 0, 2);
		assertEquals(2, tabs.getChildCount());
		assertEquals("近期订单", text(tabs.getChildAt(0), R.id.rb_name));
		assertEquals("历史订单", text(tabs.getChildAt(1), R.id.rb_name));

		// The latest first: the unpaid one counts down its pay time and can be paid.
		View first = row(recent, 0);
		// The newest order is listed first, so the unpaid order placed last is row 0.
		assertEquals(unpaid.number, text(first, R.id.tv_order_no));
		assertEquals("待付款", text(first, R.id.tv_order_type));
		assertEquals("赣南脐橙 2.5kg", text(first, R.id.tv_goods_name));
		assertEquals("数量：4", text(first, R.id.tv_goods_num));
		assertEquals("优惠: ￥10.00", text(first, R.id.tv_discount_price));
		assertEquals("￥109.60", text(first, R.id.tv_pay_price));
		assertTrue(text(first, R.id.tv_remain_time).matches("(29:5\\d|30:00) 去付款"));
		// Advancing the main looper by 61 seconds lets the countdown tick. A start of 30:00
		// becomes 28:59 and a start of 29:50 becomes 28:49, and the regex allows 28 or 29 for
		// slack.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(text(first, R.id.tv_remain_time).matches("2[89]:\\d\\d 去付款"));
		assertTrue(first.findViewById(R.id.ll_to_pay).getVisibility() == View.VISIBLE);
		assertFalse(first.findViewById(R.id.btn_buy_again).getVisibility() == View.VISIBLE);

		View second = row(recent, 1);
		assertEquals("配送中", text(second, R.id.tv_order_type));
		assertEquals(View.VISIBLE, second.findViewById(R.id.btn_confirm).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.btn_order_track).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.ll_to_pay).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.btn_to_opinion).getVisibility());

		// The history tab: the received order, with its review button.
		ListView history = orderList(orders, 1, 1);
		View done = row(history, 0);
		assertEquals(received.number, text(done, R.id.tv_order_no));
		assertEquals("已完成", text(done, R.id.tv_order_type));
		assertEquals(View.VISIBLE, done.findViewById(R.id.btn_to_opinion).getVisibility());
		assertEquals(View.VISIBLE, done.findViewById(R.id.btn_buy_again).getVisibility());

		// A tapped order opens its detail.
		recent.performItemClick(row(recent, 1), recent.getHeaderViewsCount() + 1, 0);
		Intent detail = awaitStarted(orders);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail link carries that row's order number.
		assertEquals(server.url("order_detail?order_no=" + delivering.number),
				((ActionDomain) detail.getSerializableExtra(AppState.actionDomainExtra)).href);
	}

	@Test
	public void theNextPageLoadsAtTheBottomAndPullingDownReloadsTheFirstPage() throws Exception {
		logInWithAddress();
		// Eleven orders is one more than the page size of 10, which forces a second page.
		for (int i = 0; i < 11; i++) {
			placeOrder(Orders.ALIPAY, 1, 1);
		}
		MyOrderActivity orders = openOrders(server.url("order_menu"));
		BaseListFragment page = ordersPage(orders, 0, 10);
		ListView recent = page.listView;

		// At the bottom the list asks for the next page.
		scrollDown(recent);
		// Scrolling to the bottom fetches page 2 and adds the eleventh row.
		idleUntil(() -> count(recent) == 11);
		assertEquals("2", server.lastRequest("order_list").param("page"));
		scrollToTheEnd(recent, page.getView(), "order_list", 3);

		// A new order; pulling the list down reloads the first page, the new order on top.
		Orders.Order newest = placeOrder(Orders.WEIXIN, 3, 1);
		PullToRefreshListView pull = page.refreshListView;
		row(recent, 0);
		long t = SystemClock.uptimeMillis();
		// A down-move-up gesture dragging from y 100 to y 600 within 150 ms, enough for the
		// pull-to-refresh header to trigger.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
		// The refresh replaces the list with the first page: 10 of the now 12 orders, with the
		// newest on top.
		idleUntil(() -> count(recent) == 10 && text(row(recent, 0), R.id.tv_order_no).equals(newest.number));
		// A first-page request carries no page parameter.
		assertEquals(null, server.lastRequest("order_list").param("page"));
	}

	@Test
	public void withoutOrdersBothTabsSaySoAndAnOrderWithoutAStatusIsListedWithoutOne() throws Exception {
		logInWithAddress();
		MyOrderActivity orders = openOrders(server.url("order_menu"));
		for (int tab = 0; tab < 2; tab++) {
			BaseListFragment page = ordersPage(orders, tab, 0);
			// Each tab's empty view must be visible and show the no-orders text.
			idleUntil(() -> page.emptyView.isShown() && page.emptyView.getText().toString().equals("暂无订单"));
		}

		// A status the server has no text for comes without a status object.
		Orders.Order order = placeOrder(Orders.ALIPAY, 1, 1);
		// Status 5 has no label on the server, so the row's status object is absent.
		order.status = 5;
		View row = row(orderList(openOrders(server.url("order_menu")), 0, 1), 0);
		assertEquals(order.number, text(row, R.id.tv_order_no));
		// A missing status renders as empty text instead of failing.
		assertEquals("", text(row, R.id.tv_order_type));
	}
}
