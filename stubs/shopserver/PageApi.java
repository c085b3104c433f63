// Stand-in for the shop's server: the plain web pages the app opens in its WebView (user agreement,
// old-member binding, the error page).
package shopserver;

import static shopserver.ShopServer.Page.html;

final class PageApi {

	private PageApi() {
	}

	static void register(ShopServer s) {
		s.route("user_agreement", req -> html("用户协议", "<h3>用户协议</h3><p>使用本商城即表示您同意本协议。</p>"));
		s.route("redirect.bind_mobile", req -> html("老会员绑定", "<h3>老会员绑定</h3><p>请用注册时的手机号登录。</p>"));
		s.route("html5.error", req -> html("出错了", "<h3>出错了</h3><p>错误码: "
				+ (req.param("error_code") == null ? "" : req.param("error_code").replaceAll("[^-0-9]", "")) + "</p>"));
	}
}
