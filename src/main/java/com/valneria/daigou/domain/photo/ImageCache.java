/*
 * Bitmap map whose String keys are held weakly by WeakHashMap.
 */
package com.valneria.daigou.domain.photo;

import android.graphics.Bitmap;

import java.util.WeakHashMap;

public class ImageCache extends WeakHashMap<String, Bitmap> {

	public boolean isCached(String id){
		// containsKey alone is true for a key mapped to null, so the value must also be non-null.
		return containsKey(id)&&get(id)!=null;
	}

}
