package com.zalvolor.app.sdk.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time as text.
 */
public class TimeTool {

	/** A local timestamp down to the millisecond, with only digits and '_', fit for a file name. */
	public static String getTimeName(long timeMillis) {
		// Locale.US keeps the digits ASCII on any device; a new formatter each call because
		// SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(timeMillis));
	}
}
