// Stand-in for the shop's server: the cart screens. The cart of the request's token (Carts), grouped by
// store, with its totals over the selected lines, the offers those lines reach (full reductions) and the
// coupons the user can use on them; edit_cart sets a line's amount, cart.check the selection. The prices
// of a set of lines (Prices) are the same at checkout (OrderApi).
package shopserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static shopserver.Catalog.money;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

final class CartApi {

	/** A full reduction as the catalogue words it: "满99减10" (yuan). */
	static final Pattern FULL_REDUCTION = Pattern.compile("满(\\d+)减(\\d+)");

	/** A goods and an amount: a cart line or a line of a checkout. */
	static class Item {
		final Catalog.Goods goods;
		final int number;

		Item(Catalog.Goods goods, int number) {
			this.goods = goods;
			this.number = number;
		}
	}

	/** What a set of lines costs, in fen: the goods, the full reductions reached, and those offers. */
	static class Prices {
		long goods;
		long promotion;
		final List<Object> favourable = new ArrayList<Object>();

		Prices(List<Item> items) {
			Map<Catalog.Goods, Long> amounts = new LinkedHashMap<Catalog.Goods, Long>();
			for (Item i : items) {
				goods += (long) i.goods.price * i.number;
				amounts.merge(i.goods, (long) i.goods.price * i.number, Long::sum);
			}
			for (Map.Entry<Catalog.Goods, Long> e : amounts.entrySet()) {
				Catalog.Goods g = e.getKey();
				Matcher m = g.promotionType == 1 && g.promotionValue != null ? FULL_REDUCTION.matcher(g.promotionValue) : null;
				if (m == null || !m.find()) {
					continue;
				}
				long min = Long.parseLong(m.group(1)) * 100, off = Long.parseLong(m.group(2)) * 100;
				boolean reached = e.getValue() >= min;
				if (reached) {
					promotion += off;
				}
				favourable.add(map("text", g.name + " " + g.promotionValue + (reached ? "，已减" + money(off) + "元"
						: "，还差" + money(min - e.getValue()) + "元"), "saleName", g.promotionName, "saleType", 1,
						"minValue", money(min), "saleValue", money(off), "trueAmount", money(reached ? off : 0)));
			}
		}
	}

	private final ShopServer s;

	CartApi(ShopServer s) {
		this.s = s;
	}

	static void register(ShopServer s) {
		CartApi api = new CartApi(s);
		s.route("cart", req -> ok(api.cartData(req)));
		s.route("edit_cart", api::editCart);
		s.route("cart.check", api::check);
	}

	/** Comma-separated ints ("12,7"); empty or missing: none. */
	static List<Integer> ints(String list) {
		List<Integer> ints = new ArrayList<Integer>();
		if (list != null) {
			for (String part : list.split(",")) {
				if (!part.trim().isEmpty()) {
					ints.add(Integer.valueOf(part.trim()));
				}
			}
		}
		return ints;
	}

	/** A cart or checkout line as the app's GoodsDomain reads it. */
	Map<String, Object> lineJson(Item i) {
		Map<String, Object> m = s.state.catalog.goodsJson(s, i.goods);
		m.put("goods_number", i.number);
		// In the cart and at checkout is_free marks a gift line (no amount to change, not paid for).
		m.put("is_free", 0);
		if (i.goods.promotionName != null) {
			m.put("activity_type", i.goods.promotionType);
			m.put("activity_text", i.goods.promotionName);
		}
		return m;
	}

	/** The lines of one store, as a group {store_name, store_id, action, goodsList}. */
	Map<String, Object> group(Catalog.Store store, List<Item> items) {
		List<Object> lines = new ArrayList<Object>();
		for (Item i : items) {
			if (i.goods.storeId == store.id) {
				lines.add(lineJson(i));
			}
		}
		return lines.isEmpty() ? null : map("store_name", store.name, "store_id", store.id,
				"action", StoreApi.action(s, store), "goodsList", lines);
	}

	/** The lines grouped by store, in the catalogue's store order. */
	List<Object> groups(List<Item> items) {
		List<Object> groups = new ArrayList<Object>();
		for (Catalog.Store store : s.state.catalog.stores) {
			Map<String, Object> g = group(store, items);
			if (g != null) {
				groups.add(g);
			}
		}
		return groups;
	}

	/** The lines of a token's cart (all, or only the selected ones). */
	List<Item> items(String token, boolean selectedOnly) {
		List<Item> items = new ArrayList<Item>();
		for (Carts.Line l : s.state.carts.of(token)) {
			Catalog.Goods g = s.state.catalog.goods(l.goodsId);
			if (g != null && (l.selected || !selectedOnly)) {
				items.add(new Item(g, l.number));
			}
		}
		return items;
	}

	/** The cart: every line by store, the count, and the totals, offers and coupons of the selected lines. */
	Map<String, Object> cartData(Request req) {
		String token = req.token();
		Prices p = new Prices(items(token, true));
		return map("goods_number", s.state.carts.count(token), "goods_count", s.state.carts.of(token).size(),
				"orinal_amount", money(p.goods), "sales_amount", money(p.goods - p.promotion),
				"discount_price", p.promotion == 0 ? "0" : money(p.promotion), "goods_list", groups(items(token, false)),
				"favourable", p.favourable, "coupon", coupons(req, p.goods - p.promotion));
	}

	/** The coupons of the user usable on an amount (fen), as the cart's footer shows them. */
	List<Object> coupons(Request req, long amount) {
		List<Object> list = new ArrayList<Object>();
		Users.User user = s.state.userOf(req);
		if (user != null) {
			for (ProfileApi.Coupon c : s.state.profiles.coupons(user.id)) {
				if (amount >= c.minTotal) {
					list.add(map("text", c.title + "：满" + money(c.minTotal) + "元减" + money(c.amount) + "元，结算时可用",
							"availAmount", money(c.minTotal), "denomination", c.amount / 100, "vouchersno", c.id,
							"trueAmount", money(c.amount)));
				}
			}
		}
		return list;
	}

	/** Selects the lines whose goods are listed, and unselects the rest. */
	void select(String token, String goodsIds) {
		Set<Integer> ids = new HashSet<Integer>(ints(goodsIds));
		for (Carts.Line l : s.state.carts.of(token)) {
			l.selected = ids.contains(l.goodsId);
		}
	}

	/** goods_id, goods_number (its new amount), goods_ids (the selection); answers the cart with that store's group. */
	Object editCart(Request req) {
		String token = req.token();
		Catalog.Goods g = s.state.catalog.goods(GoodsApi.intParam(req, "goods_id"));
		Carts.Line line = g == null ? null : s.state.carts.line(token, g.id);
		int number = GoodsApi.intParam(req, "goods_number");
		if (line == null) {
			return fail("购物车中没有该商品");
		}
		if (number < Math.max(1, g.minNumber)) {
			return fail("该商品最少购买" + Math.max(1, g.minNumber) + "件");
		}
		if (g.maxNumber > 0 && number > g.maxNumber) {
			return fail("该商品每人限购" + g.maxNumber + "件");
		}
		if (number > g.stock) {
			return fail(g.stock <= 0 ? "商品已售罄" : "库存不足");
		}
		line.number = number;
		select(token, req.param("goods_ids"));
		Map<String, Object> data = cartData(req);
		data.put("goods_list", group(s.state.catalog.store(g.storeId), items(token, false)));
		return ok(data);
	}

	/** goods_ids: the selected goods (empty: none); answers the cart. */
	Object check(Request req) {
		select(req.token(), req.param("goods_ids"));
		return ok(cartData(req));
	}
}
