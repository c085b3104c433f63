// Stand-in for the shop's server: the account calls. Sign-in by mobile and password or by an outside
// platform's user, SMS codes (send and verify, per type), sign-up (register with a code, bind an outside
// user to a mobile, finish a registration) and the forgotten password. Mobiles and passwords arrive
// DES3-encoded, except in the finish-registration form.
package shopserver;

import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

final class AccountApi {

	private AccountApi() {
	}

	static void register(ShopServer s) {
		s.route("service/sign_in", req -> signIn(s, req));
		s.route("service/captcha", req -> captcha(s, req));
		s.route("service/sign_up", req -> signUp(s, req));
		s.route("service/forgot_password", req -> forgotPassword(s, req));
	}

	/** The DES3-encoded parameter, decoded; null when missing or not readable. */
	static String decoded(Request req, String name) {
		try {
			return Des3.decode(req.param(name));
		} catch (Exception e) {
			return null;
		}
	}

	static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	static boolean isPassword(String password) {
		return password != null && password.length() >= 6 && password.length() <= 16;
	}

	static Map<String, Object> answer(String info, Object data) {
		Map<String, Object> m = ok(data);
		m.put("info", info);
		return m;
	}

	/** A signed-in answer {tokenid, user}: the request's token now belongs to the user. */
	static Map<String, Object> signedIn(ShopServer s, Request req, Users.User user, String info) {
		return answer(info, map("tokenid", s.state.users.signIn(req.token(), user), "user", user));
	}

	static Object signIn(ShopServer s, Request req) {
		Users users = s.state.users;
		if ("2".equals(req.param("logintype"))) {
			// an outside user not bound yet gets no user: the app then asks for a mobile to bind
			Users.User user = users.bySource(req.param("source"), req.param("source_user_id"));
			return user == null ? ok(map()) : signedIn(s, req, user, "登录成功");
		}
		String mobile = decoded(req, "mobile");
		String password = decoded(req, "password");
		Users.User user = users.byMobile(mobile);
		if (user == null) {
			return fail("该手机号尚未注册");
		}
		if (user.password == null || !user.password.equals(password)) {
			return fail("手机号或密码错误");
		}
		return signedIn(s, req, user, "登录成功");
	}

	/** Sends a code to the mobile for the type; with a code, verifies it instead. */
	static Object captcha(ShopServer s, Request req) {
		Users users = s.state.users;
		String mobile = decoded(req, "mobile");
		String type = req.param("type");
		if (!isMobile(mobile)) {
			return fail("手机号格式不正确");
		}
		if (!Users.REGISTER.equals(type) && !Users.FORGOT.equals(type) && !Users.CHANGE_MOBILE.equals(type)) {
			return fail("验证码类型不正确");
		}
		if (req.param("code") != null) {
			return users.verify(mobile, type, req.param("code")) ? answer("验证成功", null) : fail("验证码错误");
		}
		if (Users.FORGOT.equals(type) && users.byMobile(mobile) == null) {
			return fail("该手机号尚未注册");
		}
		// a change of mobile first sends a code to the user's own mobile, then to the new one
		if (Users.CHANGE_MOBILE.equals(type) && users.byMobile(mobile) != null && users.byMobile(mobile) != s.state.userOf(req)) {
			return fail("该手机号已被使用");
		}
		users.newCode(mobile, type);
		return answer("验证码已发送，请注意查收", null);
	}

	/** Three forms: bind an outside user (source), register with a code (code), finish a registration. */
	static Object signUp(ShopServer s, Request req) {
		Users users = s.state.users;
		if (req.param("source") != null) {
			String mobile = decoded(req, "mobile");
			String source = req.param("source");
			String sourceUserId = req.param("source_user_id");
			if (!isMobile(mobile) || sourceUserId == null || sourceUserId.isEmpty()) {
				return fail("绑定信息不完整");
			}
			if (!users.consume(mobile, Users.REGISTER, null)) {
				return fail("请先验证手机号");
			}
			Users.User user = users.byMobile(mobile);
			if (user == null) {
				user = users.add(mobile, null, req.param("username"), source);
				user.head_url = req.param("head_url");
			}
			user.source = source;
			user.sourceUserId = sourceUserId;
			return signedIn(s, req, user, "绑定成功");
		}
		if (req.param("code") != null) {
			String mobile = decoded(req, "mobile");
			String password = decoded(req, "pwd");
			if (!isMobile(mobile) || !isPassword(password)) {
				return fail("手机号或密码格式不正确");
			}
			if (users.byMobile(mobile) != null) {
				return fail("该手机号已注册");
			}
			if (!users.consume(mobile, Users.REGISTER, req.param("code"))) {
				return fail("验证码错误");
			}
			return signedIn(s, req, users.add(mobile, password, mobile, "mobile"), "注册成功");
		}
		String mobile = req.param("mobile");
		String username = req.param("username");
		String password = req.param("pwd");
		if (!isMobile(mobile) || username == null || username.isEmpty() || !isPassword(password)) {
			return fail("注册信息不完整");
		}
		if (users.byMobile(mobile) != null) {
			return fail("该手机号已注册");
		}
		return signedIn(s, req, users.add(mobile, password, username, "mobile"), "注册成功");
	}

	static Object forgotPassword(ShopServer s, Request req) {
		Users users = s.state.users;
		String mobile = decoded(req, "mobile");
		String password = decoded(req, "newPwd");
		Users.User user = users.byMobile(mobile);
		if (user == null) {
			return fail("该手机号尚未注册");
		}
		if (!isPassword(password)) {
			return fail("密码为6—16位字符");
		}
		if (!users.consume(mobile, Users.FORGOT, req.param("code"))) {
			return fail("验证码错误");
		}
		user.password = password;
		return signedIn(s, req, user, "密码已重置");
	}
}
