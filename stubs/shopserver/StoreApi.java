// Stand-in for the shop's server: the stores of the catalogue. A store's page (shop_info: name, picture,
// album, share data and one menu entry per tab), its info tab (shop_desc: address with coordinates, phone,
// years, level, description), its goods tab (shop_goods, paged through its "next" action) and the web page
// its share link points at. Screens that show a store (cart and order groups) open it with action(s, store).
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.Page.html;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

final class StoreApi {

	/** Goods per page of a store's goods tab. */
	static final int PAGE_SIZE = 4;

	private StoreApi() {
	}

	static void register(ShopServer s) {
		s.route("shop_info", req -> info(s, req));
		s.route("shop_desc", req -> desc(s, req));
		s.route("shop_goods", req -> goods(s, req));
		s.route("shop_page", req -> page(s, req));
	}

	/** The action that opens a store's page (rel shop_info). */
	static Map<String, Object> action(ShopServer s, Catalog.Store store) {
		return map("rel", "shop_info", "href", s.url("shop_info?store_id=" + store.id), "page_title", store.name);
	}

	private static Catalog.Store store(ShopServer s, Request req) {
		return s.state.catalog.store(GoodsApi.intParam(req, "store_id"));
	}

	static Object info(ShopServer s, Request req) {
		Catalog.Store store = store(s, req);
		if (store == null) {
			return fail("店铺不存在");
		}
		List<Object> album = new ArrayList<Object>();
		for (int rgb : store.album) {
			album.add(Catalog.picture(s, rgb));
		}
		return ok(map("name", store.name, "picture", Catalog.picture(s, store.rgb), "album", album,
				"share", map("title", store.name, "desc", store.desc, "url", s.url("shop_page?store_id=" + store.id),
						"picUrl", Catalog.pictureUrl(s, store.rgb)),
				"menu", List.of(
						map("name", "全部商品", "action", map("rel", "shop_goods", "href",
								s.url("shop_goods?store_id=" + store.id), "page_title", store.name)),
						map("name", "店铺信息", "action", map("rel", "shop_desc", "href",
								s.url("shop_desc?store_id=" + store.id), "page_title", store.name)))));
	}

	static Object desc(ShopServer s, Request req) {
		Catalog.Store store = store(s, req);
		if (store == null) {
			return fail("店铺不存在");
		}
		return ok(map("address", map("address", store.address, "latidude", store.lat, "longitude", store.lng),
				"mobile", store.phone, "operation_year", store.years + "年", "recommended_level", store.level,
				"desc", store.desc));
	}

	static Object goods(ShopServer s, Request req) {
		Catalog.Store store = store(s, req);
		if (store == null) {
			return fail("店铺不存在");
		}
		int page = Math.max(1, GoodsApi.intParam(req, "page"));
		List<Catalog.Goods> all = s.state.catalog.goodsOf(store.id);
		List<Object> list = new ArrayList<Object>();
		for (Catalog.Goods g : all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE),
				Math.min(all.size(), page * PAGE_SIZE))) {
			list.add(s.state.catalog.goodsJson(s, g));
		}
		List<Object> actions = new ArrayList<Object>();
		actions.add(map("rel", "next", "href", s.url("shop_goods?store_id=" + store.id + "&page=" + (page + 1)),
				"page_title", ""));
		return ok(map("list", list, "actions", actions));
	}

	/** The store's web page, where its share link points. */
	static Object page(ShopServer s, Request req) {
		Catalog.Store store = store(s, req);
		if (store == null) {
			return html("店铺", "<p>店铺不存在</p>");
		}
		return html(store.name, "<h3>" + store.name + "</h3><img src=\"" + Catalog.pictureUrl(s, store.rgb)
				+ "\" width=\"100%\"><p>" + store.desc + "</p><p>" + store.address + "</p><p>" + store.phone + "</p>");
	}
}
