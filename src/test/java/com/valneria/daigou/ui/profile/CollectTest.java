/*
 * Tests the favourites list: paged loading, opening a goods detail, removing one favourite by
 * swipe and several in edit mode. The seed user gets twelve favourite ids in a thread-safe list
 * that the test keeps, so it can watch the server remove ids while the screen runs. Helpers index
 * data rows past the header views and count only data rows.
 */
package com.valneria.daigou.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.goods.GoodsDetailActivity;
import com.valneria.daigou.ui.acitivty.profile.MyCollectActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import shopserver.ReviewApi;

public class CollectTest extends ProfileTestBase {

	private static View row(ListView list, int index) {
		// Adapter positions include header views, and children start at the first visible
		// position, so both offsets apply; a row not laid out gives null.
		return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static String name(ListView list, int index) {
		return ((TextView) row(list, index).findViewById(R.id.tv_name)).getText().toString();
	}

	private static int rows(MyCollectActivity collect) {
		// Data rows only: the adapter count less header and footer views, or 0 before an adapter
		// is set.
		return collect.sideslipListView.getAdapter() == null ? 0
				: collect.sideslipListView.getAdapter().getCount() - collect.sideslipListView.getHeaderViewsCount()
						- collect.sideslipListView.getFooterViewsCount();
	}

	@Test
	public void favouritesPageOpenAGoodsAndAreRemovedOneOrSeveral() throws Exception {
		List<Integer> favourites = new CopyOnWriteArrayList<Integer>();
		for (int id = 1; id <= 12; id++) {
			favourites.add(id);
		}
		server.state.favourites.put(seedUser().id, favourites);
		// Goods 12 is listed first, as the swipe delete below shows, so this review feeds its
		// row's praise figure.
		server.state.reviews.add(new ReviewApi.Review("1", 12, seedUser().id, 4, "好喝", List.of()));
		MyCollectActivity collect = (MyCollectActivity) open(openProfileTab(true), R.id.ll_mycollection);
		ListView list = collect.sideslipListView;
		// The first page holds ten of the twelve favourites.
		idleUntil(() -> rows(collect) == 10);
		assertEquals("鲜榨橙汁 1L", name(list, 0));
		assertEquals("￥ 12.90", ((TextView) row(list, 0).findViewById(R.id.tv_price)).getText().toString());
		assertEquals("100%", ((TextView) row(list, 0).findViewById(R.id.tv_praise)).getText().toString());

		// Scrolling to the end loads the next page.
		list.setSelection(list.getAdapter().getCount() - list.getFooterViewsCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		idleUntil(() -> rows(collect) == 12);
		assertEquals("2", server.lastRequest("my_collection").param("page"));
		scrollToTheEnd(list, collect.getWindow().getDecorView(), "my_collection", 3);

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The click position counts the header; row 1 is goods 11, as the detail link shows.
		list.performItemClick(row(list, 1), 1 + list.getHeaderViewsCount(), 0);
		Intent detail = awaitStarted(collect);
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(server.url("goods_detail?goods_id=11"), ((ActionDomain) detail.getSerializableExtra(AppState.actionDomainExtra)).href);

		// One by swiping its row.
		swipe(list, row(list, 0));
		View delete = row(list, 0).findViewById(R.id.delete);
		assertTrue(delete.isShown());
		delete.performClick();
		// Waits on the shared list until the server has dropped id 12.
		idleUntil(() -> !favourites.contains(12));
		assertEquals("12", server.lastRequest("delete_collection").param("ids"));
		assertEquals(11, rows(collect));

		// Several in the edit mode.
		collect.findViewById(R.id.iv_right).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the rows are bound again
		assertEquals("完成", text(collect, R.id.iv_right));
		assertTrue(row(list, 0).findViewById(R.id.iv_delete).isShown());
		// A tap removes the row's goods at once, and the next goods then takes row 0, so two taps
		// remove 11 and then 10.
		row(list, 0).findViewById(R.id.iv_delete).performClick();
		idleUntil(() -> !favourites.contains(11));
		row(list, 0).findViewById(R.id.iv_delete).performClick();
		idleUntil(() -> !favourites.contains(10));
		assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9), favourites);
		// The rows are laid out again on a later frame.
		idleUntil(() -> "高筋面粉 2.5kg".equals(name(list, 0)));
		// Tapping again leaves edit mode and hides the delete icons.
		collect.findViewById(R.id.iv_right).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(row(list, 0).findViewById(R.id.iv_delete).isShown());
	}
}
