/*
 * Checks the home tab: banners, a side panel, limited-time offers, a store entry, a more link and
 * a paged hot-goods list, and where each of them leads. It also covers paging to the last hot
 * page, the back-to-top button, and recovery after a failed first load. The home view is taken
 * from the fragment the pager tags as page 0. The hot list's adapter holds two rows besides the
 * goods, so goods counts are the adapter count minus 2.
 */
package com.valneria.daigou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.ui.acitivty.logo.LogoActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import java.time.Duration;

import org.junit.Test;

public class HomeTest extends AppTestBase {

	/**
	 * Set by openHome and shared with tapped, which waits for screens started from the main
	 * activity.
	 */
	private MainTabActivity main;
	private View home;

	/**
	 * Waits until the list holds more than its two extra rows, that is, until the first hot goods
	 * have arrived.
	 */
	private void openHome() throws Exception {
		SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
		server.state.launchAd = false;
		main = (MainTabActivity) follow(awaitStarted(launch(LogoActivity.class)));
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
		home = tab.getView();
		idleUntil(() -> ((ListView) home.findViewById(R.id.listView)).getAdapter().getCount() > 2);
	}

	/**
	 * Returns the started screen's simple class name and its link. The regex strips everything up
	 * to the last dot, so ".ui.acitivty.goods.GoodsDetailActivity" becomes "GoodsDetailActivity".
	 */
	private String tapped(View view) throws Exception {
		view.performClick();
		Intent started = awaitStarted(main);
		ActionDomain action = (ActionDomain) started.getSerializableExtra(AppState.actionDomainExtra);
		return started.getComponent().getShortClassName().replaceFirst(".*\\.", "") + " " + action.href;
	}

	@Test
	public void homeShowsBannersPromotionsCategoriesAndHotGoodsAndTheirTapsOpenGoods() throws Exception {
		openHome();
		assertTrue(home.findViewById(R.id.fl_side).isShown());
		assertEquals("鲜果坊·商家自营", ((TextView) home.findViewById(R.id.tv_shangjiaziyin)).getText().toString());
		LinearLayout limited = (LinearLayout) home.findViewById(R.id.ll_limited_buy);
		assertEquals(2, limited.getChildCount());
		assertEquals("赣南脐橙 2.5kg", ((TextView) limited.getChildAt(0).findViewById(R.id.tv_limited_name)).getText().toString());
		assertEquals("热销商品", ((TextView) home.findViewById(R.id.tv_hot_title)).getText().toString());
		ListView list = (ListView) home.findViewById(R.id.listView);
		// Six hot goods come on the first page, besides the two extra rows.
		assertEquals(6, list.getAdapter().getCount() - 2);

		// The banner pager's id comes from the SDK's resources, not the app's.
		ViewPager banner = (ViewPager) home.findViewById(com.zalvolor.app.sdk.R.id.ad_viewpager);
		// instantiateItem builds the page for the current position, so there is a view to click.
		View bannerPage = (View) banner.getAdapter().instantiateItem(banner, banner.getCurrentItem());
		assertEquals("GoodsDetailActivity " + server.url("goods_detail?goods_id=1"), tapped(bannerPage));
		assertEquals("GoodsDetailActivity " + server.url("goods_detail?goods_id=4"), tapped(limited.getChildAt(0)));
		assertEquals("GoodsListActivity " + server.url("goods_list?store_id=1"), tapped(home.findViewById(R.id.ll_shangjiaziyin)));
		assertEquals("GoodsListActivity " + server.url("goods_list"), tapped(home.findViewById(R.id.more)));
		// Position 0 is an extra row, so the first hot goods sits at position 1.
		View firstHot = list.getAdapter().getView(1, null, list);
		assertEquals("GoodsDetailActivity " + server.url("goods_detail?goods_id=1"), tapped(firstHot));

		// Closing the side panel hides it.
		home.findViewById(R.id.btn_close_side).performClick();
		assertFalse(home.findViewById(R.id.fl_side).isShown());
	}

	@Test
	public void scrollingToTheEndLoadsMoreHotGoodsAndTheTopButtonGoesBack() throws Exception {
		openHome();
		ListView list = (ListView) home.findViewById(R.id.listView);
		// Selecting the last row and laying out makes the list load page 2: 6 more goods, 12 in
		// all.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the list out
		idleUntil(() -> list.getAdapter().getCount() - 2 == 12);
		// The page after the last (page 3) is empty and ends the list: scrolling there again asks nothing more.
		scrollDown(list);
		idleUntil(() -> "3".equals(server.lastRequest("home_page").param("page")));
		Thread.sleep(300); // its answer arrives
		// The answer is posted to the main looper, which is idled so the app handles it before the
		// next check.
		shadowOf(Looper.getMainLooper()).idle();
		assertScrollingDownAgainAsksNothing(list);
		assertTrue(home.findViewById(R.id.iv_move_top).isShown());

		// The smooth scroll itself is not run: under Robolectric its frames can run on without end.
		home.findViewById(R.id.iv_move_top).performClick();
		// Robolectric records the smooth scroll's target; position 0 shows the button asks for the
		// top.
		assertEquals(0, shadowOf(list).getSmoothScrolledPosition());
	}

	@Test
	public void aFailedLoadOffersReloadAndATapLoadsTheHomePage() throws Exception {
		// The logo screen is launched while the server is still up. The server is stopped only
		// before following into the main tab, so the home page's first load fails.
		SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
		server.state.launchAd = false;
		Intent start = awaitStarted(launch(LogoActivity.class));
		// The port is kept so the restarted server answers at the address the app already uses.
		int port = server.port();
		server.stop();
		main = (MainTabActivity) follow(start);
		home = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
		// The failed load leaves a tap-to-reload message in place of the list.
		idleUntil(() -> ((TextView) home.findViewById(R.id.tv_message)).getText().toString().equals("轻触重新加载"));

		server = new shopserver.ShopServer(port).start();
		// Tapping the progress view retries the load.
		home.findViewById(R.id.progressBar_View).performClick();
		ListView list = (ListView) home.findViewById(R.id.listView);
		// 8 is the first page's 6 goods plus the two extra rows.
		idleUntil(() -> list.getAdapter().getCount() == 8);
		assertFalse(home.findViewById(R.id.progressBar_View).isShown());
	}
}
