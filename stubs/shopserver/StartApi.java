// Stand-in for the shop's server: the start-up calls. The launch answer (every action the app looks up,
// with absolute hrefs back to this server, the tab menu, the switches and the launch ad), the city list,
// the device token and the version info, plus the images they name.
package shopserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

final class StartApi {

	/** Every rel the app looks up in its action table, with its page title. */
	static final String[][] ACTIONS = {
			{ "city_list", "选择城市" }, { "service/request_token", "" }, { "update", "检测更新" },
			{ "home_page", "首页" }, { "goods_category", "分类" }, { "cart", "购物车" }, { "my_home_page", "我的" },
			{ "hot_word_searched", "搜索" }, { "goods_list", "商品列表" }, { "edit_cart", "" }, { "cart.check", "" },
			{ "check_order", "结算" }, { "send_code", "" }, { "user.coupons", "我的优惠券" },
			{ "service/sign_in", "登录" }, { "service/sign_up", "注册" }, { "service/captcha", "" },
			{ "service/forgot_password", "忘记密码" }, { "service/sign_out", "" }, { "service/change_mobile", "更换手机号" },
			{ "service/my_message", "我的消息" }, { "service/picture_upload", "" }, { "user_agreement", "用户协议" },
			{ "redirect.bind_mobile", "老会员绑定" }, { "html5.error", "出错了" } };

	/** The tabs. */
	static final String[][] MENU = { { "home_page", "首页" }, { "goods_category", "分类" }, { "cart", "购物车" },
			{ "my_home_page", "我的" } };

	private StartApi() {
	}

	static void register(ShopServer s) {
		s.route("launch", req -> launch(s));
		s.route("city_list", req -> cityList(s, req));
		s.route("service/request_token", req -> requestToken(s, req));
		s.route("update", req -> update(s));
		s.route("img/launch_ad.png", req -> new ShopServer.Page("image/png", ShopServer.png(48, 80, 0xE8541E)));
		s.route("img/avatar.png", req -> new ShopServer.Page("image/png", ShopServer.png(16, 16, 0x9E9E9E)));
	}

	static Object launch(ShopServer s) {
		Map<String, Object> switches = map();
		switches.putAll(s.state.switches);
		return ok(map("launch_ads", s.state.launchAd ? map("src", s.url("img/launch_ad.png")) : null,
				"actions", actions(s, ACTIONS), "menu", actions(s, MENU),
				"android_switch_info", switches, "ios_switch_info", switches,
				"user_default_avatar", s.url("img/avatar.png"), "user_agreement", s.url("user_agreement")));
	}

	static List<Object> actions(ShopServer s, String[][] rels) {
		List<Object> list = new ArrayList<Object>();
		for (String[] rel : rels) {
			list.add(s.action(rel[0], rel[1]));
		}
		return list;
	}

	/** The cities; current is the one the app's X-Device-Info names as its site, else the first. */
	static Object cityList(ShopServer s, Request req) {
		JsonObject device = req.deviceInfo();
		ShopState.City current = null;
		try {
			current = s.state.city(device.get("site").getAsInt());
		} catch (RuntimeException e) {
			// no site chosen yet
		}
		if (current == null && !s.state.cities.isEmpty()) {
			current = s.state.cities.get(0);
		}
		return ok(map("list", s.state.cities, "current", current));
	}

	/** DEVICE_INFO is the device's JSON, DES3-encrypted; the answer is the device's token. */
	static Object requestToken(ShopServer s, Request req) {
		String encoded = req.param("DEVICE_INFO");
		if (encoded == null || encoded.isEmpty()) {
			return fail("缺少设备信息");
		}
		JsonObject info;
		try {
			info = JsonParser.parseString(Des3.decode(encoded)).getAsJsonObject();
		} catch (Exception e) {
			return fail("设备信息无效");
		}
		return ok(s.state.deviceToken(info).token);
	}

	static Object update(ShopServer s) {
		ShopState.Release r = s.state.release;
		Map<String, Object> release = map("link", s.url("download/daigou.apk"), "version", r.version,
				"version_string", r.versionString, "update_description", r.description.replace("\n", "\\n"),
				"is_force", r.isForce);
		return ok(map("android", release, "ios", release));
	}
}
