// Stand-in for the shop's server: a small working replacement of the HTTP/JSON API the app talks to,
// keeping its state in memory (ShopState). It listens on 127.0.0.1 only, answers GET and POST alike on
// every URL, and hands each path to the handler that an area class (StartApi, ...) registered for it.
// Start it with `java shopserver.ShopServer [port]` (default 8080); tests start it in-process on port 0.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ShopServer {

	/** Answers one request: any object (sent as JSON) or a Page (sent as it is). */
	public interface Handler {
		Object handle(Request req) throws Exception;
	}

	/** A non-JSON answer: web pages, images, downloads. */
	public static class Page {
		final String type;
		final byte[] body;

		public Page(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		public static Page html(String title, String body) {
			String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
					+ body + "</body></html>";
			return new Page("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public final ShopState state = new ShopState();
	private final HttpServer server;
	private final String base;
	private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
	private final Map<String, Request> lastRequests = new ConcurrentHashMap<String, Request>();
	private final List<Request> requests = new CopyOnWriteArrayList<Request>();

	/** Binds 127.0.0.1:port (0 = a free port); start() begins answering. */
	public ShopServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		InetSocketAddress bound = server.getAddress();
		base = "http://" + bound.getAddress().getHostAddress() + ":" + bound.getPort();
		server.createContext("/", this::exchange);
		StartApi.register(this);
		AccountApi.register(this);
		Catalog.register(this);
		HomeApi.register(this);
		SettingsApi.register(this);
		GoodsApi.register(this);
		PageApi.register(this);
		ReviewApi.register(this);
		ProfileApi.register(this);
		StoreApi.register(this);
		CartApi.register(this);
		OrderApi.register(this);
		OrderListApi.register(this);
	}

	public static void main(String[] args) throws IOException {
		ShopServer shop = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
		System.out.println("shop server at " + shop.baseUrl() + ", launch URL " + shop.launchUrl());
	}

	public ShopServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return base;
	}

	/** The absolute URL of a path (a rel: "city_list", "service/request_token", ...). */
	public String url(String path) {
		return base + "/" + path;
	}

	/** The app's launch URL (its server switch value). */
	public String launchUrl() {
		return url("launch");
	}

	/** Registers the handler of a path; area classes call this. */
	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Answers a request as the handler of another path would (one endpoint answering in another's shape). */
	Object answerAs(String path, Request req) throws Exception {
		return routes.get(path).handle(req);
	}

	// ---- for tests: what the server received ----

	/** The last request to a path ("launch", "service/request_token", ...), or null. */
	public Request lastRequest(String path) {
		return lastRequests.get(path);
	}

	/** Every request so far, oldest first. */
	public List<Request> requests() {
		return new ArrayList<Request>(requests);
	}

	// ---- answers ----

	public static Map<String, Object> ok(Object data) {
		return map("api_status", 1, "info", "", "data", data);
	}

	public static Map<String, Object> fail(String info) {
		return map("api_status", 0, "info", info);
	}

	/** A JSON object from key, value, key, value, ... (null values are left out of the JSON). */
	public static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	/** An action {rel, href, page_title} pointing back at this server. */
	public Map<String, Object> action(String rel, String title) {
		return map("rel", rel, "href", url(rel), "page_title", title);
	}

	private void exchange(HttpExchange ex) throws IOException {
		int status = 200;
		Object answer;
		try {
			Request req = Request.read(ex);
			requests.add(req);
			lastRequests.put(req.path, req);
			Handler handler = routes.get(req.path);
			if (handler == null) {
				status = 404;
				answer = fail("没有这个接口: " + req.path);
			} else {
				answer = handler.handle(req);
			}
		} catch (Exception e) {
			status = 500;
			answer = fail("服务器错误: " + e);
		}
		Page page = answer instanceof Page ? (Page) answer
				: new Page("application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Content-Type", page.type);
		ex.sendResponseHeaders(status, page.body.length == 0 ? -1 : page.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(page.body);
		}
	}

	/** A PNG of one colour (0xRRGGBB), made here so that no image files are needed. */
	public static byte[] png(int width, int height, int rgb) {
		try {
			ByteArrayOutputStream pixels = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
				for (int y = 0; y < height; y++) {
					z.write(0); // filter: none
					for (int x = 0; x < width; x++) {
						z.write(rgb >> 16);
						z.write(rgb >> 8);
						z.write(rgb);
					}
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(png);
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(header);
			h.writeInt(width);
			h.writeInt(height);
			h.write(new byte[] { 8, 2, 0, 0, 0 }); // 8 bits, RGB, deflate, no filter, no interlace
			chunk(out, "IHDR", header.toByteArray());
			chunk(out, "IDAT", pixels.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
