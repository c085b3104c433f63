// Stand-in for the shop's server: order reviews. The photo upload (service/picture_upload) keeps each uploaded
// picture and answers their file ids in the order of the parts (userfile0, userfile1, ...); create_goods_comment
// takes the review of a goods of a received order (stars, text, those picture ids) and answers goods to buy
// next; the goods' comments page lists the reviews.
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

public final class ReviewApi {

	/** A review of a goods of an order: its stars (1-5), text and uploaded picture ids. */
	public static class Review {
		public final String orderNumber;
		public final int goodsId;
		public final int userId;
		public final int score;
		public final String content;
		public final List<Integer> pictures;
		public final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());

		public Review(String orderNumber, int goodsId, int userId, int score, String content, List<Integer> pictures) {
			this.orderNumber = orderNumber;
			this.goodsId = goodsId;
			this.userId = userId;
			this.score = score;
			this.content = content;
			this.pictures = pictures;
		}
	}

	private ReviewApi() {
	}

	static void register(ShopServer s) {
		s.route("service/picture_upload", req -> pictureUpload(s, req));
		s.route("create_goods_comment", req -> createComment(s, req));
		s.route("review_picture", req -> {
			Request.Upload p = s.state.pictures.get(GoodsApi.intParam(req, "id"));
			return p == null ? fail("图片不存在") : new ShopServer.Page(p.contentType, p.data);
		});
	}

	/** The reviews of a goods; of one order's goods when orderNumber is given. */
	static List<Review> of(ShopServer s, int goodsId, String orderNumber) {
		List<Review> list = new ArrayList<Review>();
		for (Review r : s.state.reviews) {
			if (r.goodsId == goodsId && (orderNumber == null || orderNumber.equals(r.orderNumber))) {
				list.add(r);
			}
		}
		return list;
	}

	/** The share of a goods' reviews scored 4 or 5 ("75%"), "" while it has none. */
	static String praisePercent(ShopServer s, int goodsId) {
		List<Review> reviews = of(s, goodsId, null);
		long good = reviews.stream().filter(r -> r.score >= 4).count();
		return reviews.isEmpty() ? "" : Math.round(good * 100.0 / reviews.size()) + "%";
	}

	/** The reviews of a goods as the comments page shows them, the latest first. */
	static String html(ShopServer s, int goodsId) {
		StringBuilder html = new StringBuilder();
		for (Review r : of(s, goodsId, null)) {
			Users.User u = s.state.users.byId(r.userId);
			String who = u == null || u.mobile == null || u.mobile.length() < 11 ? "匿名用户"
					: u.mobile.substring(0, 3) + "****" + u.mobile.substring(7);
			StringBuilder item = new StringBuilder("<div class=\"review\"><p>" + "★★★★★".substring(0, r.score)
					+ "☆☆☆☆☆".substring(r.score) + " " + who + " " + r.time + "</p><p>"
					+ r.content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</p>");
			for (int id : r.pictures) {
				item.append("<img src=\"").append(s.url("review_picture?id=" + id)).append("\" width=\"80\">");
			}
			html.insert(0, item.append("</div>"));
		}
		return html.length() == 0 ? "<p>暂无评价</p>" : html.toString();
	}

	/** content, score (1-5), goodsId, orderno and pictures (uploaded file ids, "3,4"); answers goods to buy next. */
	static Object createComment(ShopServer s, Request req) {
		Users.User user = s.state.userOf(req);
		if (user == null) {
			return fail("请先登录");
		}
		Orders.Order o = s.state.orders.byNumber(req.param("orderno") == null ? "" : req.param("orderno"));
		if (o == null || o.userId != user.id || o.status == Orders.DELETED) {
			return fail("订单不存在");
		}
		if (o.status != Orders.RECEIVED) {
			return fail("订单完成后才能评价");
		}
		int goodsId = GoodsApi.intParam(req, "goodsId");
		List<Integer> ordered = new ArrayList<Integer>();
		for (Orders.Group g : o.groups) {
			for (Orders.Line l : g.lines) {
				ordered.add(l.goodsId);
			}
		}
		if (!ordered.contains(goodsId)) {
			return fail("订单中没有该商品");
		}
		if (!of(s, goodsId, o.number).isEmpty()) {
			return fail("该商品已评价");
		}
		String content = req.param("content") == null ? "" : req.param("content").trim();
		int score = GoodsApi.intParam(req, "score");
		List<Integer> pictures;
		try {
			pictures = CartApi.ints(req.param("pictures"));
		} catch (NumberFormatException e) {
			pictures = null;
		}
		if (content.isEmpty()) {
			return fail("评论内容不能为空");
		}
		if (score < 1 || score > 5) {
			return fail("请选择评分");
		}
		if (pictures == null || pictures.size() > 4 || !s.state.pictures.keySet().containsAll(pictures)) {
			return fail("图片不存在");
		}
		s.state.reviews.add(new Review(o.number, goodsId, user.id, score, content, pictures));
		Catalog catalog = s.state.catalog;
		Catalog.Category own = catalog.category(catalog.goods(goodsId).categoryId);
		int group = own == null ? 0 : own.parentId == 0 ? own.id : own.parentId;
		List<Object> likes = new ArrayList<Object>();
		for (Catalog.Goods g : catalog.goods) {
			Catalog.Category c = catalog.category(g.categoryId);
			if (likes.size() < 4 && !ordered.contains(g.id) && c != null && (c.parentId == 0 ? c.id : c.parentId) == group) {
				likes.add(map("id", g.id, "name", g.name, "price", Catalog.moneyText(g.price), "picture", Catalog.picture(s, g.rgb),
						"is_presale", g.presale ? 1 : 0, "is_stockout", g.stock <= 0 ? 1 : 0, "action", Catalog.detailAction(s, g)));
			}
		}
		return map("api_status", 1, "info", "评价成功", "data", likes);
	}

	static Object pictureUpload(ShopServer s, Request req) {
		if (req.files.isEmpty()) {
			return fail("请选择图片");
		}
		List<Object> ids = new ArrayList<Object>();
		for (Request.Upload file : req.files.values()) {
			ids.add(map("file_id", s.state.addPicture(file)));
		}
		return ok(ids);
	}
}
