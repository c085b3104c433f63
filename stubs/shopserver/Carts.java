// Stand-in for the shop's server: the shopping carts, one per session token (a device may fill its cart
// before it signs in; signing in keeps the token). Each line is a goods and its amount; the cart screens
// read and edit the same lines.
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Carts {

	/** One goods in a cart and its amount. */
	public static class Line {
		public final int goodsId;
		public volatile int number;
		public volatile boolean selected = true;

		Line(int goodsId, int number) {
			this.goodsId = goodsId;
			this.number = number;
		}
	}

	private final Map<String, List<Line>> carts = new ConcurrentHashMap<String, List<Line>>();

	/** The lines of a token's cart (a live list; empty for a new token). */
	public List<Line> of(String token) {
		return carts.computeIfAbsent(token == null ? "" : token, t -> new CopyOnWriteArrayList<Line>());
	}

	/** The line of a goods in a token's cart, or null. */
	public Line line(String token, int goodsId) {
		for (Line l : of(token)) {
			if (l.goodsId == goodsId) {
				return l;
			}
		}
		return null;
	}

	/** Adds the amount of a goods to a token's cart (a new line or onto its line). */
	public synchronized void add(String token, int goodsId, int number) {
		Line l = line(token, goodsId);
		if (l == null) {
			of(token).add(new Line(goodsId, number));
		} else {
			l.number += number;
		}
	}

	/** How many of a goods a token's cart holds. */
	public int number(String token, int goodsId) {
		Line l = line(token, goodsId);
		return l == null ? 0 : l.number;
	}

	/** How many goods a token's cart holds in all. */
	public int count(String token) {
		int n = 0;
		for (Line l : new ArrayList<Line>(of(token))) {
			n += l.number;
		}
		return n;
	}
}
