/*
 * Robolectric test of the order-placed screen. The order is built directly in the server state,
 * and the screen is launched with the success_pay action, as the app does after submitting. The
 * test checks the total, the delivery message and the suggested goods, then follows each of the
 * screen's three ways out.
 */
package com.valneria.daigou.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.goods.GoodsDetailActivity;
import com.valneria.daigou.ui.acitivty.order.MyOrderActivity;
import com.valneria.daigou.ui.acitivty.order.OrderSubmitSuccessActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;

import org.junit.Test;

import shopserver.Orders;

public class OrderPlacedTest extends OrderTestBase {

	/** The order-placed screen as PageNavigator.gotoOrderResult opens it, with the order's success_pay action. */
	private OrderSubmitSuccessActivity orderPlaced(Orders.Order order) throws InterruptedException {
		// The screen loads its data from the href, which names the order by its number.
		Intent intent = new Intent(context(), OrderSubmitSuccessActivity.class).putExtra(AppState.actionDomainExtra,
				new ActionDomain("success_pay", server.url("success_pay?order_no=" + order.number), "提交订单成功"));
		OrderSubmitSuccessActivity placed = launch(OrderSubmitSuccessActivity.class, intent);
		// Waits until the server's answer fills in the order number.
		idleUntil(() -> text(placed, R.id.tv_order_num).equals(order.number));
		return placed;
	}

	private static ActionDomain action(Intent started) {
		return (ActionDomain) started.getSerializableExtra(AppState.actionDomainExtra);
	}

	@Test
	public void orderPlacedShowsTheOrderAndSuggestionsAndGoesShoppingOrToTheOrders() throws Exception {
		start();
		logIn();
		// The order is created without a checkout, so the test sets each field the screen reads.
		Orders.Order order = server.state.orders.create(seedUser().id);
		Orders.Group fruit = new Orders.Group(1, "鲜果坊", "");
		fruit.lines.add(new Orders.Line(1, "红富士苹果 500g", 990, 2));
		order.groups.add(fruit);
		// Amounts are in cents: 2580 shows as ￥25.80. The screen shows this payAmount, not the
		// line sum of 990 × 2 = 1980.
		order.payAmount = 2580;
		order.deliveryTime = CheckoutTest.tomorrow() + " 09:00-12:00";

		OrderSubmitSuccessActivity placed = orderPlaced(order);
		assertEquals("订单提交成功", text(placed, R.id.tv_title));
		assertEquals("￥25.80", text(placed, R.id.tv_total_price));
		assertEquals("请尽快完成支付，我们将在" + order.deliveryTime + "为您配送", text(placed, R.id.tv_message));
		ViewGroup suggested = placed.findViewById(R.id.ll_goods);
		// The server suggests four goods; the first links to goods 2.
		assertEquals(4, suggested.getChildCount());
		assertEquals("红富士苹果 2.5kg", text(suggested.getChildAt(0), R.id.tv_name_item));
		suggested.getChildAt(0).performClick();
		Intent detail = awaitStarted(placed);
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(server.url("goods_detail?goods_id=2"), action(detail).href);

		placed.findViewById(R.id.btn_check_order).performClick();
		Intent orders = awaitStarted(placed);
		assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(server.url("order_menu"), action(orders).href);
		// Opening the orders finishes this screen, so a fresh one is launched below for the other
		// button.
		assertTrue(placed.isFinishing());

		OrderSubmitSuccessActivity again = orderPlaced(order);
		again.findViewById(R.id.btn_go_shopping).performClick();
		Intent home = awaitStarted(again);
		assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
		// The home tab is chosen through the startActivityExtra value, not through an action href.
		assertEquals(AppState.toHomeExtra, home.getStringExtra(AppState.startActivityExtra));
		assertTrue(again.isFinishing());
	}
}
