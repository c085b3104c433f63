// Stand-in for the shop's server: its catalogue, kept in memory and shared by every area. Category groups
// with their sub-categories, the goods (prices in fen, stock, amounts, presale/promotion, spec families,
// params, store) and the stores; plain lookups, and the one JSON form of a goods that every list uses.
// Pictures are one-colour PNGs served by the server itself (img/pic.png?rgb=RRGGBB).
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static shopserver.ShopServer.map;

public class Catalog {

	/** A category: a group (parentId 0) or one of its sub-categories. */
	public static class Category {
		public final int id;
		public final int parentId;
		public final String name;
		public final String description;
		public final int rgb;
		public final List<Category> children = new CopyOnWriteArrayList<Category>();

		public Category(int id, int parentId, String name, String description, int rgb) {
			this.id = id;
			this.parentId = parentId;
			this.name = name;
			this.description = description;
			this.rgb = rgb;
		}
	}

	/** A goods; prices in fen. Goods of one family (same family name) are the specs of one product. */
	public static class Goods {
		public final int id;
		public final String name;
		public final int categoryId;
		public final int storeId;
		public final int rgb;
		public volatile int price;
		public volatile int marketPrice;
		public volatile int stock;
		public volatile int minNumber = 1;
		public volatile int maxNumber = 99;
		public volatile int sold;
		public volatile boolean free;
		/** Spec family and this goods' option title in it ("500g"); null family: no specs. */
		public volatile String family;
		public volatile String spec;
		public volatile boolean presale;
		public volatile String bookTime;
		/** Seconds left to book a presale goods. */
		public volatile long bookEnd;
		/** Promotion (type 1 full reduction, 2 gift), null name: none; promotionEnd in seconds left. */
		public volatile String promotionName;
		public volatile int promotionType;
		public volatile String promotionValue;
		public volatile long promotionEnd;
		public final Map<String, String> params = new LinkedHashMap<String, String>();

		public Goods(int id, String name, int categoryId, int storeId, int price, int marketPrice, int stock, int rgb) {
			this.id = id;
			this.name = name;
			this.categoryId = categoryId;
			this.storeId = storeId;
			this.price = price;
			this.marketPrice = marketPrice;
			this.stock = stock;
			this.rgb = rgb;
		}

		Goods spec(String family, String spec) {
			this.family = family;
			this.spec = spec;
			return this;
		}

		Goods param(String name, String value) {
			params.put(name, value);
			return this;
		}
	}

	/** A store (shop) selling goods. */
	public static class Store {
		public final int id;
		public final String name;
		public final int rgb;
		public final String address;
		public final String phone;
		public final double lat;
		public final double lng;
		public final String desc;
		public final int years;
		public final int level;
		/** Album pictures, as colours. */
		public final List<Integer> album;

		public Store(int id, String name, int rgb, String address, String phone, double lat, double lng, String desc,
				int years, int level, List<Integer> album) {
			this.id = id;
			this.name = name;
			this.rgb = rgb;
			this.address = address;
			this.phone = phone;
			this.lat = lat;
			this.lng = lng;
			this.desc = desc;
			this.years = years;
			this.level = level;
			this.album = album;
		}
	}

	/** Category groups, each with its sub-categories (children). */
	public final List<Category> groups = new CopyOnWriteArrayList<Category>();
	public final List<Goods> goods = new CopyOnWriteArrayList<Goods>();
	public final List<Store> stores = new CopyOnWriteArrayList<Store>();

	public Catalog() {
		stores.add(new Store(1, "鲜果坊", 0x43A047, "北京市朝阳区建国路88号", "010-65001234", 39.9087, 116.4602,
				"产地直采的新鲜水果", 5, 5, List.of(0x66BB6A, 0x81C784)));
		stores.add(new Store(2, "粮油铺", 0xF9A825, "北京市海淀区中关村大街1号", "010-62005678", 39.9834, 116.3162,
				"米面粮油，送货上门", 3, 4, List.of(0xFFCA28)));
		group(1, "新鲜水果", "当季鲜果", 0x66BB6A, sub(11, "苹果梨", 0xAED581), sub(12, "柑橘橙柚", 0xFFB74D),
				sub(13, "进口水果", 0xE57373));
		group(2, "粮油调味", "米面粮油", 0xFFCA28, sub(21, "大米面粉", 0xFFF176), sub(22, "食用油", 0xFFD54F));
		group(3, "休闲零食", "零食饮料", 0x8D6E63, sub(31, "坚果炒货", 0xA1887F), sub(32, "饮料", 0x4FC3F7));
		add(new Goods(1, "红富士苹果 500g", 11, 1, 990, 1290, 100, 0xE53935).spec("红富士苹果", "500g").param("产地", "山东烟台"));
		add(new Goods(2, "红富士苹果 2.5kg", 11, 1, 3990, 5290, 40, 0xC62828).spec("红富士苹果", "2.5kg").param("产地", "山东烟台"));
		add(new Goods(3, "砀山酥梨 1kg", 11, 1, 1290, 1590, 60, 0xDCE775).param("产地", "安徽砀山"));
		add(new Goods(4, "赣南脐橙 2.5kg", 12, 1, 2990, 3990, 80, 0xFB8C00).param("产地", "江西赣州"));
		add(new Goods(5, "琯溪蜜柚 1个", 12, 1, 1590, 1990, 0, 0xFFEE58).param("产地", "福建平和"));
		add(new Goods(6, "智利车厘子 1kg", 13, 1, 8990, 12900, 20, 0x880E4F).param("产地", "智利"));
		add(new Goods(7, "东北大米 5kg", 21, 2, 4590, 5990, 200, 0xFFFDE7).spec("东北大米", "5kg").param("产地", "黑龙江五常"));
		add(new Goods(8, "东北大米 10kg", 21, 2, 8590, 11900, 100, 0xFFF9C4).spec("东北大米", "10kg").param("产地", "黑龙江五常"));
		add(new Goods(9, "高筋面粉 2.5kg", 21, 2, 1990, 2490, 90, 0xFAFAFA).param("产地", "河北"));
		add(new Goods(10, "花生油 5L", 22, 2, 9990, 12990, 50, 0xFFC107).param("产地", "山东"));
		add(new Goods(11, "原味腰果 500g", 31, 2, 3990, 4990, 70, 0xD7CCC8).param("产地", "越南"));
		add(new Goods(12, "鲜榨橙汁 1L", 32, 2, 1290, 1590, 120, 0xFFA726).param("保质期", "7天"));
		Goods cherry = goods(6);
		cherry.presale = true;
		cherry.bookTime = "下单后3天内发货";
		cherry.bookEnd = 3 * 24 * 3600;
		cherry.maxNumber = 5;
		Goods orange = goods(4);
		orange.promotionName = "满减";
		orange.promotionType = 1;
		orange.promotionValue = "满99减10";
		orange.promotionEnd = 7 * 24 * 3600;
		goods(7).free = true;
		goods(8).free = true;
		goods(8).maxNumber = 10;
		for (Goods g : goods) {
			g.sold = 300 - g.id * 17;
		}
	}

	private void group(int id, String name, String description, int rgb, Category... subs) {
		Category g = new Category(id, 0, name, description, rgb);
		for (Category c : subs) {
			g.children.add(new Category(c.id, id, c.name, c.description, c.rgb));
		}
		groups.add(g);
	}

	private static Category sub(int id, String name, int rgb) {
		return new Category(id, -1, name, name, rgb);
	}

	private void add(Goods g) {
		goods.add(g);
	}

	// ---- lookups ----

	public Goods goods(int id) {
		for (Goods g : goods) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	/** A group or a sub-category by id, or null. */
	public Category category(int id) {
		for (Category g : groups) {
			if (g.id == id) {
				return g;
			}
			for (Category c : g.children) {
				if (c.id == id) {
					return c;
				}
			}
		}
		return null;
	}

	/** The goods whose name, category name or param values contain the keyword (case-insensitive). */
	public List<Goods> search(String keyword) {
		String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : goods) {
			Category c = category(g.categoryId);
			String text = g.name + " " + (c == null ? "" : c.name) + " " + String.join(" ", g.params.values());
			if (!k.isEmpty() && text.toLowerCase(Locale.ROOT).contains(k)) {
				list.add(g);
			}
		}
		return list;
	}

	/** The goods of one family (its specs), itself included; just itself when it has none. */
	public List<Goods> family(Goods of) {
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : goods) {
			if (g == of || (of.family != null && of.family.equals(g.family))) {
				list.add(g);
			}
		}
		return list;
	}

	public Store store(int id) {
		for (Store s : stores) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	public List<Goods> goodsOf(int storeId) {
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : goods) {
			if (g.storeId == storeId) {
				list.add(g);
			}
		}
		return list;
	}

	// ---- JSON forms ----

	/** Fen as yuan text: 990 -> "9.90". */
	public static String money(long fen) {
		return String.format(Locale.ROOT, "%d.%02d", fen / 100, Math.abs(fen % 100));
	}

	/** Fen as price text with its currency sign: 990 -> "¥9.90". */
	public static String moneyText(long fen) {
		return "¥" + money(fen);
	}

	/** The URL of a one-colour picture served by the server. */
	public static String pictureUrl(ShopServer s, int rgb) {
		return s.url("img/pic.png?rgb=" + String.format("%06X", rgb & 0xFFFFFF));
	}

	/** An image {src}; none (null) for a negative colour, a goods or store without a picture. */
	public static Map<String, Object> picture(ShopServer s, int rgb) {
		return rgb < 0 ? null : map("src", pictureUrl(s, rgb));
	}

	/** The goods-detail action (redirect.goods, href goods_detail?goods_id=N). */
	public static Map<String, Object> detailAction(ShopServer s, Goods g) {
		return map("rel", "redirect.goods", "href", s.url("goods_detail?goods_id=" + g.id), "page_title", g.name);
	}

	/** A goods as the app's GoodsDomain reads it (callers may add goods_number and the like). */
	public Map<String, Object> goodsJson(ShopServer s, Goods g) {
		Category c = category(g.categoryId);
		Map<String, Object> m = map("goods_id", g.id, "goods_name", g.name, "sku_name", g.spec, "goods_spe", g.spec,
				"picture", picture(s, g.rgb), "first_categoryid", c == null ? 0 : c.parentId == 0 ? c.id : c.parentId,
				"is_free", g.free ? 1 : 0, "max_number", g.maxNumber, "min_number", g.minNumber,
				"price", money(g.price), "price_text", moneyText(g.price),
				"market_price", money(g.marketPrice), "market_price_text", moneyText(g.marketPrice),
				"sales_price", money(g.price), "is_stockout", g.stock <= 0 ? 1 : 0, "is_presale", g.presale ? 1 : 0);
		if (g.promotionName != null) {
			m.put("promotion_info", map("promotion_name", g.promotionName, "promotion_type", g.promotionType,
					"promotion_value", g.promotionValue));
		}
		m.put("actions", List.of(detailAction(s, g)));
		return m;
	}

	/** The goods-list action of a category (rel goods_list, href goods_list?category_id=N). */
	public static Map<String, Object> listAction(ShopServer s, Category c) {
		return map("rel", "goods_list", "href", s.url("goods_list?category_id=" + c.id), "page_title", c.name);
	}

	/** A category as the app's CategoryDomain reads it, with its sub-categories. */
	public static Map<String, Object> categoryJson(ShopServer s, Category c, int index) {
		List<Object> list = new ArrayList<Object>();
		for (Category child : c.children) {
			list.add(categoryJson(s, child, list.size()));
		}
		return map("name", c.name, "description", c.description, "picture", picture(s, c.rgb), "index", index,
				"action", listAction(s, c), "list", list);
	}

	/** Serves the catalogue's pictures. */
	static void register(ShopServer s) {
		s.route("img/pic.png", req -> new ShopServer.Page("image/png", ShopServer.png(24, 24,
				Integer.parseInt(req.param("rgb") == null ? "9E9E9E" : req.param("rgb"), 16))));
	}
}
