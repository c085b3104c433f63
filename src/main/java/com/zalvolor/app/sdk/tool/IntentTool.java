package com.zalvolor.app.sdk.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts screens. A context that is not an Activity starts them in a new task.
 */
public class IntentTool {

	public static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// Without this flag the platform refuses a start from a context that is not an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, new Intent(context, cls));
	}

	/**
	 * Starts for a result: the answer comes back to the Activity behind the context with this
	 * request code.
	 */
	public static void startActivity(Context context, Class<?> cls, int requestCode) {
		// The context must be an Activity, or the cast throws ClassCastException.
		startActivityForResult((Activity) context, new Intent(context, cls), requestCode);
	}

	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Brings an already running instance of the screen to the front, closing the screens above it,
	 * instead of starting a second one.
	 */
	public static void startActivityByFlag(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// CLEAR_TOP alone would recreate the running instance; with SINGLE_TOP it gets the intent
		// in onNewIntent instead.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(context, intent);
	}
}
