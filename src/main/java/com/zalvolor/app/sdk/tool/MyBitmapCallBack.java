package com.zalvolor.app.sdk.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

/**
 * Shows the placeholder while an image loads and when it fails, then the loaded image; in the
 * four-argument form it plays animRes on the view when the image is shown and animate is true.
 * An ImageView gets the image, any other View gets it as its background.
 */
public class MyBitmapCallBack extends BitmapLoadCallBack<View> {

	private final int placeholder;
	/**
	 * Set only by the four-argument constructor; with the one-argument one it stays null and no
	 * animation plays.
	 */
	private Context context;
	private int animRes;
	private boolean animate;

	public MyBitmapCallBack(int placeholder) {
		this.placeholder = placeholder;
	}

	public MyBitmapCallBack(int placeholder, Context context, int animRes, boolean animate) {
		this.placeholder = placeholder;
		this.context = context;
		this.animRes = animRes;
		this.animate = animate;
	}

	@Override
	public void onLoadStarted(View container, String uri) {
		showPlaceholder(container);
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			// Built with the view's resources so the drawable is scaled for the screen density.
			container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
		}
		if (animate && context != null) {
			// The animation is loaded anew for every image shown.
			container.startAnimation(AnimationUtils.loadAnimation(context, animRes));
		}
	}

	@Override
	public void onLoadFailed(View container, String uri, Drawable drawable) {
		// The drawable the loader passes is not used; the placeholder shows instead.
		showPlaceholder(container);
	}

	/**
	 * Replaces whatever the view showed, including an image left from an earlier address.
	 */
	private void showPlaceholder(View container) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageResource(placeholder);
		} else {
			container.setBackgroundResource(placeholder);
		}
	}
}
