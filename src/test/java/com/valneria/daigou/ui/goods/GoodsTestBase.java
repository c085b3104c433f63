package com.valneria.daigou.ui.goods;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.valneria.daigou.ui.acitivty.goods.GoodsDetailActivity;
import com.valneria.daigou.ui.acitivty.goods.GoodsListActivity;
import com.valneria.daigou.ui.acitivty.logo.LogoActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reaches the goods screens as a user does: the app from its launcher, the category tab, a
 * sub-category's goods list, a goods in it.
 */
abstract class GoodsTestBase extends AppTestBase {

	protected MainTabActivity main;

	/** Opens the goods list of the first group's sub-category at index from the category tab. */
	protected GoodsListActivity openCategory(int index) throws Exception {
		// No first-start guide and no launch ad, so the logo screen starts the tab host directly.
		SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
		server.state.launchAd = false;
		main = (MainTabActivity) follow(awaitStarted(launch(LogoActivity.class)));
		main.findViewById(R.id.rb_category).performClick();
		View category = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView();
		GridView subs = (GridView) category.findViewById(R.id.gv_goods);
		idleUntil(() -> subs.getAdapter() != null);
		// The grid cell is clicked itself rather than through the grid.
		subs.getAdapter().getView(index, null, subs).performClick();
		GoodsListActivity list = (GoodsListActivity) follow(awaitStarted(main));
		// The top line shows once the first page of the list is in.
		idleUntil(() -> shown(list, R.id.tv_top_info));
		return list;
	}

	/** Opens the goods at position in the list, as a tap does, and waits for its detail. */
	protected GoodsDetailActivity openGoods(GoodsListActivity list, int position) throws Exception {
		ListView rows = listView(list);
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		GoodsDetailActivity detail = (GoodsDetailActivity) follow(awaitStarted(list));
		// The goods name is empty until the detail answer is in.
		idleUntil(() -> text(detail, R.id.tv_goods_name).length() > 0);
		return detail;
	}

	protected static ListView listView(GoodsListActivity list) {
		// The pull-to-refresh wrapper holds the actual ListView.
		return ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
	}

	/** How many goods the list holds. */
	protected static int goodsCount(GoodsListActivity list) {
		ListAdapter adapter = listView(list).getAdapter();
		int n = 0;
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// The adapter also holds rows that are not goods, so only GoodsDomain items count; a
			// missing adapter counts 0.
			n += adapter.getItem(i) instanceof GoodsDomain ? 1 : 0;
		}
		return n;
	}

	/** The goods rows as shown: "name price market-price". */
	protected static List<String> rows(GoodsListActivity list) {
		ListView view = listView(list);
		ListAdapter adapter = view.getAdapter();
		List<String> rows = new ArrayList<String>();
		// Before the first answer the adapter may be null, giving an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof GoodsDomain) {
				View row = adapter.getView(i, null, view);
				rows.add(text(row, R.id.tv_name_item) + " " + text(row, R.id.tv_price_item) + " "
						+ text(row, R.id.tv_market_price_item));
			}
		}
		return rows;
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
