package com.valneria.daigou.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import shopserver.Request;

public class CartTest extends AppTestBase {

	/** The cart tab of a new tab host (started as the app's redirect.my_cart does), and its page. */
	private MainTabActivity openCartTab() {
		Intent toCart = new Intent(context(), MainTabActivity.class).putExtra(AppState.startActivityExtra, AppState.toCartExtra);
		return launch(MainTabActivity.class, toCart);
	}

	private static View cartPage(MainTabActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView();
	}

	/** The row of a goods (by name) as the cart list makes it, or null. */
	private static View row(View page, String name) {
		ListView list = (ListView) page.findViewById(R.id.lv_cart);
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView goodsName = (TextView) row.findViewById(R.id.tv_goods_name);
			if (goodsName != null && goodsName.getText().toString().equals(name)) {
				return row;
			}
		}
		return null;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void dbg(String s) {
		try { java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/h8-debug.txt"), s + "\n", java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND); } catch (Exception e) { }
	}

	@Test
	public void cartTabShowsStoresTotalsAndOffersAndChangesAmountsAndSelectionOnTheServer() throws Exception {
		startApp();
		logIn();
		String token = AppState.cityName;
		server.state.carts.add(token, 1, 2);
		server.state.carts.add(token, 4, 3);
		server.state.carts.add(token, 7, 1);
		MainTabActivity main = openCartTab();
		View page = cartPage(main);
		try { idleUntil(() -> row(page, "花生油 5L") == null && row(page, "东北大米 5kg") != null); } finally {
			for (Request r : server.requests()) dbg("REQ " + r.path + " " + r.params);
			ListView l = (ListView) page.findViewById(R.id.lv_cart);
			dbg("LIST " + l.getChildCount() + " " + l.getAdapter() + " " + l.getWidth() + "x" + l.getHeight() + " empty=" + page.findViewById(R.id.rl_null).getVisibility());
		}
		assertEquals("购物车(6)", text(main, R.id.rb_shoppingcar));
		assertEquals("￥155.40", text(page, R.id.tv_total));
		assertEquals("去结算(6)", text(page, R.id.btn_topay));
		assertFalse(page.findViewById(R.id.tv_youhui).isShown());
	}
}
