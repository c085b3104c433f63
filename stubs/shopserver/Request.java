// Stand-in for the shop's server: one request as the server received it (method, path, headers, the
// query, form and multipart fields merged into one parameter map, uploaded files), kept for tests to check.
package shopserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {

	/** An uploaded file: the part's file name, content type and bytes. */
	public static class Upload {
		public final String filename;
		public final String contentType;
		public final byte[] data;

		Upload(String filename, String contentType, byte[] data) {
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
		}
	}

	public final String method;
	/** The path without its leading slash: "launch", "service/request_token", ... */
	public final String path;
	/** Header names in lower case. */
	public final Map<String, String> headers;
	public final Map<String, String> params;
	public final Map<String, Upload> files;
	public final byte[] body;

	private Request(String method, String path, Map<String, String> headers, Map<String, String> params,
			Map<String, Upload> files, byte[] body) {
		this.method = method;
		this.path = path;
		this.headers = Collections.unmodifiableMap(headers);
		this.params = Collections.unmodifiableMap(params);
		this.files = Collections.unmodifiableMap(files);
		this.body = body;
	}

	public String header(String name) {
		return headers.get(name.toLowerCase(Locale.ROOT));
	}

	public String param(String name) {
		return params.get(name);
	}

	/** The same request with a parameter set (for answering it as another path would). */
	Request with(String name, String value) {
		Map<String, String> more = new LinkedHashMap<String, String>(params);
		more.put(name, value);
		return new Request(method, path, headers, more, files, body);
	}

	/** The session token the app sends in its Token header (may be empty). */
	public String token() {
		return header("Token");
	}

	/** The app's X-Device-Info header (plain JSON: site, network, lng, lat, version, ...), or an empty object. */
	public JsonObject deviceInfo() {
		try {
			return JsonParser.parseString(header("X-Device-Info")).getAsJsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	static Request read(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, String> headers = new LinkedHashMap<String, String>();
		for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
			headers.put(e.getKey().toLowerCase(Locale.ROOT), String.join(",", e.getValue()));
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		Map<String, Upload> files = new LinkedHashMap<String, Upload>();
		parseForm(ex.getRequestURI().getRawQuery(), params);
		String type = headers.getOrDefault("content-type", "");
		if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
			parseMultipart(body, attribute(type, "boundary"), params, files);
		} else if (body.length > 0 && !type.contains("json")) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		return new Request(ex.getRequestMethod(), path, headers, params, files, body);
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			if (!name.isEmpty()) {
				params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
			Map<String, Upload> files) {
		if (boundary == null) {
			return;
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2; // past the delimiter and its CRLF ("--" if closing)
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, blank, start);
			if (headEnd >= 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] data = Arrays.copyOfRange(body, headEnd + blank.length, next - 2); // CRLF before delimiter
				String disposition = partHeader(head, "content-disposition");
				String name = attribute(disposition, "name");
				String filename = attribute(disposition, "filename");
				if (name != null && filename != null) {
					files.put(name, new Upload(filename, partHeader(head, "content-type"), data));
				} else if (name != null) {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static String partHeader(String head, String name) {
		for (String line : head.split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
				return line.substring(colon + 1).trim();
			}
		}
		return "";
	}

	/** An attribute (name="x", boundary=y) of a header value such as Content-Disposition or Content-Type. */
	private static String attribute(String value, String name) {
		Matcher m = Pattern.compile("(?:^|;)\\s*" + name + "=(\"([^\"]*)\"|[^;\\s]*)", Pattern.CASE_INSENSITIVE)
				.matcher(value);
		return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
