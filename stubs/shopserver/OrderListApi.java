// Stand-in for the shop's server: the buyer's orders after checkout (the orders OrderApi places). The order
// menu and its two lists (recent: still open; history: received, cancelled; paged through "next"), an order's
// detail and track, and what its status allows: pay an unpaid one (or cancel it), cancel a paid one for a
// refund, confirm receipt, delete a finished one, buy its goods again, list its goods to review. An unpaid
// order not paid within PAY_SECONDS is cancelled. Delivery (PAID -> DELIVERING) is the shop's own step.
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static shopserver.Catalog.money;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

final class OrderListApi {

	/** Orders per list page. */
	static final int PAGE_SIZE = 10;
	/** How long an order may stay unpaid. */
	static final long PAY_SECONDS = 30 * 60;

	private final ShopServer s;

	private OrderListApi(ShopServer s) {
		this.s = s;
	}

	/** A handler for an order of the logged-in user (order_no). */
	interface OrderHandler {
		Object handle(Request req, Orders.Order o) throws Exception;
	}

	static void register(ShopServer s) {
		OrderListApi api = new OrderListApi(s);
		s.route("order_menu", req -> ok(List.of(
				map("name", "近期订单", "action", map("rel", "order:recent", "href", s.url("order_list?type=recent"), "page_title", "")),
				map("name", "历史订单", "action", map("rel", "order:history", "href", s.url("order_list?type=history"), "page_title", "")))));
		s.route("order_list", api::orderList);
		s.route("order_detail", api.order(null, (req, o) -> ok(api.detail(o))));
		s.route("order_track", api.order(null, (req, o) -> ok(api.track(o))));
		s.route("paying_order", api.order("paying_order", (req, o) -> AccountApi.answer("请尽快完成支付", OrderApi.payData(s, o))));
		s.route("cancel_order", api.order("cancel_order", (req, o) -> api.cancel(o, Orders.CANCELLED, "订单已取消")));
		s.route("returned_order", api.order("returned_order",
				(req, o) -> api.cancel(o, Orders.REFUNDING, "订单已取消，货款将原路退回")));
		s.route("confirm_receives", api.order("confirm_receives", (req, o) -> api.change(o, Orders.RECEIVED, "已确认收货")));
		s.route("delete_order", api.order("delete_order", (req, o) -> api.change(o, Orders.DELETED, "订单已删除")));
		s.route("buy_again", api.order("buy_again", api::buyAgain));
		s.route("order_goods_list", api.order("order_goods_list", (req, o) -> ok(api.goodsToReview(o))));
	}

	/** The order (order_no) of the logged-in user, if its status offers the action rel (null: any status). */
	ShopServer.Handler order(String rel, OrderHandler handler) {
		return req -> {
			Users.User user = s.state.userOf(req);
			if (user == null) {
				return fail("请先登录");
			}
			Orders.Order o = s.state.orders.byNumber(req.param("order_no") == null ? "" : req.param("order_no"));
			if (o == null || o.userId != user.id || o.status == Orders.DELETED) {
				return fail("订单不存在");
			}
			expire(o);
			if (rel != null && !rels(o).contains(rel)) {
				return fail("订单状态已变化，请刷新");
			}
			return handler.handle(req, o);
		};
	}

	/** An unpaid order past its pay time is cancelled. */
	void expire(Orders.Order o) {
		if (o.status == Orders.UNPAID && secondsToPay(o) <= 0) {
			cancel(o, Orders.CANCELLED, "");
		}
	}

	static long secondsToPay(Orders.Order o) {
		return PAY_SECONDS - (System.currentTimeMillis() - o.created) / 1000;
	}

	/** The actions an order's status offers. */
	static List<String> rels(Orders.Order o) {
		switch (o.status) {
		case Orders.UNPAID:
			return List.of("paying_order", "cancel_order");
		case Orders.PAID:
			return List.of("returned_order", "order_track", "buy_again");
		case Orders.DELIVERING:
			return List.of("confirm_receives", "order_track", "buy_again");
		case Orders.RECEIVED:
			return List.of("order_goods_list", "order_track", "buy_again", "delete_order");
		case Orders.CANCELLED:
			return List.of("order_track", "buy_again", "delete_order");
		default:
			return List.of("order_track", "buy_again");
		}
	}

	List<Object> actions(Orders.Order o) {
		List<Object> list = new ArrayList<Object>();
		for (String rel : rels(o)) {
			list.add(map("rel", rel, "href", s.url(rel + "?order_no=" + o.number), "page_title", ""));
		}
		return list;
	}

	Object change(Orders.Order o, int status, String info) {
		o.status = status;
		o.times.put(status, System.currentTimeMillis());
		return AccountApi.answer(info, null);
	}

	/** Cancels an order (refunding it if it was paid): its goods go back into stock. */
	Object cancel(Orders.Order o, int status, String info) {
		for (Orders.Group g : o.groups) {
			for (Orders.Line l : g.lines) {
				Catalog.Goods goods = s.state.catalog.goods(l.goodsId);
				goods.stock += l.number;
				goods.sold -= l.number;
			}
		}
		return change(o, status, info);
	}

	// ---- lists and detail ----

	/** type (recent: open orders; history: received and cancelled ones) and page; the latest first. */
	Object orderList(Request req) {
		Users.User user = s.state.userOf(req);
		if (user == null) {
			return fail("请先登录");
		}
		boolean history = "history".equals(req.param("type"));
		List<Orders.Order> orders = new ArrayList<Orders.Order>();
		for (Orders.Order o : s.state.orders.of(user.id)) {
			expire(o);
			if (o.status != Orders.DELETED && history == (o.status == Orders.RECEIVED || o.status == Orders.CANCELLED)) {
				orders.add(0, o);
			}
		}
		int page = Math.max(1, GoodsApi.intParam(req, "page"));
		List<Object> list = new ArrayList<Object>();
		for (Orders.Order o : orders.subList(Math.min(orders.size(), (page - 1) * PAGE_SIZE), Math.min(orders.size(), page * PAGE_SIZE))) {
			Map<String, Object> m = summary(o);
			m.put("pay_price", money(o.payAmount));
			m.put("sale_amount", amount(o.promotion + o.coupon));
			m.put("distribution_fee", amount(o.fee));
			m.put("action", map("rel", "order_detail", "href", s.url("order_detail?order_no=" + o.number), "page_title", "订单详情"));
			list.add(m);
		}
		List<Object> actions = new ArrayList<Object>();
		actions.add(map("rel", "next", "href", s.url("order_list?type=" + (history ? "history" : "recent") + "&page=" + (page + 1)),
				"page_title", ""));
		// No orders (on this page): no list.
		return ok(map("list", list.isEmpty() ? null : list, "actions", actions));
	}

	/** A list's "0" hides its line. */
	static String amount(long fen) {
		return fen == 0 ? "0" : money(fen);
	}

	/** What the list and the detail both show of an order; a status without a text (STATUS) has no status object. */
	Map<String, Object> summary(Orders.Order o) {
		String[] texts = STATUS.get(o.status);
		int number = 0;
		for (Orders.Group g : o.groups) {
			for (Orders.Line l : g.lines) {
				number += l.number;
			}
		}
		boolean unpaid = o.status == Orders.UNPAID;
		return map("order_no", o.number, "order_status", texts == null ? null : map("status_value", o.status, "text", texts[0], "color", texts[1]),
				"payed_price", money(o.payAmount), "pay_price_text", unpaid || o.status == Orders.CANCELLED ? "应付金额" : "实付金额",
				"refund_price", o.status == Orders.REFUNDING ? money(o.payAmount) : "0", "goods_number", number,
				"end_time", unpaid ? secondsToPay(o) : 0, "notice_info", texts == null ? null : texts[2],
				"pay_way", map("title", Orders.PAY_TITLES[o.payWay], "value", o.payWay, "is_default", 1),
				"goods_list", groups(o), "actions", actions(o));
	}

	/** Each status: its text, colour and the notice the order shows. */
	static final Map<Integer, String[]> STATUS = Map.of(
			Orders.UNPAID, new String[] { "待付款", "#FF6600", "超时未支付的订单将自动取消" },
			Orders.PAID, new String[] { "待配送", "#FF6600", "" },
			Orders.DELIVERING, new String[] { "配送中", "#2196F3", "" },
			Orders.RECEIVED, new String[] { "已完成", "#4CAF50", "" },
			Orders.CANCELLED, new String[] { "已取消", "#999999", "" },
			Orders.REFUNDING, new String[] { "退款中", "#E53935", "订单已取消，货款将在3个工作日内原路退回，如有疑问请联系客服" });

	Map<String, Object> goodsJson(Orders.Order o, Orders.Line l) {
		Catalog.Goods g = s.state.catalog.goods(l.goodsId);
		Map<String, Object> m = map("goods_id", l.goodsId, "goods_name", l.name, "goods_number", l.number,
				"price", money(l.price), "market_price", money(g.marketPrice), "picture", Catalog.picture(s, g.rgb),
				"is_presale", g.presale ? 1 : 0, "is_stockout", g.stock <= 0 ? 1 : 0,
				"commented", ReviewApi.of(s, l.goodsId, o.number).isEmpty() ? 0 : 1, "action", Catalog.detailAction(s, g));
		if (g.promotionName != null) {
			m.put("activity_type", g.promotionType);
			m.put("activity_text", g.promotionName);
		}
		return m;
	}

	/** The goods by store, with the buyer's remark to each; a store without goods has no goods list. */
	List<Object> groups(Orders.Order o) {
		List<Object> groups = new ArrayList<Object>();
		for (Orders.Group g : o.groups) {
			List<Object> lines = new ArrayList<Object>();
			for (Orders.Line l : g.lines) {
				lines.add(goodsJson(o, l));
			}
			Catalog.Store store = s.state.catalog.store(g.storeId);
			groups.add(map("store_id", g.storeId, "store_name", g.storeName, "remark", g.remark,
					"action", store == null ? null : StoreApi.action(s, store), "goodsList", lines.isEmpty() ? null : lines));
		}
		return groups;
	}

	Map<String, Object> detail(Orders.Order o) {
		Map<String, Object> m = summary(o);
		m.put("total_price", money(o.goodsAmount));
		m.put("discount_amount", money(o.promotion + o.coupon));
		m.put("distribution_fee", money(o.fee));
		m.put("distribution_time", o.deliveryTime);
		m.put("create_time", time(o.created));
		m.put("address", o.address);
		m.put("service_phone", s.state.profiles.hotline);
		m.put("service_time", "客服时间: " + s.state.profiles.servicePeriod);
		return m;
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	// ---- actions ----

	/**
	 * Puts the order's goods back into the cart, as many as stock and limits allow. An order with presale goods
	 * is bought again at checkout instead: the app loads this href there, so it answers as check_order would.
	 */
	Object buyAgain(Request req, Orders.Order o) throws Exception {
		StringBuilder ids = new StringBuilder(), numbers = new StringBuilder();
		boolean presale = false;
		for (Orders.Group g : o.groups) {
			for (Orders.Line l : g.lines) {
				ids.append(ids.length() == 0 ? "" : ",").append(l.goodsId);
				numbers.append(numbers.length() == 0 ? "" : ",").append(l.number);
				presale |= s.state.catalog.goods(l.goodsId).presale;
			}
		}
		if (presale) {
			return s.answerAs("check_order", req.with("goods_ids", ids.toString()).with("goods_numbers", numbers.toString())
					.with("buy_way", "0"));
		}
		int added = 0;
		for (Orders.Group g : o.groups) {
			for (Orders.Line l : g.lines) {
				Catalog.Goods goods = s.state.catalog.goods(l.goodsId);
				int inCart = s.state.carts.number(req.token(), l.goodsId);
				int n = Math.min(l.number, Math.min(goods.stock, goods.maxNumber > 0 ? goods.maxNumber : goods.stock) - inCart);
				if (n > 0) {
					s.state.carts.add(req.token(), l.goodsId, n);
					added += n;
				}
			}
		}
		return added == 0 ? fail("商品已售罄") : AccountApi.answer("已加入购物车", null);
	}

	/** The order's summary and its steps so far, the latest (current) first. */
	Map<String, Object> track(Orders.Order o) {
		List<Object> goods = new ArrayList<Object>();
		for (Orders.Group g : o.groups) {
			for (Orders.Line l : g.lines) {
				goods.add(goodsJson(o, l));
			}
		}
		Map<String, Object> summary = summary(o);
		Map<String, Object> info = map("order_no", Long.parseLong(o.number), "total_price", money(o.payAmount),
				"goods_number", summary.get("goods_number"), "goods_list", goods,
				"action", map("rel", "order_detail", "href", s.url("order_detail?order_no=" + o.number), "page_title", "订单详情"));
		List<Integer> steps = new ArrayList<Integer>(List.of(Orders.UNPAID));
		if (o.status == Orders.PAID || o.status == Orders.DELIVERING || o.status == Orders.RECEIVED || o.status == Orders.REFUNDING) {
			steps.add(Orders.PAID);
		}
		if (o.status == Orders.DELIVERING || o.status == Orders.RECEIVED) {
			steps.add(Orders.DELIVERING);
		}
		if (o.status != Orders.UNPAID && o.status != Orders.PAID && o.status != Orders.DELIVERING) {
			steps.add(o.status);
		}
		List<Object> list = new ArrayList<Object>();
		for (int step : steps) {
			boolean current = step == o.status;
			Long when = step == Orders.UNPAID ? Long.valueOf(o.created) : o.times.get(step);
			String[] texts = STEPS.get(step);
			list.add(0, map("title", text(texts[0], current ? "#FF6600" : "#666666"),
					"extended_text", current ? text(step == Orders.DELIVERING ? "，预计" + o.deliveryTime + "送达" : texts[1], "#666666") : null,
					"descript", when == null ? null : text(time(when), "#999999"), "status", current ? "current" : "done"));
		}
		return map("order_info", info, "tracklist", list);
	}

	/** Each step of an order: its title and, while it is the current one, what comes next. */
	static final Map<Integer, String[]> STEPS = Map.of(
			Orders.UNPAID, new String[] { "订单已提交", "，请尽快付款" },
			Orders.PAID, new String[] { "付款成功", "，等待配送" },
			Orders.DELIVERING, new String[] { "商品配送中", "" },
			Orders.RECEIVED, new String[] { "已签收", "，感谢您的购买" },
			Orders.CANCELLED, new String[] { "订单已取消", "" },
			Orders.REFUNDING, new String[] { "订单已取消", "，退款处理中" });

	static Map<String, Object> text(String text, String color) {
		return map("text", text, "color", color);
	}

	/** The goods of a received order, each reviewable once. */
	List<Object> goodsToReview(Orders.Order o) {
		List<Object> list = new ArrayList<Object>();
		for (Orders.Group g : o.groups) {
			for (Orders.Line l : g.lines) {
				Catalog.Goods goods = s.state.catalog.goods(l.goodsId);
				list.add(map("id", l.goodsId, "name", l.name, "count", l.number, "price", money(l.price), "orderno", o.number,
						"commented", ReviewApi.of(s, l.goodsId, o.number).isEmpty() ? 0 : 1, "picture", Catalog.picture(s, goods.rgb),
						"is_presale", goods.presale ? 1 : 0, "is_stockout", goods.stock <= 0 ? 1 : 0,
						"action", s.action("create_goods_comment", "发表评价")));
			}
		}
		return list;
	}
}
