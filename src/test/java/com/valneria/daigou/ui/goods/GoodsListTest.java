/*
 * Follows the goods list of the first sub-category through its header, its filter and sort panels
 * and paging, and opens a goods from it. Every filter or sort choice triggers a new goods_list
 * request, and the test checks that request's parameters. It also checks the rows the list then
 * shows. Paging is driven by selecting the last row and letting the looper lay the list out, which
 * makes the list ask for the next page.
 */
package com.valneria.daigou.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.ListView;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.valneria.daigou.ui.acitivty.goods.GoodsDetailActivity;
import com.valneria.daigou.ui.acitivty.goods.GoodsListActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GoodsListTest extends GoodsTestBase {

	/**
	 * Reads the name of each entry in a filter or sort panel, building each row from the adapter.
	 */
	private static List<String> entries(ListView panel) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < panel.getAdapter().getCount(); i++) {
			names.add(text(panel.getAdapter().getView(i, null, panel), R.id.tv_filter_name));
		}
		return names;
	}

	/**
	 * Passes the position as the id too, as the panels' click handling receives it.
	 */
	private static void tap(ListView panel, int position) {
		panel.performItemClick(panel.getAdapter().getView(position, null, panel), position, position);
	}

	@Test
	public void categoryListShowsItsGoodsFiltersSortsPagesAndOpensAGoods() throws Exception {
		GoodsListActivity list = openCategory(0);
		assertEquals("苹果梨", text(list, R.id.tv_title_info));
		// The list was requested for the tapped sub-category, id 11 here.
		assertEquals("11", server.lastRequest("goods_list").param("category_id"));
		assertEquals("苹果梨，共3件商品", text(list, R.id.tv_top_info));
		assertEquals(List.of("红富士苹果 500g ¥9.90 ¥12.90", "红富士苹果 2.5kg ¥39.90 ¥52.90", "砀山酥梨 1kg ¥12.90 ¥15.90"),
				rows(list));

		// Filter: a group opens its sub-categories; "all categories" loads every goods, the next page at the bottom.
		list.findViewById(R.id.tv_category).performClick();
		assertTrue(shown(list, R.id.rl_shade_view));
		ListView left = list.findViewById(R.id.lv_left);
		assertEquals(List.of("全部分类", "新鲜水果", "粮油调味", "休闲零食"), entries(left));
		// A group at position 1 fills the right panel with an "all of this group" entry followed
		// by its sub-categories.
		tap(left, 1);
		ListView right = list.findViewById(R.id.lv_right);
		assertEquals(List.of("全部新鲜水果", "苹果梨", "柑橘橙柚", "进口水果"), entries(right));
		// Position 0 means all categories: the panel closes and the list reloads without any
		// category_id.
		tap(left, 0);
		assertFalse(shown(list, R.id.rl_shade_view));
		idleUntil(() -> text(list, R.id.tv_top_info).equals("共12件商品"));
		assertNull(server.lastRequest("goods_list").param("category_id"));
		ListView goods = listView(list);
		// Selecting the last row makes the list load page 2, which brings the goods count to all
		// 12.
		goods.setSelection(goodsCount(list) - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the list out
		idleUntil(() -> goodsCount(list) == 12);
		assertEquals("2", server.lastRequest("goods_list").param("page"));
		scrollToTheEnd(goods, list.getWindow().getDecorView(), "goods_list", 3);

		// Sort: the dearest first.
		list.findViewById(R.id.tv_sort).performClick();
		assertEquals(List.of("默认排序", "销量优先", "价格从低到高", "价格从高到低"), entries(left));
		// Position 3, highest price first, sends sort=price_desc and puts the dearest goods at the
		// top.
		tap(left, 3);
		idleUntil(() -> "花生油 5L".equals(((GoodsDomain) listView(list).getAdapter().getItem(0)).goods_name));
		assertEquals("price_desc", server.lastRequest("goods_list").param("sort"));
		assertEquals("价格从高到低", text(list, R.id.tv_sort));
		assertEquals("花生油 5L ¥99.90 ¥129.90", rows(list).get(0));

		// After sorting, row 0 is goods 10, so the detail must open that goods and not the first
		// one loaded.
		GoodsDetailActivity detail = openGoods(list, 0);
		ActionDomain action = (ActionDomain) detail.getIntent().getSerializableExtra(AppState.actionDomainExtra);
		assertEquals(server.url("goods_detail?goods_id=10"), action.href);
		assertEquals("花生油 5L", text(detail, R.id.tv_goods_name));
	}
}
