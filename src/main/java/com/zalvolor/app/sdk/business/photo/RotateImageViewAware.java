package com.zalvolor.app.sdk.business.photo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * An image view target that turns the loaded bitmap upright by the EXIF orientation of the photo
 * at absolutePath (the loaded image may be its thumbnail, which carries no orientation of its own).
 */
public class RotateImageViewAware extends ImageViewAware {
	/**
	 * The original file, whose EXIF is read, not the address being displayed.
	 */
	private final String absolutePath;

	public RotateImageViewAware(ImageView imageView, String absolutePath) {
		super(imageView);
		this.absolutePath = absolutePath;
	}

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		// Runs for each delivered bitmap; 0 passes it unchanged, otherwise a rotated copy is
		// shown.
		int degree = BitmapUtil.readPictureDegree(absolutePath);
		super.setImageBitmapInto(degree == 0 ? bitmap : BitmapUtil.rotate(bitmap, degree), view);
	}
}
