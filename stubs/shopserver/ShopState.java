// Stand-in for the shop's server: its data, kept in memory. Devices and their tokens, the cities served,
// the app release and the start-up switches; the other areas (users, cart, orders, addresses,
// coupons, favourites, messages, reviews) keep theirs here too. Tests may read and change it.
package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShopState {

	/** A device that asked for a token: the device info it sent (decrypted) and the token it got. */
	public static class Device {
		public final String token;
		public final String uuid;
		public volatile JsonObject info;

		Device(String token, String uuid, JsonObject info) {
			this.token = token;
			this.uuid = uuid;
			this.info = info;
		}
	}

	/** A city the shop delivers to (JSON: {id, name}). */
	public static class City {
		public final int id;
		public final String name;

		public City(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** The newest app release, as the update call tells it. */
	public static class Release {
		public volatile int version = 1;
		public volatile String versionString = "1.0";
		public volatile String description = "修复已知问题\n提升稳定性";
		public volatile int isForce = 0;
	}

	/** Devices by token. */
	private final Map<String, Device> devices = new ConcurrentHashMap<String, Device>();
	public final List<City> cities = new CopyOnWriteArrayList<City>(List.of(new City(1, "北京"), new City(2, "上海"), new City(3, "广州")));
	public final Release release = new Release();
	/** Users, their sessions and SMS codes. */
	public final Users users = new Users();
	/** The catalogue: categories, goods and stores. */
	public final Catalog catalog = new Catalog();
	/** The settings area: its info pages, the feedback received and the update file. */
	public final SettingsApi.Settings settings = new SettingsApi.Settings();
	/** The shopping carts, by session token. */
	public final Carts carts = new Carts();
	/** The orders placed at checkout (OrderApi). */
	public final Orders orders = new Orders();
	/** Favourite goods ids by user id, the latest last (a favourite's collection id is its goods id). */
	public final Map<Integer, List<Integer>> favourites = new ConcurrentHashMap<Integer, List<Integer>>();
	/** The users' own areas: addresses, coupons, messages, avatars (ProfileApi). */
	public final ProfileApi.Profiles profiles = new ProfileApi.Profiles();
	{
		// Beside the new-member coupons, the seeded user holds one that covers a small order in full (pay way 全额抵用).
		profiles.coupons(users.byMobile(Users.SEED_MOBILE).id)
				.add(new ProfileApi.Coupon(profiles.nextId(), "免单券", 2000, 0, "2099-12-31"));
	}
	/** Start-up switches (android_switch_info): qq_login, weibo_login, weixin_login, union_pay, alipay, weixin_pay. */
	public final Map<String, Integer> switches = new ConcurrentHashMap<String, Integer>(Map.of("qq_login", 1,
			"weibo_login", 1, "weixin_login", 1, "union_pay", 1, "alipay", 1, "weixin_pay", 1));
	/** Whether the launch answer carries a launch ad. */
	public volatile boolean launchAd = true;
	/** Uploaded review pictures by file id. */
	public final Map<Integer, Request.Upload> pictures = new ConcurrentHashMap<Integer, Request.Upload>();
	/** The reviews of ordered goods, oldest first (ReviewApi). */
	public final List<ReviewApi.Review> reviews = new CopyOnWriteArrayList<ReviewApi.Review>();

	/** The token of a device: the one it already has (same uuid), else a new one. */
	public synchronized Device deviceToken(JsonObject info) {
		String uuid = info.has("uuid") && !info.get("uuid").isJsonNull() ? info.get("uuid").getAsString() : "";
		for (Device d : devices.values()) {
			if (!uuid.isEmpty() && uuid.equals(d.uuid)) {
				d.info = info;
				return d;
			}
		}
		Device d = new Device(UUID.randomUUID().toString().replace("-", ""), uuid, info);
		devices.put(d.token, d);
		return d;
	}

	/** The device a token was issued to, or null. */
	public Device device(String token) {
		return token == null ? null : devices.get(token);
	}

	/** The logged-in user of a request (by its Token header), or null. */
	public Users.User userOf(Request req) {
		return users.userOf(req.token());
	}

	public Collection<Device> devices() {
		return new ArrayList<Device>(devices.values());
	}

	public synchronized int addPicture(Request.Upload picture) {
		int id = pictures.size() + 1;
		pictures.put(id, picture);
		return id;
	}

	public City city(int id) {
		for (City c : cities) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}
}
