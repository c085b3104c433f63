package com.zalvolor.app.sdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one private preferences store. Writes are committed at
 * once, so a value read right after it is written is the new one.
 */
public class SharedPreferencesTool {
	private static final String PREFERENCES_NAME = "zalvolor_sdk_preferences";

	private static SharedPreferences getPreferences(Context context) {
		// The platform keeps one instance per name, so fetching it on every call is cheap.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static String getSharedPreferences(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static boolean getSharedPreferences(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void setEditor(Context context, String key, String value) {
		// commit writes to disk on the calling thread and blocks until done; its false result is
		// not checked.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void setEditor(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Removes every stored setting.
	 */
	public static void clearEditor(Context context) {
		// Clears every key in this store, including keys written by other code under the same
		// name.
		getPreferences(context).edit().clear().commit();
	}
}
