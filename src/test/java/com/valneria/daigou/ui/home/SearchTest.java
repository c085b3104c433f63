/*
 * Tests the search screen reached from the category tab's search icon. It covers hot words, a
 * typed keyword that opens a goods list, the clear button, and search history that is saved, shown
 * again, reused and cleared. The history is kept in shared preferences, so a second search screen
 * opened in the same test shows what the first one saved.
 */
package com.valneria.daigou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SearchTest extends AppTestBase {

	/**
	 * Kept across calls so a second openSearch reuses the same main tab instead of launching the
	 * app again.
	 */
	private MainTabActivity main;
	private View category;

	/** Opens the search screen with the category tab's search icon, as a user does. */
	private SearchActivity openSearch() throws Exception {
		// Only the first call in a test launches the app; later calls just tap the icon again.
		if (main == null) {
			SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
			server.state.launchAd = false;
			main = (MainTabActivity) follow(awaitStarted(launch(LogoActivity.class)));
			main.findViewById(R.id.rb_category).performClick();
			category = main.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView();
			idleUntil(() -> ((GridView) category.findViewById(R.id.gv_goods)).getAdapter() != null);
		}
		// Each tap starts a new SearchActivity, which reads the saved history afresh.
		category.findViewById(R.id.iv_right).performClick();
		SearchActivity search = (SearchActivity) follow(awaitStarted(main));
		idleUntil(() -> shown(search, R.id.ll_hot_search));
		return search;
	}

	/**
	 * Each child of a hot-word row is a TextView holding one word.
	 */
	private static List<String> words(LinearLayout row) {
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			words.add(((TextView) row.getChildAt(i)).getText().toString());
		}
		return words;
	}

	@Test
	public void typedKeywordOpensItsGoodsListAndEntersTheHistory() throws Exception {
		SearchActivity search = openSearch();
		assertEquals(List.of("苹果梨", "柑橘橙柚", "进口水果", "大米面粉"), words(search.findViewById(R.id.ll_search_firstrow)));
		assertEquals(List.of("食用油", "坚果炒货", "饮料"), words(search.findViewById(R.id.ll_search_secondrow)));
		// With no history yet, the history block is hidden.
		assertFalse(shown(search, R.id.ll_search_history));

		((EditText) search.findViewById(R.id.et_search)).setText(" 苹果 ");
		search.findViewById(R.id.btn_search).performClick();
		GoodsListActivity list = (GoodsListActivity) follow(awaitStarted(search));
		idleUntil(() -> shown(list, R.id.tv_top_info));
		assertEquals("苹果", server.lastRequest("goods_list").param("keyword"));
		assertEquals("苹果", text(list, R.id.tv_title_info));
		assertEquals("搜索“苹果”，共3件商品", text(list, R.id.tv_top_info));

		// The search screen stays underneath the list and now shows the searched keyword as its
		// only history entry.
		assertTrue(shown(search, R.id.ll_search_history));
		ListView history = search.findViewById(R.id.lv_search_history);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("苹果", history.getAdapter().getItem(0));
	}

	@Test
	public void hotWordAndHistoryEntrySearchClearsWorkAndAnEmptyKeywordIsNotSearched() throws Exception {
		SearchActivity search = openSearch();
		EditText input = search.findViewById(R.id.et_search);
		// With an empty keyword the search button starts nothing.
		search.findViewById(R.id.btn_search).performClick();
		assertNull(shadowOf(search).getNextStartedActivity());

		// Typing shows the delete button, which empties the field and hides itself again.
		input.setText("橙");
		assertTrue(shown(search, R.id.btn_search_delete));
		search.findViewById(R.id.btn_search_delete).performClick();
		assertEquals("", input.getText().toString());
		assertFalse(shown(search, R.id.btn_search_delete));

		((LinearLayout) search.findViewById(R.id.ll_search_firstrow)).getChildAt(1).performClick();
		Intent hot = awaitStarted(search);
		assertEquals(GoodsListActivity.class.getName(), hot.getComponent().getClassName());
		assertEquals("柑橘橙柚", hot.getStringExtra(AppState.searchTextExtra));

		// The next search screen shows the saved history; an entry searches again, and clearing empties it.
		SearchActivity again = openSearch();
		ListView history = again.findViewById(R.id.lv_search_history);
		assertTrue(shown(again, R.id.ll_search_history));
		assertEquals(1, history.getAdapter().getCount());
		history.getAdapter().getView(0, null, history).performClick();
		assertEquals("柑橘橙柚", awaitStarted(again).getStringExtra(AppState.searchTextExtra));

		// Clearing hides the block, empties the list and removes every saved entry from the
		// search_history preferences.
		again.findViewById(R.id.tv_clear_history).performClick();
		assertFalse(shown(again, R.id.ll_search_history));
		assertEquals(0, history.getAdapter().getCount());
		assertTrue(context().getSharedPreferences("search_history", Context.MODE_PRIVATE).getAll().isEmpty());
	}
}
