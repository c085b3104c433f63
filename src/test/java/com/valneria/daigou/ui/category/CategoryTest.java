/*
 * Drives the app from its logo screen to the category tab as a user does, then checks it against
 * the shop server's data. The group list and the sub-category grid must both fill, and choosing
 * another group must swap the grid's contents. A sub-category tap and the search icon must each
 * start the expected screen carrying the link the app built. The tab's view comes from the
 * fragment the support pager adapter tags as page 1. Each check waits with idleUntil, because the
 * adapters are set only after the server answers.
 */
package com.valneria.daigou.ui.category;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.ui.acitivty.goods.GoodsListActivity;
import com.valneria.daigou.ui.acitivty.home.SearchActivity;
import com.valneria.daigou.ui.acitivty.logo.LogoActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import org.junit.Test;

public class CategoryTest extends AppTestBase {

	/**
	 * Reads the text of the TextView with the given id inside a list or grid row.
	 */
	private static String name(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void categoryTabShowsGroupsAndSubCategoriesWhoseTapOpensTheirGoodsList() throws Exception {
		// Marks the first-start guide as seen and turns off the launch ad, so the logo screen
		// leads straight to the main tab.
		SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
		server.state.launchAd = false;
		MainTabActivity main = (MainTabActivity) follow(awaitStarted(launch(LogoActivity.class)));
		main.findViewById(R.id.rb_category).performClick();
		View category = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView();
		ListView groups = (ListView) category.findViewById(R.id.lv_category);
		GridView subs = (GridView) category.findViewById(R.id.gv_goods);
		// Both adapters must exist before any count is read; checking only one could read the
		// other as null.
		idleUntil(() -> groups.getAdapter() != null && subs.getAdapter() != null);
		assertEquals(3, groups.getAdapter().getCount());
		assertEquals("新鲜水果", name(groups.getAdapter().getView(0, null, groups), R.id.tv));
		assertEquals(3, subs.getAdapter().getCount());

		// Clicking position 1, the second group, reloads the grid, so its count drops from the
		// first group's 3 to 2.
		groups.performItemClick(groups.getAdapter().getView(1, null, groups), 1, 1);
		assertEquals(2, subs.getAdapter().getCount());
		View rice = subs.getAdapter().getView(0, null, subs);
		assertEquals("大米面粉", name(rice, R.id.tv_category_name));
		// Clicking the grid cell itself, not performItemClick, is what starts the goods list here.
		rice.performClick();
		Intent list = awaitStarted(main);
		assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
		// The list is opened through an ActionDomain whose href is the server's goods_list link
		// for this sub-category, with the title passed separately.
		assertEquals(server.url("goods_list?category_id=21"),
				((ActionDomain) list.getSerializableExtra(AppState.actionDomainExtra)).href);
		assertEquals("大米面粉", list.getStringExtra("extra_title"));

		// The search icon sits on the category tab's own header, so it is found in the fragment's
		// view rather than the activity.
		category.findViewById(R.id.iv_right).performClick();
		Intent search = awaitStarted(main);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(server.url("hot_word_searched"),
				((ActionDomain) search.getSerializableExtra(AppState.actionDomainExtra)).href);
	}
}
