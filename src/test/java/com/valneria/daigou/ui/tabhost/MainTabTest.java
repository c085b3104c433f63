/*
 * Runs the main tab host as reached from LogoActivity, with the guide skipped and the launch ad
 * off. It checks that the tab buttons, the pager position and the start extras agree. As the
 * assertions show, pager pages 0 to 3 are home, category, cart and profile. Navigation aimed at
 * the tabs starts a new intent. The test hands that intent to the running activity through
 * newIntent and then reads the pager position.
 */
package com.valneria.daigou.ui.tabhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.ui.acitivty.logo.LogoActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTabTest extends AppTestBase {

	private Intent startIntent() throws Exception {
		SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
		server.state.launchAd = false;
		// The intent LogoActivity starts is reused as the tab host's own start intent.
		return awaitStarted(launch(LogoActivity.class));
	}

	private static boolean checked(MainTabActivity main, int id) {
		return ((RadioButton) main.findViewById(id)).isChecked();
	}

	private static int page(MainTabActivity main) {
		return ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem();
	}

	@Test
	public void startShowsHomeTabAndTabTapsShowAndRefreshTheirPages() throws Exception {
		MainTabActivity main = (MainTabActivity) follow(startIntent());
		idleUntil(() -> server.lastRequest("home_page") != null);
		assertTrue(checked(main, R.id.rb_home));
		assertEquals(0, page(main));

		main.findViewById(R.id.rb_category).performClick();
		assertEquals(1, page(main));
		// Showing the category page must send a goods_category request.
		idleUntil(() -> server.lastRequest("goods_category") != null);

		main.findViewById(R.id.rb_shoppingcar).performClick();
		assertEquals(2, page(main));
		assertTrue(checked(main, R.id.rb_shoppingcar));

		main.findViewById(R.id.rb_profile).performClick();
		assertEquals(3, page(main));
		idleUntil(() -> server.lastRequest("my_home_page") != null);

		main.findViewById(R.id.rb_home).performClick();
		assertEquals(0, page(main));
	}

	@Test
	public void cartCountShowsOnTheTabAndStartExtrasSelectTheTab() throws Exception {
		Intent start = startIntent();
		// An item is put in the cart of the first registered device's token before the tabs are
		// built, so the first load sees it.
		server.state.carts.add(server.state.devices().iterator().next().token, 4, 3);
		ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class, start).setup();
		MainTabActivity main = tabs.get();
		// The cart tab's text must carry the count 3 from the server.
		idleUntil(() -> text(main, R.id.rb_shoppingcar).equals("购物车(3)"));

		// The home banner's redirect.goods_category opens the tabs on the category tab.
		View home = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
		ViewPager banner = (ViewPager) home.findViewById(com.zalvolor.app.sdk.R.id.ad_viewpager);
		((View) banner.getAdapter().instantiateItem(banner, banner.getCurrentItem() + 1)).performClick();
		// The banner click starts an intent at the tab host, which is delivered to the running
		// instance as a new intent.
		tabs.newIntent(awaitStarted(main));
		assertEquals(1, page(main));
		assertTrue(checked(main, R.id.rb_category));

		// The redirectMyCartRoute action needs no href or title to reach the cart tab.
		PageNavigator.handleAction(main, new ActionDomain(ActionConstants.redirectMyCartRoute, "", ""));
		tabs.newIntent(awaitStarted(main));
		assertEquals(2, page(main));

		// The cart's "go shopping" jumps to the home tab.
		main.findViewById(R.id.btn_toshopping).performClick();
		// Each jump, including the cart's, comes back as a new intent, so each must be fed through
		// newIntent before the pager is read.
		tabs.newIntent(awaitStarted(main));
		assertEquals(0, page(main));
		assertTrue(checked(main, R.id.rb_home));

		// A new tab host started for the cart opens on it.
		Intent toCart = new Intent(context(), MainTabActivity.class).putExtra(AppState.startActivityExtra, AppState.toCartExtra);
		// A freshly launched instance reads startActivityExtra on its own start and must open on
		// page 2.
		MainTabActivity other = launch(MainTabActivity.class, toCart);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, page(other));
	}
}
