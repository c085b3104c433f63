package com.zalvolor.app.sdk.business.photo;

import java.util.HashMap;
import java.util.Map;

/**
 * The MediaStore thumbnail address of each image id, filled when the albums are scanned.
 */
public class ThumbnailsUtil {
	/**
	 * Static and guarded by the class lock, so a scan can fill it while other threads read.
	 */
	private static final Map<Integer, String> thumbnails = new HashMap<Integer, String>();

	public static synchronized void clear() {
		thumbnails.clear();
	}

	public static synchronized void put(int imageId, String uri) {
		thumbnails.put(imageId, uri);
	}

	/** The thumbnail address of the image, or defaultUri when it has none. */
	public static synchronized String get(int imageId, String defaultUri) {
		String uri = thumbnails.get(imageId);
		// An unknown id and an id stored with null both give defaultUri.
		return uri != null ? uri : defaultUri;
	}
}
