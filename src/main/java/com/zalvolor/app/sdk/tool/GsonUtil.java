package com.zalvolor.app.sdk.tool;

import com.google.gson.Gson;

/**
 * JSON to domain objects and back, through one shared Gson.
 */
public class GsonUtil {
	/**
	 * Gson is thread-safe, so this one instance serves every caller.
	 */
	private static final Gson gson = new Gson();

	/**
	 * Returns null for empty input; throws JsonSyntaxException for text that does not map to the
	 * class.
	 */
	public static <T> T toDomain(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
