// Stand-in for the shop's server: the orders placed at checkout (pay_info), kept in memory. An order
// belongs to a user (one who buys without an account is signed in by the phone number the SMS code went
// to) and holds its goods lines by store with their remarks, its amounts in fen, the delivery address and
// time, the pay way and its status.
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Orders {

	/** Status values (the app's order_status.status_value). */
	public static final int UNPAID = 1, PAID = 2;
	/** Later statuses (OrderListApi): out for delivery, received; cancelled, refunding (a paid one cancelled), deleted. */
	public static final int DELIVERING = 3, RECEIVED = 4, CANCELLED = -1, REFUNDING = -4, DELETED = -9;
	/** Pay ways (the app's pay_way.value) and their titles. */
	public static final int ALIPAY = 1, UNIONPAY = 2, WEIXIN = 3, FULL_DEDUCTION = 4;
	public static final String[] PAY_TITLES = { "", "支付宝", "银联支付", "微信支付", "全额抵用" };

	/** A goods of an order: its name and price (fen) when ordered, and the amount. */
	public static class Line {
		public final int goodsId;
		public final String name;
		public final int price;
		public final int number;

		public Line(int goodsId, String name, int price, int number) {
			this.goodsId = goodsId;
			this.name = name;
			this.price = price;
			this.number = number;
		}
	}

	/** The lines of one store, with the buyer's remark to it. */
	public static class Group {
		public final int storeId;
		public final String storeName;
		public final String remark;
		public final List<Line> lines = new ArrayList<Line>();

		public Group(int storeId, String storeName, String remark) {
			this.storeId = storeId;
			this.storeName = storeName;
			this.remark = remark;
		}
	}

	public static class Order {
		public final int id;
		/** The order number the app shows (order_no). */
		public final String number;
		public final int userId;
		/** The buyer's phone: the one the code went to when bought without an account, else the user's. */
		public volatile String mobile;
		public final List<Group> groups = new ArrayList<Group>();
		/** Amounts in fen: goods, full reductions, coupon, delivery fee, and what is left to pay. */
		public volatile long goodsAmount, promotion, coupon, fee, payAmount;
		/** The coupon used (ProfileApi.Coupon id), 0 for none. */
		public volatile int couponId;
		/** A copy of the delivery address (address_id 0: one the buyer typed in at checkout). */
		public volatile ProfileApi.Address address;
		/** The delivery date and time chosen ("2026-12-14 09:00-12:00"). */
		public volatile String deliveryTime;
		public volatile int payWay;
		public volatile int status = UNPAID;
		/** When it was placed (ms). */
		public final long created = System.currentTimeMillis();
		/** When it reached each later status (ms), by status; the track shows these. */
		public final Map<Integer, Long> times = new ConcurrentHashMap<Integer, Long>();

		Order(int id, String number, int userId) {
			this.id = id;
			this.number = number;
			this.userId = userId;
		}
	}

	private final List<Order> orders = new CopyOnWriteArrayList<Order>();

	/** A new order of the user, with the next id and its number (date and id: "202612130001"). */
	public synchronized Order create(int userId) {
		int id = orders.size() + 1;
		Order o = new Order(id, new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id), userId);
		orders.add(o);
		return o;
	}

	/** Every order, oldest first. */
	public List<Order> all() {
		return new ArrayList<Order>(orders);
	}

	/** The orders of a user, oldest first. */
	public List<Order> of(int userId) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders) {
			if (o.userId == userId) {
				list.add(o);
			}
		}
		return list;
	}

	public Order byNumber(String number) {
		for (Order o : orders) {
			if (o.number.equals(number)) {
				return o;
			}
		}
		return null;
	}
}
