// Stand-in for the shop's server: the goods. The hot search words (the keywords searched most that found
// goods, filled up with sub-category names), the goods list (keyword, category, store, sort, paged through
// its "next" action, with its filter and sort entries), the goods detail and its web pages (picture-text
// detail, comments), add to cart (into the token's cart) and the favourites (collect / delete).
package shopserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static shopserver.ShopServer.Page.html;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

final class GoodsApi {

	/** Goods per list page. */
	static final int PAGE_SIZE = 6;
	/** Hot words per line. */
	static final int HOT_WORDS = 4;
	/** Sort entries: name and the sort param ("" the catalogue's order). */
	static final String[][] SORTS = { { "默认排序", "" }, { "销量优先", "sales" }, { "价格从低到高", "price_asc" },
			{ "价格从高到低", "price_desc" } };

	private final ShopServer s;
	/** How often each keyword that found goods was searched. */
	private final Map<String, Integer> searches = new ConcurrentHashMap<String, Integer>();

	private GoodsApi(ShopServer s) {
		this.s = s;
	}

	static void register(ShopServer s) {
		GoodsApi api = new GoodsApi(s);
		s.route("hot_word_searched", req -> api.hotWords());
		s.route("goods_list", api::goodsList);
		s.route("goods_detail", api::goodsDetail);
		s.route("goods_content", api::goodsContent);
		s.route("goods_comments", api::goodsComments);
		s.route("create_edit_cart", api::addToCart);
		s.route("collect_goods", api::collect);
		s.route("delete_collection", api::deleteCollection);
	}

	static int intParam(Request req, String name) {
		try {
			return Integer.parseInt(req.param(name).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	// ---- hot words ----

	Object hotWords() {
		List<String> words = new ArrayList<String>(searches.keySet());
		words.sort(Comparator.comparingInt((String w) -> searches.get(w)).reversed());
		for (Catalog.Category group : s.state.catalog.groups) {
			for (Catalog.Category c : group.children) {
				if (!words.contains(c.name)) {
					words.add(c.name);
				}
			}
		}
		int n = Math.min(words.size(), 2 * HOT_WORDS);
		return ok(map("line1", words.subList(0, Math.min(n, HOT_WORDS)), "line2", words.subList(Math.min(n, HOT_WORDS), n)));
	}

	// ---- goods list ----

	/** The goods-list href of a choice (0 / empty: not set). */
	String listHref(String keyword, int categoryId, int storeId, String sort, int page) {
		StringBuilder q = new StringBuilder();
		if (!keyword.isEmpty()) {
			q.append("&keyword=").append(URLEncoder.encode(keyword, StandardCharsets.UTF_8));
		}
		if (categoryId > 0) {
			q.append("&category_id=").append(categoryId);
		}
		if (storeId > 0) {
			q.append("&store_id=").append(storeId);
		}
		if (!sort.isEmpty()) {
			q.append("&sort=").append(sort);
		}
		if (page > 1) {
			q.append("&page=").append(page);
		}
		return s.url("goods_list" + (q.length() == 0 ? "" : "?" + q.substring(1)));
	}

	Object goodsList(Request req) {
		Catalog catalog = s.state.catalog;
		String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim();
		int categoryId = intParam(req, "category_id");
		int storeId = intParam(req, "store_id");
		String sort = req.param("sort") == null ? "" : req.param("sort");
		int page = Math.max(1, intParam(req, "page"));

		// found: what the keyword and store give; shown: those of the chosen category.
		List<Catalog.Goods> found = new ArrayList<Catalog.Goods>();
		for (Catalog.Goods g : keyword.isEmpty() ? catalog.goods : catalog.search(keyword)) {
			if (storeId == 0 || g.storeId == storeId) {
				found.add(g);
			}
		}
		if (!keyword.isEmpty() && page == 1 && !found.isEmpty()) {
			searches.merge(keyword, 1, Integer::sum);
		}
		Catalog.Category category = categoryId == 0 ? null : catalog.category(categoryId);
		List<Catalog.Goods> shown = new ArrayList<Catalog.Goods>();
		for (Catalog.Goods g : found) {
			if (categoryId == 0 || in(g, categoryId)) {
				shown.add(g);
			}
		}
		if ("sales".equals(sort)) {
			shown.sort(Comparator.comparingInt((Catalog.Goods g) -> g.sold).reversed());
		} else if ("price_asc".equals(sort)) {
			shown.sort(Comparator.comparingInt((Catalog.Goods g) -> g.price));
		} else if ("price_desc".equals(sort)) {
			shown.sort(Comparator.comparingInt((Catalog.Goods g) -> g.price).reversed());
		}

		List<Object> list = new ArrayList<Object>();
		for (Catalog.Goods g : shown.subList(Math.min(shown.size(), (page - 1) * PAGE_SIZE),
				Math.min(shown.size(), page * PAGE_SIZE))) {
			list.add(catalog.goodsJson(s, g));
		}
		List<Object> actions = new ArrayList<Object>();
		actions.add(map("rel", "next", "href", listHref(keyword, categoryId, storeId, sort, page + 1), "page_title", ""));

		// Filter: every category among the found goods (a group offers itself and its sub-categories).
		List<Object> filter = new ArrayList<Object>();
		filter.add(filterEntry("全部分类", 0, 0, found.size(), null, listHref(keyword, 0, storeId, sort, 1)));
		for (Catalog.Category group : catalog.groups) {
			List<Object> subs = new ArrayList<Object>();
			subs.add(filterEntry("全部" + group.name, group.id, 0, count(found, group.id), null,
					listHref(keyword, group.id, storeId, sort, 1)));
			for (Catalog.Category c : group.children) {
				if (count(found, c.id) > 0) {
					subs.add(filterEntry(c.name, c.id, group.id, count(found, c.id), null, listHref(keyword, c.id, storeId, sort, 1)));
				}
			}
			if (subs.size() > 1) {
				filter.add(filterEntry(group.name, group.id, 0, count(found, group.id), subs, null));
			}
		}
		List<Object> sorts = new ArrayList<Object>();
		for (String[] entry : SORTS) {
			sorts.add(filterEntry(entry[0], 0, 0, 0, null, listHref(keyword, categoryId, storeId, entry[1], 1)));
		}

		String notice = (!keyword.isEmpty() ? "搜索“" + keyword + "”，" : category != null ? category.name + "，" : "")
				+ "共" + shown.size() + "件商品";
		return ok(map("notice_text", notice, "filter_sorting", map("filter", filter, "sort", sorts), "list", list,
				"actions", actions));
	}

	/** Whether a goods is in a category (its own, or the group of its own). */
	boolean in(Catalog.Goods g, int categoryId) {
		Catalog.Category c = s.state.catalog.category(g.categoryId);
		return g.categoryId == categoryId || (c != null && c.parentId == categoryId);
	}

	int count(List<Catalog.Goods> goods, int categoryId) {
		int n = 0;
		for (Catalog.Goods g : goods) {
			if (in(g, categoryId)) {
				n++;
			}
		}
		return n;
	}

	Map<String, Object> filterEntry(String name, int categoryId, int parentId, int number, List<Object> subs, String href) {
		return map("name", name, "category_id", categoryId, "goods_number", number, "parent_categoryid", parentId,
				"sub_category", subs, "action", href == null ? null : map("rel", "goods_list", "href", href, "page_title", name));
	}

	// ---- goods detail ----

	static Map<String, Object> endTime(long seconds, String text) {
		return map("end_time", seconds, "end_text", text);
	}

	Map<String, Object> numberInfo(Catalog.Goods g) {
		return map("min_number", g.minNumber, "max_number", g.maxNumber, "default_number", g.minNumber);
	}

	Object goodsDetail(Request req) {
		Catalog catalog = s.state.catalog;
		Catalog.Goods g = catalog.goods(intParam(req, "goods_id"));
		if (g == null) {
			return fail("商品不存在");
		}
		Users.User user = s.state.userOf(req);
		Map<String, Object> data = map("goods_id", g.id, "goods_name", g.name, "page_title", "商品详情",
				"album", List.of(Catalog.picture(s, g.rgb)), "price", Catalog.money(g.price),
				"price_text", Catalog.moneyText(g.price), "market_price_text", Catalog.moneyText(g.marketPrice),
				"discount", Math.round(g.price * 100.0 / g.marketPrice) / 10.0, "is_presale", g.presale ? 1 : 0,
				"is_presale_open", g.presale ? 1 : 0, "is_stop_sales", 0, "is_sockout", g.stock <= 0 ? 1 : 0,
				"number_info", numberInfo(g));
		if (g.presale) {
			data.put("book_time", g.bookTime);
			data.put("book_end", endTime(g.bookEnd, "距预售结束"));
		}
		if (g.promotionName != null) {
			data.put("promotion_info", map("promotion_type", g.promotionType, "promotion_name", g.promotionName,
					"promotion_value", g.promotionValue, "promotion_end", endTime(g.promotionEnd, "距活动结束")));
		}
		List<Catalog.Goods> family = catalog.family(g);
		if (family.size() > 1) {
			List<Object> items = new ArrayList<Object>();
			for (Catalog.Goods f : family) {
				items.add(map("title", f.spec, "goods_id", f.id, "is_default", f == g ? 1 : 0, "number_info", numberInfo(f),
						"action", Catalog.detailAction(s, f)));
			}
			data.put("spec", map("title", "规格", "spec_info", map("spec_name", "规格", "select_item", items)));
		}
		data.put("detail", map("title", "图文详情",
				"action", map("rel", "goods_content", "href", s.url("goods_content?goods_id=" + g.id), "page_title", "图文详情")));
		data.put("comment_list", map("title", "商品评价", "count", ReviewApi.of(s, g.id, null).size(), "praise_percent", ReviewApi.praisePercent(s, g.id),
				"action", map("rel", "redirect.url", "href", s.url("goods_comments?goods_id=" + g.id), "page_title", "商品评价")));
		List<Object> params = new ArrayList<Object>();
		for (Map.Entry<String, String> p : g.params.entrySet()) {
			params.add(map("name", p.getKey(), "value", p.getValue()));
		}
		data.put("params", params);
		List<Object> likes = new ArrayList<Object>();
		Catalog.Category own = catalog.category(g.categoryId);
		for (Catalog.Goods other : catalog.goods) {
			if (likes.size() < 4 && !family.contains(other) && own != null
					&& in(other, own.parentId == 0 ? own.id : own.parentId)) {
				likes.add(catalog.goodsJson(s, other));
			}
		}
		data.put("like_list", likes);
		data.put("collection_status", user != null && favourites(user).contains(g.id) ? 1 : 0);
		data.put("cart_sku_goods_count", s.state.carts.number(req.token(), g.id));
		data.put("share", map("title", g.name, "desc", Catalog.moneyText(g.price) + " " + g.name,
				"url", s.url("goods_content?goods_id=" + g.id), "picUrl", Catalog.pictureUrl(s, g.rgb)));
		data.put("actions", List.of(
				map("rel", "collect_goods", "href", s.url("collect_goods?goods_id=" + g.id), "page_title", ""),
				map("rel", "delete_collection", "href", s.url("delete_collection?goods_id=" + g.id), "page_title", ""),
				map("rel", "create_edit_cart", "href", s.url("create_edit_cart"), "page_title", "")));
		return ok(data);
	}

	Object goodsContent(Request req) {
		Catalog.Goods g = s.state.catalog.goods(intParam(req, "goods_id"));
		if (g == null) {
			return html("图文详情", "<p>商品不存在</p>");
		}
		Catalog.Store store = s.state.catalog.store(g.storeId);
		StringBuilder body = new StringBuilder("<h3>" + g.name + "</h3><img src=\"" + Catalog.pictureUrl(s, g.rgb)
				+ "\" width=\"100%\"><p>" + Catalog.moneyText(g.price) + "</p><ul>");
		for (Map.Entry<String, String> p : g.params.entrySet()) {
			body.append("<li>").append(p.getKey()).append("：").append(p.getValue()).append("</li>");
		}
		body.append("</ul>");
		if (store != null) {
			body.append("<p>").append(store.name).append("：").append(store.desc).append("</p>");
		}
		return html(g.name, body.toString());
	}

	Object goodsComments(Request req) {
		Catalog.Goods g = s.state.catalog.goods(intParam(req, "goods_id"));
		return html("商品评价", "<h3>" + (g == null ? "" : g.name) + "</h3>" + ReviewApi.html(s, g == null ? 0 : g.id));
	}

	// ---- cart ----

	/** goods_id and goods_number, POSTed; answers the cart's new count. */
	Object addToCart(Request req) {
		Catalog.Goods g = s.state.catalog.goods(intParam(req, "goods_id"));
		int number = intParam(req, "goods_number");
		if (g == null) {
			return fail("商品不存在");
		}
		if (number <= 0) {
			return fail("请选择购买数量");
		}
		String token = req.token();
		int total = s.state.carts.number(token, g.id) + number;
		if (g.stock < total) {
			return fail(g.stock <= 0 ? "商品已售罄" : "库存不足");
		}
		if (g.maxNumber > 0 && total > g.maxNumber) {
			return fail("该商品每人限购" + g.maxNumber + "件");
		}
		s.state.carts.add(token, g.id, number);
		return ok(map("cart_number", s.state.carts.count(token)));
	}

	// ---- favourites ----

	List<Integer> favourites(Users.User user) {
		return s.state.favourites.computeIfAbsent(user.id, id -> new CopyOnWriteArrayList<Integer>());
	}

	Object collect(Request req) {
		Users.User user = s.state.userOf(req);
		if (user == null) {
			return fail("请先登录");
		}
		Catalog.Goods g = s.state.catalog.goods(intParam(req, "goods_id"));
		if (g == null) {
			return fail("商品不存在");
		}
		List<Integer> ids = favourites(user);
		if (!ids.contains(g.id)) {
			ids.add(g.id);
		}
		return ok(null);
	}

	/** goods_id (the detail's action) or ids (collection ids, comma-separated, from the favourites list). */
	Object deleteCollection(Request req) {
		Users.User user = s.state.userOf(req);
		if (user == null) {
			return fail("请先登录");
		}
		String ids = req.param("ids") != null ? req.param("ids") : req.param("goods_id");
		if (ids == null || ids.isEmpty()) {
			return fail("请选择要删除的收藏");
		}
		for (String id : ids.split(",")) {
			try {
				favourites(user).remove(Integer.valueOf(id.trim()));
			} catch (NumberFormatException e) {
				return fail("收藏不存在");
			}
		}
		return ok(null);
	}
}
