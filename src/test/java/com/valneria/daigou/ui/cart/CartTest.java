/*
 * Runs the cart through the real screens and the in-process server. After login, cart lines are
 * seeded on the server for the session token, the cart tab is opened, and each tap is followed to
 * the cart change on the server and to the totals, counts and offers the page shows. Goods 1 are
 * the apples, 4 the oranges and 7 the rice, which is alone in the second store.
 */
package com.valneria.daigou.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.cart.ShopCartActvitiy;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;

import com.zalvolor.app.sdk.domain.ActionDomain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CartTest extends AppTestBase {

	/** A new tab host on its cart tab, started as the app's redirect.my_cart starts it. */
	private MainTabActivity openCartTab() {
		Intent toCart = new Intent(context(), MainTabActivity.class).putExtra(AppState.startActivityExtra, AppState.toCartExtra);
		return launch(MainTabActivity.class, toCart);
	}

	private static View cartPage(MainTabActivity main) {
		// The tag has the android:switcher:<pager id>:<position> form that FragmentPagerAdapter
		// gives its pages, and position 2 is the cart.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView();
	}

	/** The goods name on a list position, or null for a store row. */
	private static String text(ListView list, int position) {
		TextView name = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_goods_name);
		return name == null ? null : name.getText().toString();
	}

	private static View group(View page, int index) {
		ListView list = (ListView) page.findViewById(R.id.lv_cart);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// index counts down past each store header, and the post-decrement means index 1 skips
			// the first header (1 is not 0, so index becomes 0) and returns the second.
			if (row.findViewById(R.id.tv_group_name) != null && index-- == 0) {
				return row;
			}
		}
		return null;
	}

	private static View footer(View page) {
		ListView list = (ListView) page.findViewById(R.id.lv_cart);
		// The footer is the adapter's last item, the one holding the offer list.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void cartTabShowsStoresTotalsAndOffersAndChangesAmountsAndSelectionOnTheServer() throws Exception {
		startApp();
		logIn();
		String token = AppState.token;
		// Seeds 2 apples, 3 oranges and 1 rice, which makes the 6 shown on the tab label and the
		// pay button.
		server.state.carts.add(token, 1, 2);
		server.state.carts.add(token, 4, 3);
		server.state.carts.add(token, 7, 1);
		MainTabActivity main = openCartTab();
		View page = cartPage(main);
		idleUntil(() -> cartRow(page, "东北大米 5kg") != null);
		// text(main, ...) uses the inherited Activity overload, while text(page, ...) uses the
		// View one above.
		assertEquals("购物车(6)", text(main, R.id.rb_shoppingcar));
		// The totals below fit unit prices of ￥9.90 for apples, ￥29.90 for oranges and ￥45.90 for
		// rice: 2×9.90 + 3×29.90 + 45.90 = 155.40, with three oranges (89.70) still under 99.
		assertEquals("￥155.40", text(page, R.id.tv_total));
		assertEquals("去结算(6)", text(page, R.id.btn_topay));
		assertFalse(page.findViewById(R.id.tv_youhui).isShown());
		assertEquals("鲜果坊", text(group(page, 0), R.id.tv_group_name));
		assertEquals("粮油铺", text(group(page, 1), R.id.tv_group_name));

		// The plus button sends the new amount; four oranges reach their full reduction.
		cartRow(page, "赣南脐橙 2.5kg").findViewById(R.id.iv_add).performClick();
		// Four oranges come to 119.60, which passes 99, so 10.00 comes off: 19.80 + 119.60 + 45.90
		// − 10 = 175.30.
		idleUntil(() -> text(page, R.id.tv_total).equals("￥175.30"));
		assertEquals(4, server.state.carts.number(token, 4));
		assertEquals("4", server.lastRequest("edit_cart").param("goods_number"));
		assertEquals("已优惠￥10.00", text(page, R.id.tv_youhui));
		assertEquals("购物车(7)", text(main, R.id.rb_shoppingcar));
		ViewGroup offers = (ViewGroup) footer(page).findViewById(R.id.ll_more_favorable);
		assertEquals(4, offers.getChildCount());
		assertEquals("新人券：满100.00元减20.00元，结算时可用", text(offers.getChildAt(1), R.id.tv_favorable_info));
		assertEquals("赣南脐橙 2.5kg 满99减10，已减10.00元", text(offers.getChildAt(3), R.id.tv_favorable_info));

		// The rice is at its minimum amount: its minus button does nothing.
		int requests = server.requests().size();
		// Comparing the request count before and after shows that the click sent nothing.
		cartRow(page, "东北大米 5kg").findViewById(R.id.iv_min).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(requests, server.requests().size());

		// The number pad types a new amount.
		EditText apples = cartRow(page, "红富士苹果 500g").findViewById(R.id.ed_num);
		// A touch down on the amount field opens the number pad as a popup window, which is read
		// back as the latest popup Robolectric recorded.
		apples.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pad.findViewById(R.id.keyboard_btn5).performClick();
		pad.findViewById(R.id.tv_keyboard_enter).performClick();
		// Five apples add 3 × 9.90 = 29.70, so 175.30 + 29.70 = 205.00.
		idleUntil(() -> text(page, R.id.tv_total).equals("￥205.00"));
		assertEquals(5, server.state.carts.number(token, 1));

		// Unselecting the rice leaves it out of the totals; selecting all brings it back.
		cartRow(page, "东北大米 5kg").findViewById(R.id.iv_select).performClick();
		// Leaving the rice out takes 45.90 off the total (205.00 − 45.90 = 159.10) and one unit
		// off the count (10 − 1 = 9).
		idleUntil(() -> text(page, R.id.tv_total).equals("￥159.10"));
		assertEquals("去结算(9)", text(page, R.id.btn_topay));
		assertFalse(server.state.carts.line(token, 7).selected);
		page.findViewById(R.id.ll_selectall).performClick();
		idleUntil(() -> text(page, R.id.tv_total).equals("￥205.00"));
		assertTrue(server.state.carts.line(token, 7).selected);
		assertEquals("去结算(10)", text(page, R.id.btn_topay));

		// A tapped row opens the goods of that row, in whichever store it stands.
		ListView list = (ListView) page.findViewById(R.id.lv_cart);
		int position = 0;
		// Positions count the store headers too, so the rice's position is found by walking the
		// list.
		while (!"东北大米 5kg".equals(text(list, position))) {
			position++;
		}
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent detail = awaitStarted(main);
		assertEquals(server.url("goods_detail?goods_id=7"), ((ActionDomain) detail.getSerializableExtra(AppState.actionDomainExtra)).href);

		// Edit mode: the select icon removes the goods (and a store left empty).
		page.findViewById(R.id.tv_editor).performClick();
		assertEquals("完成", text(page, R.id.tv_editor));
		cartRow(page, "东北大米 5kg").findViewById(R.id.iv_select).performClick();
		assertNull(cartRow(page, "东北大米 5kg"));
		assertNull(group(page, 1));
	}

	@Test
	public void theCartTabComesBackWhenTheSystemRecreatesTheScreen() throws Exception {
		startApp();
		logIn();
		server.state.carts.add(AppState.token, 1, 2);
		Intent toCart = new Intent(context(), MainTabActivity.class).putExtra(AppState.startActivityExtra, AppState.toCartExtra);
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, toCart).setup();
		idleUntil(() -> cartRow(cartPage(controller.get()), "红富士苹果 500g") != null);

		// A rotation: the system builds the cart page again and it shows the cart as a tab.
		controller.recreate();
		// controller.get() now returns the rebuilt activity, so the page has to be looked up
		// again.
		View page = cartPage(controller.get());
		idleUntil(() -> cartRow(page, "红富士苹果 500g") != null);
		assertTrue(page.findViewById(R.id.view_bottom).isShown());
	}

	@Test
	public void anEmptyCartOnItsOwnScreenOffersLoginAndGoingShopping() throws Exception {
		startApp();
		// Started without logIn, so the cart has no session and shows its empty state.
		ShopCartActvitiy cart = launch(ShopCartActvitiy.class);
		idleUntil(() -> shown(cart, R.id.rl_null));
		assertTrue(shown(cart, R.id.btn_to_login));
		assertFalse(shown(cart, R.id.rl_allcount));
		assertFalse(shown(cart, R.id.tv_editor));

		cart.findViewById(R.id.btn_toshopping).performClick();
		Intent shopping = awaitStarted(cart);
		assertEquals(MainTabActivity.class.getName(), shopping.getComponent().getClassName());
		// getIntExtra falls back to -1, which fails the check if the tab index is missing.
		assertEquals(MainTabActivity.TABHOST_INDEX_SHOPPING, shopping.getIntExtra(MainTabActivity.INTENT_EXTRA_TAB_INDEX, -1));
		cart.findViewById(R.id.iv_left).performClick();
		assertTrue(cart.isFinishing());
	}
}
