/*
 * Robolectric test of the order track screen, reached from a delivering order's track button in
 * the list. The test checks that the steps are listed newest first and that only the current step
 * is highlighted. It also checks the goods summary and that the order row opens the detail screen.
 */
package com.valneria.daigou.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.valneria.daigou.R;
import com.valneria.daigou.ui.acitivty.order.MyOrderActivity;
import com.valneria.daigou.ui.acitivty.order.OrderDetailActivity;
import com.valneria.daigou.ui.acitivty.order.OrderTrackActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import shopserver.Orders;

public class OrderTrackTest extends MyOrdersTestBase {

	/**
	 * Returns the drawable resource the step's point image was created from, so the highlighted
	 * point_h can be told from the plain point_n.
	 */
	private static int point(View step) {
		return shadowOf(((ImageView) step.findViewById(R.id.iv_point)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theTrackShowsTheOrdersStepsTheCurrentOneMarkedFirst() throws Exception {
		logInWithAddress();
		// Three units in total: goods 1 twice and goods 7 once.
		Orders.Order order = placeOrder(Orders.ALIPAY, 1, 2, 7, 1);
		order.status = Orders.DELIVERING;
		MyOrderActivity orders = openOrders(server.url("order_menu"));
		ListView recent = orderList(orders, 0, 1);
		row(recent, 0).findViewById(R.id.btn_order_track).performClick();
		// follow launches the activity the intent names, so the track screen can be inspected.
		OrderTrackActivity track = (OrderTrackActivity) follow(awaitStarted(orders));
		ListView steps = track.findViewById(R.id.listview);
		// Waits until the adapter is set and all three steps are laid out.
		idleUntil(() -> steps.getAdapter() != null && steps.getChildCount() == 3);

		// 2 + 1 = 3 units. Two distinct goods use the multi-goods row and hide the single-goods
		// row.
		assertEquals("共3件", text(track, R.id.tv_count));
		assertEquals(2, ((ViewGroup) track.findViewById(R.id.ll_goods_more)).getChildCount());
		assertEquals(View.GONE, track.findViewById(R.id.ll_goods_single).getVisibility());
		assertEquals("商品配送中，预计" + CheckoutTest.tomorrow() + " 09:00-12:00送达", text(steps.getChildAt(0), R.id.tv_info));
		assertEquals(R.drawable.point_h, point(steps.getChildAt(0)));
		// The current step's text is disabled, and older steps stay enabled, which gives the two
		// styles.
		assertFalse(steps.getChildAt(0).findViewById(R.id.tv_info).isEnabled());
		assertEquals("付款成功", text(steps.getChildAt(1), R.id.tv_info));
		assertEquals(R.drawable.point_n, point(steps.getChildAt(1)));
		assertTrue(steps.getChildAt(1).findViewById(R.id.tv_info).isEnabled());
		assertEquals("订单已提交", text(steps.getChildAt(2), R.id.tv_info));
		assertTrue(text(steps.getChildAt(2), R.id.tv_date).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		// The connector above the first step and below the last are hidden, so the timeline has
		// open ends.
		assertEquals(View.INVISIBLE, steps.getChildAt(0).findViewById(R.id.line_top).getVisibility());
		assertEquals(View.INVISIBLE, steps.getChildAt(2).findViewById(R.id.line_bottom).getVisibility());

		// The order opens its detail.
		track.findViewById(R.id.ll_order).performClick();
		Intent detail = awaitStarted(track);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
	}
}
