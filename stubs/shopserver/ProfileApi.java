// Stand-in for the shop's server: the user's own area. My page (hotline, unread messages, its entries), the
// profile (nickname, avatar, password, mobile, sign-out), the delivery addresses (per user, one default,
// with the cities and districts they may be in), the coupons (per user; for an order, those its total
// reaches), the messages (read when listed, deleted by ids) and the favourites list (paged).
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

public final class ProfileApi {

	/** Favourites per list page. */
	static final int PAGE_SIZE = 10;

	/** A delivery address; its JSON is the app's AddressDomain. */
	public static class Address {
		public final int address_id;
		public volatile String name;
		public volatile String mobile;
		public volatile int city_id;
		public volatile int area_id;
		/** City and district names. */
		public volatile String area;
		public volatile String address;
		public volatile int is_default;

		public Address(int id) {
			this.address_id = id;
		}
	}

	/** A coupon: amount and minimum order total in fen, usable until the given date. */
	public static class Coupon {
		public final int id;
		public final String title;
		public final int amount;
		public final int minTotal;
		public final String until;

		public Coupon(int id, String title, int amount, int minTotal, String until) {
			this.id = id;
			this.title = title;
			this.amount = amount;
			this.minTotal = minTotal;
			this.until = until;
		}
	}

	/** A message to a user; status 0 unread, 1 read. */
	public static class Message {
		public final int id;
		public final String title;
		public final String content;
		public final String created_at;
		public volatile int status;

		Message(int id, String title, String content, String createdAt) {
			this.id = id;
			this.title = title;
			this.content = content;
			this.created_at = createdAt;
		}
	}

	/** The profile area's state (ShopState.profiles), by user id. */
	public static class Profiles {
		public volatile String hotline = "400-820-8820";
		public volatile String servicePeriod = "9:00-21:00";
		/** District names by city id (ids are cityId * 100 + 1, 2, ...). */
		public final Map<Integer, List<String>> districts = new ConcurrentHashMap<Integer, List<String>>(Map.of(
				1, List.of("东城区", "西城区", "朝阳区", "海淀区"), 2, List.of("黄浦区", "徐汇区", "浦东新区"),
				3, List.of("越秀区", "天河区", "海珠区")));
		private final Map<Integer, List<Address>> addresses = new ConcurrentHashMap<Integer, List<Address>>();
		private final Map<Integer, List<Coupon>> coupons = new ConcurrentHashMap<Integer, List<Coupon>>();
		private final Map<Integer, List<Message>> messages = new ConcurrentHashMap<Integer, List<Message>>();
		/** Uploaded avatars by user id. */
		public final Map<Integer, Request.Upload> avatars = new ConcurrentHashMap<Integer, Request.Upload>();
		private final AtomicInteger ids = new AtomicInteger();

		public int nextId() {
			return ids.incrementAndGet();
		}

		public List<Address> addresses(int userId) {
			return addresses.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<Address>());
		}

		/** The user's default address, or null. */
		public Address defaultAddress(int userId) {
			for (Address a : addresses(userId)) {
				if (a.is_default == 1) {
					return a;
				}
			}
			return null;
		}

		public Address address(int userId, int addressId) {
			for (Address a : addresses(userId)) {
				if (a.address_id == addressId) {
					return a;
				}
			}
			return null;
		}

		/** The user's coupons; a user starts with the two new-member coupons. */
		public List<Coupon> coupons(int userId) {
			return coupons.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<Coupon>(List.of(
					new Coupon(nextId(), "新人券", 1000, 5000, "2099-12-31"),
					new Coupon(nextId(), "新人券", 2000, 10000, "2099-12-31"))));
		}

		public Coupon coupon(int userId, int couponId) {
			for (Coupon c : coupons(userId)) {
				if (c.id == couponId) {
					return c;
				}
			}
			return null;
		}

		/** The user's messages, newest first; a user starts with the welcome message. */
		public List<Message> messages(int userId) {
			return messages.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<Message>(List.of(
					new Message(nextId(), "欢迎", "欢迎加入，新人优惠券已放入您的账户。", now()))));
		}

		/** Sends the user a message (unread). */
		public Message addMessage(int userId, String title, String content) {
			Message m = new Message(nextId(), title, content, now());
			messages(userId).add(0, m);
			return m;
		}

		public int unread(int userId) {
			int n = 0;
			for (Message m : messages(userId)) {
				if (m.status == 0) {
					n++;
				}
			}
			return n;
		}

		static String now() {
			return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
		}
	}

	private final ShopServer s;

	private ProfileApi(ShopServer s) {
		this.s = s;
	}

	static void register(ShopServer s) {
		ProfileApi api = new ProfileApi(s);
		s.route("my_home_page", api::myHomePage);
		s.route("change_info", api.user(api::changeInfo));
		s.route("service/edit_profile", api.user(api::editProfile));
		s.route("service/change_avatar", api.user(api::changeAvatar));
		s.route("img/user_avatar.jpg", api::avatar);
		s.route("service/change_password", api.user(api::changePassword));
		s.route("service/change_mobile", api.user(api::changeMobile));
		s.route("service/sign_out", req -> {
			s.state.users.signOut(req.token());
			return AccountApi.answer("已退出登录", null);
		});
		s.route("address_list", req -> api.addressList(req, s.state.userOf(req)));
		s.route("create_address", api.user(api::createAddress));
		s.route("edit_address", api.user(api::editAddress));
		s.route("address_delete", api.user(api::deleteAddress));
		s.route("user.coupons", api.user(api::coupons));
		s.route("user.coupons_del", api.user(api::deleteCoupon));
		s.route("service/my_message", api.user(api::messages));
		s.route("service/delete_message", api.user(api::deleteMessages));
		s.route("my_collection", api.user(api::collection));
	}

	/** A handler for a logged-in user. */
	interface UserHandler {
		Object handle(Request req, Users.User user) throws Exception;
	}

	ShopServer.Handler user(UserHandler handler) {
		return req -> {
			Users.User user = s.state.userOf(req);
			return user == null ? fail("请先登录") : handler.handle(req, user);
		};
	}

	Map<String, Object> action(String rel, String path, String title) {
		return map("rel", rel, "href", s.url(path), "page_title", title);
	}

	// ---- my page and profile ----

	Object myHomePage(Request req) {
		Profiles p = s.state.profiles;
		Users.User user = s.state.userOf(req);
		return ok(map("service_period", p.servicePeriod, "service_hot_line", p.hotline,
				"new_message_count", user == null ? 0 : p.unread(user.id),
				"actions", List.of(action("order_menu", "order_menu", "我的订单"),
						action("my_collection", "my_collection", "我的收藏"), action("address_list", "address_list", "地址管理"),
						action("setting", "setting", "设置"), action("service/my_message", "service/my_message", "消息"),
						action("change_info", "change_info", "个人信息"))));
	}

	Object changeInfo(Request req, Users.User user) {
		return ok(map("has_password", user.password == null ? 0 : 1, "actions", List.of(
				action("service/edit_profile", "service/edit_profile", ""),
				action("service/change_avatar", "service/change_avatar", ""),
				action("service/change_password", "service/change_password", ""))));
	}

	Object editProfile(Request req, Users.User user) {
		String nickname = req.param("nickname") == null ? "" : req.param("nickname").trim();
		if (nickname.isEmpty()) {
			return fail("昵称不能为空");
		}
		if (nickname.length() > 20) {
			return fail("昵称最多20个字");
		}
		user.username = nickname;
		return AccountApi.answer("修改成功", null);
	}

	/** userfile0, the new avatar; the answer is its URL. */
	Object changeAvatar(Request req, Users.User user) {
		Request.Upload file = req.files.get("userfile0");
		if (file == null || file.data.length == 0) {
			return fail("请选择头像");
		}
		s.state.profiles.avatars.put(user.id, file);
		user.head_url = s.url("img/user_avatar.jpg?user_id=" + user.id + "&v=" + s.state.profiles.nextId());
		return AccountApi.answer("头像已更新", user.head_url);
	}

	Object avatar(Request req) {
		Request.Upload file = s.state.profiles.avatars.get(GoodsApi.intParam(req, "user_id"));
		return file == null ? fail("没有头像") : new ShopServer.Page("image/jpeg", file.data);
	}

	/** oldPwd (DES3 of "" when the user has none yet) and newPwd, DES3-encoded. */
	Object changePassword(Request req, Users.User user) {
		String old = AccountApi.decoded(req, "oldPwd");
		String password = AccountApi.decoded(req, "newPwd");
		if (!(user.password == null ? "" : user.password).equals(old)) {
			return fail("当前密码不正确");
		}
		if (!AccountApi.isPassword(password)) {
			return fail("密码为6—16位字符");
		}
		user.password = password;
		return AccountApi.answer("密码已修改", null);
	}

	/** mobile (the new one, DES3) and its code; the current mobile's code must have been verified first. */
	Object changeMobile(Request req, Users.User user) {
		Users users = s.state.users;
		String mobile = AccountApi.decoded(req, "mobile");
		if (!AccountApi.isMobile(mobile)) {
			return fail("手机号格式不正确");
		}
		Users.User other = users.byMobile(mobile);
		if (other != null) {
			return fail(other == user ? "新手机号与当前手机号相同" : "该手机号已被使用");
		}
		if (!users.verify(mobile, Users.CHANGE_MOBILE, req.param("code"))) {
			return fail("验证码错误");
		}
		if (user.mobile != null && !users.consume(user.mobile, Users.CHANGE_MOBILE, null)) {
			return fail("请先验证当前手机号");
		}
		users.consume(mobile, Users.CHANGE_MOBILE, null);
		user.mobile = mobile;
		return AccountApi.answer("手机号已更换", null);
	}

	// ---- addresses ----

	List<Object> areas() {
		List<Object> list = new ArrayList<Object>();
		for (ShopState.City city : s.state.cities) {
			List<Object> districts = new ArrayList<Object>();
			List<String> names = s.state.profiles.districts.get(city.id);
			for (int i = 0; names != null && i < names.size(); i++) {
				districts.add(map("id", city.id * 100 + i + 1, "name", names.get(i)));
			}
			// A city with no district list comes without one.
			list.add(map("id", city.id, "name", city.name, "area", names == null ? null : districts));
		}
		return list;
	}

	/** The name of a district of a city, or null. */
	String district(int cityId, int districtId) {
		List<String> names = s.state.profiles.districts.getOrDefault(cityId, List.of());
		int i = districtId - cityId * 100 - 1;
		return i >= 0 && i < names.size() ? names.get(i) : null;
	}

	Map<String, Object> addressJson(Address a) {
		return map("address_id", a.address_id, "name", a.name, "mobile", a.mobile, "city_id", a.city_id,
				"area_id", a.area_id, "area", a.area, "address", a.address, "is_default", a.is_default,
				"longitude", 0, "latidude", 0, "actions", List.of(
						action("edit_address", "edit_address?address_id=" + a.address_id, "编辑地址"),
						action("address_delete", "address_delete?address_id=" + a.address_id, "")));
	}

	/** A buyer without an account (checkout) gets no addresses, only the areas to type one in. */
	Object addressList(Request req, Users.User user) {
		List<Object> list = new ArrayList<Object>();
		for (Address a : user == null ? List.<Address>of() : s.state.profiles.addresses(user.id)) {
			list.add(addressJson(a));
		}
		return ok(map("address_list", list, "actions", List.of(action("create_address", "create_address", "新建地址")),
				"areas", areas()));
	}

	/** consignee, tel, address, city, district, is_default: checks them and writes them into the address. */
	String fill(Request req, Address a, List<Address> all) {
		String name = req.param("consignee") == null ? "" : req.param("consignee").trim();
		String tel = req.param("tel");
		String detail = req.param("address") == null ? "" : req.param("address").trim();
		int cityId = GoodsApi.intParam(req, "city");
		int districtId = GoodsApi.intParam(req, "district");
		ShopState.City city = s.state.city(cityId);
		String district = district(cityId, districtId);
		if (name.isEmpty()) {
			return "请填写收货人";
		}
		if (!AccountApi.isMobile(tel)) {
			return "手机号格式不正确";
		}
		if (city == null || district == null) {
			return "请选择所在区域";
		}
		if (detail.isEmpty()) {
			return "请填写详细地址";
		}
		a.name = name;
		a.mobile = tel;
		a.city_id = cityId;
		a.area_id = districtId;
		a.area = city.name + " " + district;
		a.address = detail;
		// The first address is the default; a new default replaces the old one.
		if ("1".equals(req.param("is_default")) || all.isEmpty() || all.size() == 1 && all.get(0) == a) {
			for (Address other : all) {
				other.is_default = 0;
			}
			a.is_default = 1;
		} else {
			a.is_default = 0;
		}
		return null;
	}

	Object createAddress(Request req, Users.User user) {
		List<Address> all = s.state.profiles.addresses(user.id);
		Address a = new Address(s.state.profiles.nextId());
		String error = fill(req, a, all);
		if (error != null) {
			return fail(error);
		}
		all.add(a);
		return AccountApi.answer("保存成功", map("address_id", a.address_id));
	}

	Object editAddress(Request req, Users.User user) {
		List<Address> all = s.state.profiles.addresses(user.id);
		Address a = s.state.profiles.address(user.id, GoodsApi.intParam(req, "address_id"));
		if (a == null) {
			return fail("地址不存在");
		}
		boolean wasDefault = a.is_default == 1;
		String error = fill(req, a, all);
		if (error != null) {
			return fail(error);
		}
		if (wasDefault && a.is_default == 0) {
			defaultFirst(all);
		}
		return AccountApi.answer("保存成功", map("address_id", a.address_id));
	}

	/** Makes the first address the default when none is. */
	static void defaultFirst(List<Address> all) {
		for (Address a : all) {
			if (a.is_default == 1) {
				return;
			}
		}
		if (!all.isEmpty()) {
			all.get(0).is_default = 1;
		}
	}

	Object deleteAddress(Request req, Users.User user) {
		List<Address> all = s.state.profiles.addresses(user.id);
		Address a = s.state.profiles.address(user.id, GoodsApi.intParam(req, "address_id"));
		if (a == null) {
			return fail("地址不存在");
		}
		all.remove(a);
		defaultFirst(all);
		return AccountApi.answer("删除成功", null);
	}

	// ---- coupons ----

	/** Every coupon of the user; with goods_ids and goods_numbers (an order), those its total reaches. */
	Object coupons(Request req, Users.User user) {
		long total = -1;
		if (req.param("goods_ids") != null && req.param("goods_numbers") != null) {
			String[] goods = req.param("goods_ids").split(",");
			String[] numbers = req.param("goods_numbers").split(",");
			total = 0;
			for (int i = 0; i < goods.length && i < numbers.length; i++) {
				try {
					Catalog.Goods g = s.state.catalog.goods(Integer.parseInt(goods[i].trim()));
					if (g != null) {
						total += (long) g.price * Integer.parseInt(numbers[i].trim());
					}
				} catch (NumberFormatException e) {
					return fail("商品信息有误");
				}
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Coupon c : s.state.profiles.coupons(user.id)) {
			if (total < 0 || total >= c.minTotal) {
				list.add(map("coupons_id", c.id, "title", c.title, "amount", Catalog.money(c.amount),
						"descript", "满" + Catalog.money(c.minTotal) + "元可用", "use_date_limit", "有效期至" + c.until,
						"action", action("user.coupons_del", "user.coupons_del?coupons_id=" + c.id, "")));
			}
		}
		return ok(map("list", list));
	}

	Object deleteCoupon(Request req, Users.User user) {
		Coupon c = s.state.profiles.coupon(user.id, GoodsApi.intParam(req, "coupons_id"));
		if (c == null) {
			return fail("优惠券不存在");
		}
		s.state.profiles.coupons(user.id).remove(c);
		return AccountApi.answer("删除成功", null);
	}

	// ---- messages ----

	/** The user's messages, which are read from now on; the action deletes by ids. */
	Object messages(Request req, Users.User user) {
		List<Object> list = new ArrayList<Object>();
		for (Message m : s.state.profiles.messages(user.id)) {
			list.add(map("id", m.id, "title", m.title, "content", m.content, "created_at", m.created_at,
					"status", m.status, "app_type", 0, "user_id", String.valueOf(user.id)));
			m.status = 1;
		}
		return ok(map("list", list, "action", action("delete", "service/delete_message", "")));
	}

	/** ids: message ids, comma-separated. */
	Object deleteMessages(Request req, Users.User user) {
		String ids = req.param("ids");
		if (ids == null || ids.isEmpty()) {
			return fail("请选择要删除的消息");
		}
		List<Message> all = s.state.profiles.messages(user.id);
		for (String id : ids.split(",")) {
			try {
				int n = Integer.parseInt(id.trim());
				all.removeIf(m -> m.id == n);
			} catch (NumberFormatException e) {
				return fail("消息不存在");
			}
		}
		return AccountApi.answer("删除成功", null);
	}

	// ---- favourites ----

	/** The favourites, the latest first, paged through "next"; a favourite's id is its goods id. */
	Object collection(Request req, Users.User user) {
		List<Integer> ids = new ArrayList<Integer>(s.state.favourites.getOrDefault(user.id, List.of()));
		java.util.Collections.reverse(ids);
		int page = Math.max(1, GoodsApi.intParam(req, "page"));
		List<Object> list = new ArrayList<Object>();
		for (Integer id : ids.subList(Math.min(ids.size(), (page - 1) * PAGE_SIZE), Math.min(ids.size(), page * PAGE_SIZE))) {
			Catalog.Goods g = s.state.catalog.goods(id);
			if (g != null) {
				list.add(map("id", g.id, "name", g.name, "picture", Catalog.picture(s, g.rgb), "price", Catalog.money(g.price),
						"praise_percent", ReviewApi.praisePercent(s, g.id), "is_presale", g.presale ? 1 : 0, "action", Catalog.detailAction(s, g)));
			}
		}
		List<Object> actions = new ArrayList<Object>();
		actions.add(action("delete_collection", "delete_collection", ""));
		actions.add(action("next", "my_collection?page=" + (page + 1), ""));
		return ok(map("list", list, "actions", actions));
	}
}
