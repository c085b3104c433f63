package com.zalvolor.app.sdk.business.photo;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows local photos through Universal Image Loader, with a placeholder while loading, for an
 * empty address and on failure.
 */
public class UniversalImageLoadTool {

	public static void disPlay(String uri, ImageAware imageAware, int defaultRes) {
		// RGB_565 takes two bytes per pixel instead of four, halving the memory of decoded photos
		// but dropping transparency. The options are built on every call.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(uri, imageAware, options);
	}
}
