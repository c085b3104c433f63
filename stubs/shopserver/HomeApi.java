// Stand-in for the shop's server: the home page (banners, promotions, hot categories, the hot goods paged
// through its "next" action, the cart count) and the category tree, both built from the Catalog.
package shopserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

final class HomeApi {

	/** Hot goods per home page. */
	static final int PAGE_SIZE = 6;

	private HomeApi() {
	}

	static void register(ShopServer s) {
		s.route("home_page", req -> homePage(s, req));
		s.route("goods_category", req -> ok(map("list", categories(s))));
	}

	static List<Object> categories(ShopServer s) {
		List<Object> list = new ArrayList<Object>();
		for (Catalog.Category group : s.state.catalog.groups) {
			list.add(Catalog.categoryJson(s, group, list.size()));
		}
		return list;
	}

	/** Page 1 (no "page" param) carries everything; later pages only the next hot goods. */
	static Object homePage(ShopServer s, Request req) {
		Catalog catalog = s.state.catalog;
		int page = req.param("page") == null ? 1 : Math.max(1, Integer.parseInt(req.param("page")));
		List<Catalog.Goods> hot = new ArrayList<Catalog.Goods>(catalog.goods);
		hot.sort(Comparator.comparingInt((Catalog.Goods g) -> g.sold).reversed());
		List<Object> errands = new ArrayList<Object>();
		for (Catalog.Goods g : hot.subList(Math.min(hot.size(), (page - 1) * PAGE_SIZE), Math.min(hot.size(), page * PAGE_SIZE))) {
			errands.add(map("action", Catalog.detailAction(s, g), "name", g.name, "price", Catalog.moneyText(g.price),
					"original_price", Catalog.moneyText(g.marketPrice), "picture", Catalog.picture(s, g.rgb),
					"total_sale_weight", "已售" + g.sold + "件"));
		}
		List<Object> actions = new ArrayList<Object>();
		actions.add(map("rel", "next", "href", s.url("home_page?page=" + (page + 1)), "page_title", "首页"));
		Map<String, Object> data = map("hot_errands", map("title", "热销商品", "list", errands), "actions", actions);
		if (page > 1) {
			return ok(data);
		}
		List<Object> promotions = new ArrayList<Object>();
		for (Catalog.Goods g : catalog.goods) {
			if (g.presale || g.promotionName != null) {
				long end = g.presale ? g.bookEnd : g.promotionEnd;
				promotions.add(map("picture", Catalog.picture(s, g.rgb), "name", g.name, "total_sale_weight", g.spec,
						"market_price_text", Catalog.moneyText(g.marketPrice), "price_text", Catalog.moneyText(g.price),
						"price", Catalog.money(g.price), "action", Catalog.detailAction(s, g),
						"book_end", map("end_time", end, "end_text", "剩余" + end / 86400 + "天")));
			}
		}
		Catalog.Store merchant = catalog.stores.get(0);
		data.put("ad", List.of(
				map("src", Catalog.pictureUrl(s, 0xE53935), "action", Catalog.detailAction(s, catalog.goods.get(0))),
				map("src", Catalog.pictureUrl(s, 0x1E88E5),
						"action", map("rel", "redirect.goods_category", "href", s.url("goods_category"), "page_title", "分类"))));
		data.put("hot_promotion", promotions);
		data.put("hot_category", map(
				"go_fruit_wholesale", hotCategory(s, catalog.groups.get(0)),
				"merchant_sold", map("name", merchant.name + "·商家自营", "is_valid", 1,
						"action", map("rel", "goods_list", "href", s.url("goods_list?store_id=" + merchant.id), "page_title", merchant.name)),
				"go_food_ingredients", hotCategory(s, catalog.groups.get(1))));
		data.put("view_more", map("rel", "goods_list", "href", s.url("goods_list"), "page_title", "热销商品"));
		data.put("cart_goods_count", s.state.carts.count(req.token()));
		return ok(data);
	}

	static Map<String, Object> hotCategory(ShopServer s, Catalog.Category c) {
		return map("name", c.name, "is_valid", 1, "action", Catalog.listAction(s, c));
	}
}
