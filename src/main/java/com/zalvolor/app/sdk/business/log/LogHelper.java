/*
 * Wraps android.util.Log so every call is gated by the static isDebug switch and tagged under the
 * shared TAG prefix. Each method returns 0 without logging when isDebug is false or it has nothing
 * to log, and otherwise returns whatever the matching Log method returns.
 */
package com.zalvolor.app.sdk.business.log;

import android.util.Log;

public class LogHelper {
	private static final String TAG = "com.zalvolor";
	/**
	 * False by default, so nothing is logged until a caller sets it to true; it is read on every
	 * call, so changing it takes effect on the next log call.
	 */
	public static boolean isDebug = false;

	public static int d(String msg) {
		if (msg == null || !isDebug)
			return 0;
		return Log.d(TAG, msg);
	}

	public static int d(String tag, String msg) {
		if (msg == null || !isDebug)
			return 0;
		// Tags get the shared TAG and a dot in front, so the tag "Pay" becomes "com.zalvolor.Pay".
		return Log.d(TAG + "." + tag, msg);
	}

	public static int i(String tag, String msg) {
		if (msg == null || !isDebug)
			return 0;
		return Log.i(TAG + "." + tag, msg);
	}

	public static int i(String msg) {
		if (msg == null || !isDebug)
			return 0;
		// This overload logs under "com.zalvolor." with a trailing dot, unlike d(msg) and e(msg).
		return Log.i(TAG + ".", msg);
	}

	public static int e(String tag, String msg) {
		if (msg == null || !isDebug)
			return 0;
		return Log.e(TAG + "." + tag, msg);
	}

	public static int e(String msg) {
		if (msg == null || !isDebug)
			return 0;
		return Log.e(TAG, msg);
	}

	public static int w(String tag, String msg) {
		if (msg == null || !isDebug)
			return 0;
		return Log.w(TAG + "." + tag, msg);
	}

	public static int w(String msg) {
		if (msg == null || !isDebug)
			return 0;
		return Log.w(TAG, msg);
	}

	public static int v(String tag, String msg) {
		if (msg == null || !isDebug)
			return 0;
		return Log.v(TAG + "." + tag, msg);
	}

	public static int w(String tag, Exception exception) {
		if (exception == null || !isDebug)
			return 0;
		return Log.w(TAG + "." + tag, exception);
	}

	public static int e(String tag, String msg, Exception exception) {
		// Logging goes ahead when either argument is present, so a null msg or a null exception
		// alone still produces a line.
		if ((msg == null && exception == null) || !isDebug)
			return 0;
		// Only the exception's message is appended after a dot, not its stack trace; msg "timeout"
		// with a null exception logs "timeout.null". The Throwable overload below passes the
		// throwable to Log instead.
		return Log.e(TAG + "." + tag, msg + "." + (exception != null ? exception.getMessage() : null));
	}

	public static int e(String tag, String msg, Throwable throwable) {
		if ((msg == null && throwable == null) || !isDebug)
			return 0;
		return Log.e(TAG + "." + tag, msg, throwable);
	}

}
