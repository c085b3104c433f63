// Stand-in for the shop's server: the settings area. The settings answer (its push flag and the actions of the
// info pages and the feedback), the feedback the users send, the info pages as plain HTML, the web goods page
// (a goods' detail as a web page that talks to the app through its JavaScript interface) with its JSON answer,
// and the app's update file.
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static shopserver.ShopServer.Page.html;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

public final class SettingsApi {

	/** The settings area's state (ShopState.settings). */
	public static class Settings {
		/** The info pages the settings answer lists, rel and title; a rel left out hides its row. */
		public final List<String[]> pages = new CopyOnWriteArrayList<String[]>(List.of(
				new String[] { "purchase_notes", "购买须知" }, new String[] { "weight_description", "重量说明" },
				new String[] { "help_center", "帮助中心" }, new String[] { "about_me", "关于我们" }));
		/** Whether the server pushes messages to the device (the answer's push flag). */
		public volatile int push = 1;
		/** The feedback received, oldest first. */
		public final List<Feedback> feedbacks = new CopyOnWriteArrayList<Feedback>();
		/**
		 * The update file served at download/daigou.apk. This stand-in has no signed build of the app, so it is a
		 * small fixed archive (one text entry, whatever the release); the app's package check refuses it. Tests may
		 * serve other bytes.
		 */
		public volatile byte[] updateFile = archive("daigou.txt", "daigou update");
	}

	/** One feedback: its content, contact and the mobile of the user who sent it (null if nobody was logged in). */
	public static class Feedback {
		public final String content;
		public final String contact;
		public final String mobile;

		Feedback(String content, String contact, String mobile) {
			this.content = content;
			this.contact = contact;
			this.mobile = mobile;
		}
	}

	private SettingsApi() {
	}

	static void register(ShopServer s) {
		s.route("setting", req -> setting(s));
		s.route("service/feedback", req -> feedback(s, req));
		s.route("purchase_notes", req -> html("购买须知", "<h3>购买须知</h3><p>下单后商品由门店配送，生鲜商品签收后不支持无理由退货。</p>"
				+ "<p><a href=\"" + s.url("weight_description") + "\">重量说明</a></p>"));
		s.route("weight_description", req -> html("重量说明", "<h3>重量说明</h3><p>生鲜商品按实际称重计价，误差在5%以内。</p>"));
		s.route("help_center", req -> html("帮助中心", "<h3>帮助中心</h3><p><a href=\"" + s.url("purchase_notes")
				+ "\">购买须知</a></p><p><a href=\"" + s.url("about_me") + "\">关于我们</a></p>"
				+ "<p><a href=\"http://www.example.com/help\">更多帮助</a></p>"));
		s.route("about_me", req -> html("关于我们", "<h3>关于我们</h3><p>帮你买遍全城的好东西。</p>"
				+ "<p><a href=\"http://www.example.com/\">官方网站</a></p>"));
		s.route("web/goods_detail", req -> webGoodsDetail(s, req));
		s.route("web/goods", req -> webGoodsPage(s, req));
		s.route("download/daigou.apk", req -> new ShopServer.Page("application/vnd.android.package-archive",
				s.state.settings.updateFile));
	}

	static Object setting(ShopServer s) {
		List<Object> actions = new ArrayList<Object>();
		for (String[] page : s.state.settings.pages) {
			actions.add(s.action(page[0], page[1]));
		}
		actions.add(s.action("service/feedback", "意见反馈"));
		return ok(map("push", s.state.settings.push, "actions", actions));
	}

	/** content (required) and contact_info; anyone may send one. */
	static Object feedback(ShopServer s, Request req) {
		String content = req.param("content") == null ? "" : req.param("content").trim();
		if (content.isEmpty()) {
			return fail("请输入反馈内容");
		}
		Users.User user = s.state.userOf(req);
		s.state.settings.feedbacks.add(new Feedback(content, req.param("contact_info"), user == null ? null : user.mobile));
		return map("api_status", 1, "info", "感谢您的反馈", "data", "");
	}

	/** The goods of a request's goods_id, or null. */
	private static Catalog.Goods goods(ShopServer s, Request req) {
		try {
			return s.state.catalog.goods(Integer.parseInt(req.param("goods_id")));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The share data of a goods' web page (ShareDomain). */
	static Map<String, Object> share(ShopServer s, Catalog.Goods g) {
		return map("title", g.name, "desc", g.name + " 仅售" + Catalog.moneyText(g.price), "url",
				s.url("web/goods?goods_id=" + g.id), "picUrl", Catalog.pictureUrl(s, g.rgb));
	}

	/**
	 * The web goods detail (HttpJSGoodsDetailDomain): title, share, collection status and the actions of the page
	 * (redirect.url), of collecting (collect_goods) and of removing it (delete_collection), as the goods detail names
	 * them (GoodsApi answers those two).
	 */
	static Object webGoodsDetail(ShopServer s, Request req) {
		Catalog.Goods g = goods(s, req);
		if (g == null) {
			return fail("商品不存在");
		}
		List<Object> actions = List.of(map("rel", "redirect.url", "href", s.url("web/goods?goods_id=" + g.id), "page_title", g.name),
				map("rel", "collect_goods", "href", s.url("collect_goods?goods_id=" + g.id), "page_title", ""),
				map("rel", "delete_collection", "href", s.url("delete_collection?goods_id=" + g.id), "page_title", ""));
		Users.User user = s.state.userOf(req);
		List<Integer> favourites = user == null ? null : s.state.favourites.get(user.id);
		int collected = favourites != null && favourites.contains(g.id) ? 1 : 0;
		return ok(map("page_title", g.name, "share", share(s, g), "collection_status", collected, "actions", actions));
	}

	/**
	 * The web goods page: its buttons call the app through MobileJavascriptInterface.IntentRedirectInterface with
	 * {action, data}: share (redirect.share), the album (redirect.goods_pic_album), buy now (redirect.check_order).
	 */
	static Object webGoodsPage(ShopServer s, Request req) {
		Catalog.Goods g = goods(s, req);
		if (g == null) {
			return html("出错了", "<h3>商品不存在</h3>");
		}
		String share = ShopServer.GSON.toJson(map("action", map("rel", "redirect.share"), "data", share(s, g)));
		String album = ShopServer.GSON.toJson(map("action", map("rel", "redirect.goods_pic_album"), "data",
				map("pics", List.of(Catalog.picture(s, g.rgb), Catalog.picture(s, g.rgb ^ 0x202020)), "show_index", 0)));
		Map<String, Object> goods = s.state.catalog.goodsJson(s, g);
		goods.put("goods_number", g.minNumber);
		goods.put("is_free", 0); // a bought goods, as the app's own buy routes carry it (1 is a gift line)
		String buy = ShopServer.GSON.toJson(map("action", map("rel", "redirect.check_order"), "data", goods));
		return html(g.name, "<h3>" + g.name + "</h3><p>" + Catalog.moneyText(g.price) + "</p>"
				+ "<img src=\"" + Catalog.pictureUrl(s, g.rgb) + "\" onclick='call(" + album + ")'>"
				+ "<button onclick='call(" + share + ")'>分享</button>"
				+ "<button onclick='call(" + buy + ")'>立即购买</button>"
				+ "<script>function call(o){MobileJavascriptInterface.IntentRedirectInterface(JSON.stringify(o));}</script>");
	}

	/** A zip archive with one text entry. */
	static byte[] archive(String name, String text) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.setLevel(0);
				zip.putNextEntry(new ZipEntry(name));
				byte[] data = text.getBytes(StandardCharsets.UTF_8);
				// Large enough that the download reports its progress in steps.
				for (int i = 0; i < 4096; i++) {
					zip.write(data);
				}
				zip.closeEntry();
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
