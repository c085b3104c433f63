/*
 * Robolectric tests of the order detail screen, run against the in-process shop server. Each test
 * logs in with a saved address, places an order through the base class, and may set the order's
 * status straight on the server's order object, which is the same object the server answers from.
 * The test then opens the detail screen and checks what it shows for that status. It taps cancel,
 * delete, confirm or call, and idles the main looper until the screen shows the server's new
 * state.
 */
package com.valneria.daigou.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.valneria.daigou.ui.acitivty.order.OrderDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Orders;

public class OrderDetailTest extends MyOrdersTestBase {

	/**
	 * Dialogs are not Views, so the View-based text helper cannot search them; this reads a text
	 * view inside a dialog instead.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the raw visibility constant, so callers compare it with View.VISIBLE or View.GONE.
	 */
	private static int shownIf(OrderDetailActivity detail, int id) {
		return detail.findViewById(id).getVisibility();
	}

	@Test
	public void anUnpaidOrderShowsItAllAndIsCancelledAfterAskingThenDeleted() throws Exception {
		logInWithAddress();
		// Per-store remark JSON that placeOrder sends. Only the store with ownerid 2 gets one, so
		// the second group shows it and the first hides its remarks row.
		remark = "[{\"ownerid\":2,\"user_remark\":\"请放门口\"}]";
		// Arguments after the pay way are (goods id, number) pairs: goods 1 twice and goods 7
		// once, from two stores.
		Orders.Order order = placeOrder(Orders.ALIPAY, 1, 2, 7, 1);
		OrderDetailActivity detail = openDetail(0, 0);

		assertEquals(order.number, text(detail, R.id.tv_order_no));
		assertEquals("待付款", text(detail, R.id.tv_order_state));
		assertEquals("张三", text(detail, R.id.tv_name));
		assertEquals("13912345678", text(detail, R.id.tv_phonenum));
		assertEquals("北京 朝阳区张三家", text(detail, R.id.tv_address));
		assertEquals("支付宝", text(detail, R.id.tv_order_pay_type));
		assertEquals(CheckoutTest.tomorrow() + " 09:00-12:00", text(detail, R.id.tv_ship_time));
		// The total adds up as goods ￥65.70 plus run fee ￥6.00 minus discount ￥0.00, giving the
		// ￥71.70 below.
		assertEquals("￥65.70", text(detail, R.id.tv_goods_total_price));
		assertEquals("￥6.00", text(detail, R.id.tv_run_fee));
		assertEquals("￥-0.00", text(detail, R.id.tv_discount_amount));
		assertEquals("应付金额:", text(detail, R.id.tv_pay_text));
		assertEquals("￥71.70", text(detail, R.id.tv_order_price));
		assertTrue(text(detail, R.id.tv_order_time).startsWith("下单时间: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		// The order time's parent holds one child, so its label appears only once.
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.tv_order_time).getParent()).getChildCount()); // its label once
		// The pay countdown starts at 30:00, so a read within the first ten seconds matches either
		// 30:00 or 29:50-29:59.
		assertTrue(text(detail, R.id.tv_remain_time).matches("(29:5\\d|30:00)"));
		assertEquals("超时未支付的订单将自动取消", text(detail, R.id.tv_refund_msg));
		ViewGroup groups = detail.findViewById(R.id.ll_goods_list);
		assertEquals(2, groups.getChildCount());
		assertEquals("鲜果坊", text(groups.getChildAt(0), R.id.tv_group_name));
		assertEquals("红富士苹果 500g", text(groups.getChildAt(0), R.id.tv_goods_name));
		assertEquals("数量：2", text(groups.getChildAt(0), R.id.tv_goods_num));
		assertEquals(View.GONE, groups.getChildAt(0).findViewById(R.id.ll_remarks).getVisibility());
		assertEquals("粮油铺", text(groups.getChildAt(1), R.id.tv_group_name));
		assertEquals("请放门口", text(groups.getChildAt(1), R.id.tv_remarks));
		assertEquals(View.VISIBLE, shownIf(detail, R.id.ll_to_pay));
		assertEquals(View.GONE, shownIf(detail, R.id.btn_buy_again));
		assertEquals(View.GONE, shownIf(detail, R.id.btn_to_call));
		assertEquals("取消订单", text(detail, R.id.btn_left));

		// Cancelling asks first; "no" keeps the order.
		detail.findViewById(R.id.btn_left).performClick();
		// The confirmation is the most recent dialog shown.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("取消订单后，相关赠品与促销优惠将一并取消，是否继续?", text(ask, R.id.tv_content));
		ask.findViewById(R.id.tv_no).performClick();
		// Answering "no" sends no cancel_order request at all.
		assertEquals(null, server.lastRequest("cancel_order"));
		detail.findViewById(R.id.btn_left).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
		// The cancel is a server round trip, so the looper is idled until the state label changes.
		idleUntil(() -> text(detail, R.id.tv_order_state).equals("已取消"));
		assertEquals(Orders.CANCELLED, order.status);
		assertEquals("应付金额:", text(detail, R.id.tv_pay_text)); // it was never paid
		// Cancelling returns the two units of goods 1 to stock, so it reads 100 again. Compare the
		// refused cancel in the last test, where one unit stays taken at 99.
		assertEquals(100, server.state.catalog.goods(1).stock);
		assertEquals(View.GONE, shownIf(detail, R.id.ll_to_pay));
		assertEquals(View.VISIBLE, shownIf(detail, R.id.btn_buy_again));

		// A cancelled order can be deleted: the screen closes.
		assertEquals("删除订单", text(detail, R.id.btn_left));
		detail.findViewById(R.id.btn_left).performClick();
		// Deleting finishes the activity; the test waits on isFinishing, not on a label.
		idleUntil(detail::isFinishing);
		assertEquals(Orders.DELETED, order.status);
	}

	@Test
	public void aPaidOrderIsCancelledForARefundAndThenCustomerServiceCanBeCalled() throws Exception {
		logInWithAddress();
		Orders.Order order = placeOrder(Orders.WEIXIN, 4, 1);
		// The status is set directly, which skips paying, so the screen opens as paid.
		order.status = Orders.PAID;
		OrderDetailActivity detail = openDetail(0, 0);
		assertEquals("待配送", text(detail, R.id.tv_order_state));
		assertEquals("实付金额:", text(detail, R.id.tv_pay_text));
		// The refund message row is hidden until a paid order is cancelled.
		assertEquals(View.GONE, shownIf(detail, R.id.ll_refund_msg));

		detail.findViewById(R.id.btn_left).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
		idleUntil(() -> text(detail, R.id.tv_order_state).equals("退款中"));
		// For a paid order the same left button posts returned_order, not cancel_order.
		assertEquals("POST", server.lastRequest("returned_order").method);
		assertEquals(Orders.REFUNDING, order.status);
		assertEquals("订单已取消，货款将在3个工作日内原路退回，如有疑问请联系客服", text(detail, R.id.tv_refund_msg));
		assertEquals(View.VISIBLE, shownIf(detail, R.id.iv_warn));
		// The left button disappears while a refund is running, so the order cannot be cancelled
		// twice.
		assertEquals(View.GONE, shownIf(detail, R.id.btn_left));

		detail.findViewById(R.id.btn_to_call).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("客服时间: 9:00-21:00", text(call, R.id.tv_service_time));
		call.findViewById(R.id.ll_call).performClick();
		// The call row starts an ACTION_DIAL intent. That opens the dialer with the number filled
		// in and places no call.
		Intent dial = awaitStarted(detail);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-820-8820", dial.getDataString());
	}

	@Test
	public void aDeliveredOrderIsConfirmedAsReceived() throws Exception {
		logInWithAddress();
		Orders.Order order = placeOrder(Orders.ALIPAY, 3, 1);
		// Delivering is the only state in these tests whose detail shows the confirm button.
		order.status = Orders.DELIVERING;
		OrderDetailActivity detail = openDetail(0, 0);
		assertEquals(View.GONE, shownIf(detail, R.id.btn_left));
		assertEquals(View.GONE, shownIf(detail, R.id.btn_to_opinion));

		detail.findViewById(R.id.btn_confirm).performClick();
		// Confirming receipt is a server call; the state label turns to completed when it returns.
		idleUntil(() -> text(detail, R.id.tv_order_state).equals("已完成"));
		assertEquals(Orders.RECEIVED, order.status);
		assertEquals(View.GONE, shownIf(detail, R.id.btn_confirm));
		assertEquals(View.VISIBLE, shownIf(detail, R.id.btn_to_opinion));
		assertEquals("删除订单", text(detail, R.id.btn_left));
	}

	@Test
	public void anActionTheOrderNoLongerOffersIsRefusedAndTheOrderStaysAsItIs() throws Exception {
		logInWithAddress();
		Orders.Order order = placeOrder(Orders.ALIPAY, 1, 1);
		OrderDetailActivity detail = openDetail(0, 0);
		// The status changes after the screen has loaded, so the screen still offers the unpaid
		// order's cancel.
		order.status = Orders.PAID;

		detail.findViewById(R.id.btn_left).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
		// The server refuses the stale action, and the app shows the "state changed, please
		// refresh" toast.
		idleUntil(() -> "订单状态已变化，请刷新".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Orders.PAID, order.status);
		// Stock stays at 99 because the unit taken by the one-item order is not returned.
		assertEquals(99, server.state.catalog.goods(1).stock);
	}
}
