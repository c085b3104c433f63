// Stand-in for the shop's server: its users, their sessions and the SMS codes it sends. A user signs in
// on a device token (from service/request_token, sent in the Token header), which is then bound to it;
// the codes are made here and kept per mobile and captcha type, where tests read them.
package shopserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Users {

	/** The seeded user, for tests: mobile and password. */
	public static final String SEED_MOBILE = "13800138000";
	public static final String SEED_PASSWORD = "123456";

	/** Captcha types, as the app sends them (ActionConstants.captchaTypeRegister, captchaTypeForgotPassword, captchaTypeChangeMobile). */
	public static final String REGISTER = "1", FORGOT = "2", CHANGE_MOBILE = "3";
	/** The type the codes of send_code are kept under: a buyer without an account gives one with the order. */
	public static final String CHECKOUT = "checkout";

	/** A user; its JSON is the app's UserDomain (username is the nickname, head_url the avatar). */
	public static class User {
		public final int id;
		public volatile String mobile;
		public volatile String username;
		public volatile String head_url;
		public volatile int sex;
		public volatile int user_type;
		/** "mobile", or the outside platform it signed up with (qq, sina, weixin). */
		public volatile String source;
		public transient volatile String password;
		/** The outside platform's user id it is bound to (with source), or null. */
		public transient volatile String sourceUserId;

		User(int id, String mobile, String password, String username, String source) {
			this.id = id;
			this.mobile = mobile;
			this.password = password;
			this.username = username;
			this.source = source;
		}
	}

	private static class Code {
		final String code;
		volatile boolean verified;

		Code(String code) {
			this.code = code;
		}
	}

	private final List<User> users = new CopyOnWriteArrayList<User>();
	/** User ids by session token. */
	private final Map<String, Integer> sessions = new ConcurrentHashMap<String, Integer>();
	/** SMS codes by type + ":" + mobile. */
	private final Map<String, Code> codes = new ConcurrentHashMap<String, Code>();
	private final SecureRandom random = new SecureRandom();

	Users() {
		add(SEED_MOBILE, SEED_PASSWORD, "测试用户", "mobile");
	}

	public synchronized User add(String mobile, String password, String username, String source) {
		User u = new User(users.size() + 1, mobile, password, username, source);
		users.add(u);
		return u;
	}

	public List<User> all() {
		return new ArrayList<User>(users);
	}

	public User byId(int id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	public User byMobile(String mobile) {
		for (User u : users) {
			if (mobile != null && mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	public User bySource(String source, String sourceUserId) {
		for (User u : users) {
			if (sourceUserId != null && sourceUserId.equals(u.sourceUserId) && source != null && source.equals(u.source)) {
				return u;
			}
		}
		return null;
	}

	/** Binds the session token to the user (a new token when the app sent none) and returns the token. */
	public String signIn(String token, User user) {
		if (token == null || token.isEmpty()) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		sessions.put(token, user.id);
		return token;
	}

	/** Unbinds the token from its user; the token itself stays valid. */
	public void signOut(String token) {
		if (token != null) {
			sessions.remove(token);
		}
	}

	/** The user a session token is bound to, or null. */
	public User userOf(String token) {
		Integer id = token == null ? null : sessions.get(token);
		return id == null ? null : byId(id);
	}

	/** Makes (and "sends") a new 6-digit code for the mobile and captcha type. */
	public String newCode(String mobile, String type) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(type + ":" + mobile, new Code(code));
		return code;
	}

	/** The last code sent to the mobile for the type, or null. */
	public String code(String mobile, String type) {
		Code c = codes.get(type + ":" + mobile);
		return c == null ? null : c.code;
	}

	/** Whether the code is the one sent; if so it counts as verified. */
	public boolean verify(String mobile, String type, String code) {
		Code c = codes.get(type + ":" + mobile);
		if (c == null || code == null || !c.code.equals(code)) {
			return false;
		}
		c.verified = true;
		return true;
	}

	/** Uses up the code: true if it matches the one sent (or was verified before, when code is null). */
	public boolean consume(String mobile, String type, String code) {
		Code c = codes.get(type + ":" + mobile);
		if (c == null || !(code == null ? c.verified : c.code.equals(code))) {
			return false;
		}
		codes.remove(type + ":" + mobile);
		return true;
	}
}
