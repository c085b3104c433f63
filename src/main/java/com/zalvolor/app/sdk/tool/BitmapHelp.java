package com.zalvolor.app.sdk.tool;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * The image loader for the pages: a BitmapUtils.
 */
public class BitmapHelp {

	/** Without default images; the image loader keeps its own disk cache. */
	public static BitmapUtils getBitmapUtils(Context context) {
		// Each call makes a new loader; callers that share one must keep it themselves.
		return new BitmapUtils(context, null);
	}

	/** Caches in cacheDir and shows defaultImg while loading and when an image fails. */
	public static BitmapUtils getBitmapUtils(Context context, String cacheDir, int defaultImg) {
		BitmapUtils bitmapUtils = new BitmapUtils(context, cacheDir);
		// One placeholder serves for both loading and failure.
		bitmapUtils.configDefaultLoadingImage(defaultImg);
		bitmapUtils.configDefaultLoadFailedImage(defaultImg);
		return bitmapUtils;
	}

	/** The launch screen's loader, set up like getBitmapUtils(context, cacheDir, defaultImg). */
	public static BitmapUtils getLogoBitmapUtils(Context context, String cacheDir, int defaultImg) {
		// Returns a new loader, separate from any page's, set up only by its own cacheDir.
		return getBitmapUtils(context, cacheDir, defaultImg);
	}
}
