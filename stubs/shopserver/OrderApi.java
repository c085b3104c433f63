// Stand-in for the shop's server: checkout and placing an order. check_order prices the goods chosen (from
// the cart or bought at once) with the user's default address, the delivery dates and times, the pay ways
// and the delivery fee; send_code sends the SMS code of a buyer without an account; pay_info checks the
// whole order, places it (Orders) and answers what the chosen pay way needs; success_pay tells the order
// placed. The pay ways themselves are the pay stand-ins in the app; none of them reports back here.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static shopserver.Catalog.money;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

final class OrderApi {

	/** The delivery fee (fen) of an order whose goods, less reductions, come under FREE_DELIVERY (fen). */
	static final int DELIVERY_FEE = 600, FREE_DELIVERY = 9900;
	/** Delivery is offered on the next DAYS days, at these times. */
	static final int DAYS = 3;
	static final String[] TIMES = { "09:00-12:00", "14:00-18:00", "18:00-21:00" };
	/** The switch (android_switch_info) of each pay way that needs an outside payment. */
	static final String[] PAY_SWITCHES = { "", "alipay", "union_pay", "weixin_pay" };

	private final ShopServer s;
	private final CartApi cart;
	/** The buy way of each token's last checkout (1: from the cart, which then gives up the goods ordered). */
	private final Map<String, Integer> buyWays = new ConcurrentHashMap<String, Integer>();

	private OrderApi(ShopServer s) {
		this.s = s;
		this.cart = new CartApi(s);
	}

	static void register(ShopServer s) {
		OrderApi api = new OrderApi(s);
		s.route("check_order", api::checkOrder);
		s.route("send_code", api::sendCode);
		s.route("pay_info", api::payInfo);
		s.route("success_pay", api::successPay);
		s.route("distribution_fee", req -> ShopServer.Page.html("运费说明", "<h3>运费说明</h3><p>订单满"
				+ money(FREE_DELIVERY) + "元免运费，不满收取运费" + money(DELIVERY_FEE) + "元。</p>"));
		s.route("distribution_area", req -> ShopServer.Page.html("配送范围", "<h3>配送范围</h3><p>" + area(s) + "</p>"));
	}

	static String area(ShopServer s) {
		StringBuilder names = new StringBuilder();
		for (ShopState.City c : s.state.cities) {
			names.append(names.length() == 0 ? "" : "、").append(c.name);
		}
		return "配送范围：" + names + "市区";
	}

	/** The goods and amounts that goods_ids and goods_numbers name. */
	static class Checkout {
		final List<CartApi.Item> items = new ArrayList<CartApi.Item>();
		CartApi.Prices prices;
		long fee;
		/** Why the goods cannot be bought, or null. */
		String error;

		long payable() {
			return prices.goods - prices.promotion + fee;
		}
	}

	Checkout checkout(Request req) {
		Checkout c = new Checkout();
		List<Integer> ids, numbers;
		try {
			ids = CartApi.ints(req.param("goods_ids"));
			numbers = CartApi.ints(req.param("goods_numbers"));
		} catch (NumberFormatException e) {
			ids = numbers = List.of();
		}
		if (ids.isEmpty() || ids.size() != numbers.size()) {
			c.error = "请选择要结算的商品";
			return c;
		}
		for (int i = 0; i < ids.size(); i++) {
			Catalog.Goods g = s.state.catalog.goods(ids.get(i));
			int number = numbers.get(i);
			if (g == null) {
				c.error = "商品不存在";
			} else if (g.stock < number) {
				c.error = g.name + (g.stock <= 0 ? "已售罄" : "库存不足");
			} else if (number < Math.max(1, g.minNumber) || g.maxNumber > 0 && number > g.maxNumber) {
				c.error = g.name + "每人限购" + g.maxNumber + "件";
			}
			if (c.error != null) {
				return c;
			}
			c.items.add(new CartApi.Item(g, number));
		}
		c.prices = new CartApi.Prices(c.items);
		c.fee = c.prices.goods - c.prices.promotion >= FREE_DELIVERY ? 0 : DELIVERY_FEE;
		return c;
	}

	/** The delivery slots: the next DAYS days, each at TIMES; a slot's text is "date time". */
	static List<String> days() {
		List<String> days = new ArrayList<String>();
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < DAYS; i++) {
			day.add(Calendar.DAY_OF_MONTH, 1);
			days.add(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
		}
		return days;
	}

	/** The pay ways offered: those switched on, and full deduction when a coupon of the user covers the order. */
	List<Integer> payWays(Users.User user, Checkout c) {
		List<Integer> ways = new ArrayList<Integer>();
		for (int way = Orders.ALIPAY; way <= Orders.WEIXIN; way++) {
			if (s.state.switches.getOrDefault(PAY_SWITCHES[way], 0) == 1) {
				ways.add(way);
			}
		}
		if (user != null) {
			for (ProfileApi.Coupon coupon : s.state.profiles.coupons(user.id)) {
				if (c.prices.goods >= coupon.minTotal && coupon.amount >= c.payable()) {
					ways.add(Orders.FULL_DEDUCTION);
					break;
				}
			}
		}
		return ways;
	}

	/** goods_ids, goods_numbers, buy_way (1: from the cart), and mobile once a buyer without an account gave one. */
	Object checkOrder(Request req) {
		Users.User user = s.state.userOf(req);
		String mobile = req.param("mobile");
		if (mobile != null && !AccountApi.isMobile(mobile)) {
			return fail("手机号格式不正确");
		}
		Checkout c = checkout(req);
		if (c.error != null) {
			return fail(c.error);
		}
		buyWays.put(req.token() == null ? "" : req.token(), GoodsApi.intParam(req, "buy_way"));
		List<Object> payWays = new ArrayList<Object>();
		for (int way : payWays(user, c)) {
			payWays.add(map("title", Orders.PAY_TITLES[way], "value", way, "is_default", payWays.isEmpty() ? 1 : 0));
		}
		List<Object> dates = new ArrayList<Object>();
		for (String day : days()) {
			List<Object> times = new ArrayList<Object>();
			for (int i = 0; i < TIMES.length; i++) {
				times.add(map("times", TIMES[i], "time_value", i + 1));
			}
			dates.add(map("date", day, "day_value", day, "time", times));
		}
		Map<String, Object> data = map("goods_price", money(c.prices.goods), "promotion_price", money(c.prices.promotion),
				"distribution_fee", money(c.fee), "pay_price", money(c.payable()),
				"address", user == null ? null : s.state.profiles.defaultAddress(user.id),
				"goods_list", cart.groups(c.items), "pay_way", payWays, "dates", dates,
				"view_distribution_fee", map("rel", "redirect.url", "href", s.url("distribution_fee"), "page_title", "运费说明"),
				"distribution_area", map("text", area(s), "text2", "查看配送范围",
						"action", map("rel", "redirect.url", "href", s.url("distribution_area"), "page_title", "配送范围")),
				"actions", List.of(s.action("address_list", "收货地址"), s.action("pay_info", "提交订单")));
		return ok(data);
	}

	/** mobile (plain): sends the code a buyer without an account gives with the order. */
	Object sendCode(Request req) {
		String mobile = req.param("mobile");
		if (!AccountApi.isMobile(mobile)) {
			return fail("手机号格式不正确");
		}
		s.state.users.newCode(mobile, Users.CHECKOUT);
		return AccountApi.answer("验证码已发送，请注意查收", null);
	}

	/** The delivery address of an order: a saved one of the user (addressid) or one typed in (address, JSON). */
	ProfileApi.Address address(Request req, Users.User user) {
		ProfileApi.Address saved = user == null || req.param("addressid") == null ? null
				: s.state.profiles.address(user.id, GoodsApi.intParam(req, "addressid"));
		ProfileApi.Address a = new ProfileApi.Address(saved == null ? 0 : saved.address_id);
		if (saved != null) {
			a.name = saved.name;
			a.mobile = saved.mobile;
			a.city_id = saved.city_id;
			a.area_id = saved.area_id;
			a.area = saved.area;
			a.address = saved.address;
		} else if (req.param("address") != null) {
			try {
				JsonObject json = JsonParser.parseString(req.param("address")).getAsJsonObject();
				a.name = string(json, "name");
				a.mobile = string(json, "mobile");
				a.city_id = json.has("city_id") ? json.get("city_id").getAsInt() : 0;
				a.area_id = json.has("area_id") ? json.get("area_id").getAsInt() : 0;
				a.area = string(json, "area");
				a.address = string(json, "address");
			} catch (RuntimeException e) {
				return null;
			}
		}
		return a.name == null || a.name.isEmpty() || !AccountApi.isMobile(a.mobile) || a.address.isEmpty() ? null : a;
	}

	static String string(JsonObject json, String name) {
		JsonElement e = json.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
	}

	/**
	 * goods_ids, goods_numbers, pay_way, express_date ("date time"), remark (JSON [{ownerid, user_remark}]),
	 * addressid or address (JSON), vouchers_no (a coupon id); without an account also mobile and rand_code.
	 */
	Object payInfo(Request req) {
		Users users = s.state.users;
		Users.User user = s.state.userOf(req);
		String mobile = req.param("mobile");
		if (user == null && !AccountApi.isMobile(mobile)) {
			return fail("请输入手机号");
		}
		if (user == null && !users.verify(mobile, Users.CHECKOUT, req.param("rand_code"))) {
			return fail("验证码错误");
		}
		Checkout c = checkout(req);
		if (c.error != null) {
			return fail(c.error);
		}
		ProfileApi.Address address = address(req, user);
		if (address == null) {
			return fail("请填写完整的收货地址");
		}
		String slot = req.param("express_date") == null ? "" : req.param("express_date").trim();
		int space = slot.indexOf(' ');
		if (space < 0 || !days().contains(slot.substring(0, space)) || !List.of(TIMES).contains(slot.substring(space + 1))) {
			return fail("请选择配送时间");
		}
		ProfileApi.Coupon coupon = null;
		if (req.param("vouchers_no") != null) {
			coupon = user == null ? null : s.state.profiles.coupon(user.id, GoodsApi.intParam(req, "vouchers_no"));
			if (coupon == null) {
				return fail("优惠券不存在");
			}
			if (c.prices.goods < coupon.minTotal) {
				return fail("订单金额未达到优惠券使用条件");
			}
		}
		long pay = Math.max(0, c.payable() - (coupon == null ? 0 : coupon.amount));
		int payWay = GoodsApi.intParam(req, "pay_way");
		if (payWay == Orders.FULL_DEDUCTION ? pay > 0 : !payWays(user, c).contains(payWay)) {
			return fail(payWay == Orders.FULL_DEDUCTION ? "优惠券不足以全额抵用，请选择其他支付方式" : "请选择支付方式");
		}
		Map<Integer, String> remarks = new HashMap<Integer, String>();
		try {
			for (JsonElement e : JsonParser.parseString(req.param("remark") == null ? "[]" : req.param("remark")).getAsJsonArray()) {
				remarks.put(e.getAsJsonObject().get("ownerid").getAsInt(), string(e.getAsJsonObject(), "user_remark"));
			}
		} catch (RuntimeException e) {
			return fail("备注格式有误");
		}

		// A buyer without an account is signed in as the user of that phone (a new one if there is none).
		String tokenid = null;
		if (user == null) {
			users.consume(mobile, Users.CHECKOUT, null);
			user = users.byMobile(mobile);
			if (user == null) {
				user = users.add(mobile, null, mobile, "mobile");
			}
			tokenid = users.signIn(req.token(), user);
		}
		Orders.Order o = s.state.orders.create(user.id);
		o.mobile = mobile != null ? mobile : user.mobile;
		for (Catalog.Store store : s.state.catalog.stores) {
			Orders.Group group = new Orders.Group(store.id, store.name, remarks.getOrDefault(store.id, ""));
			for (CartApi.Item i : c.items) {
				if (i.goods.storeId == store.id) {
					group.lines.add(new Orders.Line(i.goods.id, i.goods.name, i.goods.price, i.number));
					i.goods.stock -= i.number;
					i.goods.sold += i.number;
				}
			}
			if (!group.lines.isEmpty()) {
				o.groups.add(group);
			}
		}
		o.goodsAmount = c.prices.goods;
		o.promotion = c.prices.promotion;
		o.fee = c.fee;
		o.coupon = Math.min(c.payable(), coupon == null ? 0 : coupon.amount);
		o.payAmount = pay;
		o.address = address;
		o.deliveryTime = slot;
		o.payWay = payWay;
		if (coupon != null) {
			o.couponId = coupon.id;
			s.state.profiles.coupons(user.id).remove(coupon);
		}
		if (payWay == Orders.FULL_DEDUCTION) {
			o.status = Orders.PAID;
			o.times.put(Orders.PAID, System.currentTimeMillis());
		}
		if (buyWays.getOrDefault(req.token() == null ? "" : req.token(), 0) == 1) {
			for (CartApi.Item i : c.items) {
				s.state.carts.of(req.token()).remove(s.state.carts.line(req.token(), i.goods.id));
			}
		}

		Map<String, Object> data = payData(s, o);
		data.put("user", tokenid == null ? null : user);
		data.put("tokenid", tokenid);
		return AccountApi.answer("订单提交成功", data);
	}

	/** What the order's pay way needs to pay it (pay_info, and paying_order for an open order), and where to go next. */
	static Map<String, Object> payData(ShopServer s, Orders.Order o) {
		int payWay = o.payWay;
		long pay = o.payAmount;
		Map<String, Object> data = map("actions", List.of(
				map("rel", "success_pay", "href", s.url("success_pay?order_no=" + o.number), "page_title", "提交订单成功"),
				s.action("order_menu", "我的订单")));
		if (payWay == Orders.ALIPAY) {
			data.put("pay_string", "out_trade_no=\"" + o.number + "\"&subject=\"订单" + o.number + "\"&total_fee=\""
					+ money(pay) + "\"");
		} else if (payWay == Orders.UNIONPAY) {
			data.put("pay_string", "tn" + o.number);
		} else if (payWay == Orders.WEIXIN) {
			data.put("weixinPay", map("appId", "wx_shop", "partnerId", "shop", "prepayId", "wx" + o.number,
					"nonceStr", Integer.toHexString(o.number.hashCode()), "timeStamp", String.valueOf(o.created / 1000),
					"packageValue", "Sign=WXPay", "sign", Integer.toHexString((o.number + pay).hashCode())));
		}
		return data;
	}

	/** order_no: the order placed, and goods to buy next (of the same categories, not in it). */
	Object successPay(Request req) {
		Users.User user = s.state.userOf(req);
		Orders.Order o = s.state.orders.byNumber(req.param("order_no") == null ? "" : req.param("order_no"));
		if (o == null || user == null || o.userId != user.id) {
			return fail("订单不存在");
		}
		List<Integer> ordered = new ArrayList<Integer>();
		List<Integer> groups = new ArrayList<Integer>();
		for (Orders.Group g : o.groups) {
			for (Orders.Line l : g.lines) {
				ordered.add(l.goodsId);
				Catalog.Category c = s.state.catalog.category(s.state.catalog.goods(l.goodsId).categoryId);
				groups.add(c == null ? 0 : c.parentId == 0 ? c.id : c.parentId);
			}
		}
		List<Object> likes = new ArrayList<Object>();
		for (Catalog.Goods g : s.state.catalog.goods) {
			Catalog.Category c = s.state.catalog.category(g.categoryId);
			if (likes.size() < 4 && !ordered.contains(g.id) && c != null && groups.contains(c.parentId == 0 ? c.id : c.parentId)) {
				likes.add(map("id", g.id, "name", g.name, "price", Catalog.moneyText(g.price), "picture", Catalog.picture(s, g.rgb),
						"is_presale", g.presale ? 1 : 0, "is_stockout", g.stock <= 0 ? 1 : 0, "action", Catalog.detailAction(s, g)));
			}
		}
		boolean paid = o.status == Orders.PAID;
		return ok(map("page", map("title", paid ? "支付成功" : "订单提交成功",
				"info", paid ? "我们将在" + o.deliveryTime + "为您配送" : "请尽快完成支付，我们将在" + o.deliveryTime + "为您配送",
				"order_no", o.number, "order_amount", money(o.payAmount)), "other_like", likes,
				"actions", List.of(s.action("order_menu", "我的订单"))));
	}
}
