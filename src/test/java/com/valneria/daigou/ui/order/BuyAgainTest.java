/*
 * Tests the buy-again button for received or delivering orders, from the orders list and from an
 * order's detail. Orders are placed through MyOrdersTestBase.placeOrder as the checkout would
 * place them, and their status is then set on the server's own order object. Ordinary goods go
 * back into the cart and open the cart tab. An order with presale goods goes to the checkout
 * instead.
 */
package com.valneria.daigou.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.order.BalanceCenterActivity;
import com.valneria.daigou.ui.acitivty.order.MyOrderActivity;
import com.valneria.daigou.ui.acitivty.order.OrderDetailActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Orders;

public class BuyAgainTest extends MyOrdersTestBase {

	@Test
	public void buyingAgainPutsTheGoodsBackInTheCartAndOpensTheCartTab() throws Exception {
		logInWithAddress();
		// Goods and numbers come in pairs: goods 1 twice and goods 7 once; setting status to
		// RECEIVED puts the order on the history tab.
		placeOrder(Orders.ALIPAY, 1, 2, 7, 1).status = Orders.RECEIVED;
		MyOrderActivity orders = openOrders(server.url("order_menu"));
		// Tab 1 is history; the helper waits until at least one order is listed.
		ListView history = orderList(orders, 1, 1);

		row(history, 0).findViewById(R.id.btn_buy_again).performClick();
		Intent cart = awaitStarted(orders);
		assertEquals(MainTabActivity.class.getName(), cart.getComponent().getClassName());
		assertEquals(AppState.toCartExtra, cart.getStringExtra(AppState.startActivityExtra));
		assertTrue(orders.isFinishing());
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		// The cart gains 2 of goods 1 and 1 of goods 7, so the cart tab badge reads 3.
		assertEquals(2, server.state.carts.number(AppState.token, 1));
		assertEquals(1, server.state.carts.number(AppState.token, 7));
		cartTab("3");
	}

	@Test
	public void anOrderWithPresaleGoodsIsBoughtAgainAtCheckout() throws Exception {
		logInWithAddress();
		// Goods 6, once, is the presale case; buy again from the detail opens the checkout rather
		// than the cart.
		placeOrder(Orders.ALIPAY, 6, 1).status = Orders.RECEIVED;
		OrderDetailActivity detail = openDetail(1, 0);

		detail.findViewById(R.id.btn_buy_again).performClick();
		BalanceCenterActivity checkout = loaded((BalanceCenterActivity) follow(awaitStarted(detail)));
		assertEquals("智利车厘子 1kg", text(storeGroup(checkout, 0), R.id.tv_goods_name));
		assertEquals("￥95.90", text(checkout, R.id.tv_order_price));
		// Buying a presale order again leaves the cart empty; the goods go only to the checkout.
		assertEquals(0, server.state.carts.count(AppState.token));

		// The checkout then places the order as usual.
		checkout.findViewById(R.id.ll_shipTime).performClick();
		confirmTime();
		checkout.findViewById(R.id.btn_submit).performClick();
		awaitStarted(checkout);
		// The new order is for goods 6 alone, and the user now has two orders: the placed one and
		// this one.
		assertEquals("6", server.lastRequest("pay_info").param("goods_ids"));
		assertEquals(2, server.state.orders.of(seedUser().id).size());
	}

	@Test
	public void anOrderWithAStoreWithoutGoodsIsBoughtAgainFromEitherList() throws Exception {
		logInWithAddress();
		Orders.Order delivering = placeOrder(Orders.ALIPAY, 7, 1);
		delivering.status = Orders.DELIVERING;
		// Each order gets an extra store group with null goods, and buy again must still work from
		// both the recent and the history lists.
		delivering.groups.add(new Orders.Group(1, "鲜果坊", null));
		Orders.Order received = placeOrder(Orders.ALIPAY, 1, 2);
		received.status = Orders.RECEIVED;
		received.groups.add(new Orders.Group(2, "粮油铺", null));

		MyOrderActivity orders = openOrders(server.url("order_menu"));
		// Tab 0 lists the delivering order, and tab 1 the received one.
		row(orderList(orders, 0, 1), 0).findViewById(R.id.btn_buy_again).performClick();
		assertEquals(MainTabActivity.class.getName(), awaitStarted(orders).getComponent().getClassName());
		assertEquals(1, server.state.carts.number(AppState.token, 7));

		MyOrderActivity again = openOrders(server.url("order_menu"));
		row(orderList(again, 1, 1), 0).findViewById(R.id.btn_buy_again).performClick();
		assertEquals(MainTabActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
		assertEquals(2, server.state.carts.number(AppState.token, 1));
	}
}
