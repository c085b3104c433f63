// Stand-in for xUtils 2.x BitmapLoadCallBack (com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack):
// told the outcome of one image load by com.lidroid.xutils.BitmapUtils, on the main
// thread. With a callback, the callback puts the image (or its placeholder) into the view.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class BitmapLoadCallBack<T extends View> {

    public void onLoadStarted(T container, String uri) {
    }

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap);

    /** drawable is the loader's default load-failed image, or null. */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
