package com.zalvolor.app.sdk.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Screen sizes, the title bar, the soft keyboard and photo compression.
 */
public class ViewTool {
	/** Clicks closer together than this count as one double click. */
	private static final long FAST_CLICK_INTERVAL = 500;
	/**
	 * Starts one interval back, so the first click is never taken as a double.
	 */
	private static long lastClickTime = -FAST_CLICK_INTERVAL;

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** Screen width in pixels. */
	public static int getWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/** Screen height in pixels. */
	public static int getHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * True when this click follows the previous one within FAST_CLICK_INTERVAL ms of uptime.
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long interval = time - lastClickTime;
		// Every call records its time, so a third click 400 ms after the second also counts as a
		// double.
		lastClickTime = time;
		return interval >= 0 && interval < FAST_CLICK_INTERVAL;
	}

	/**
	 * Sets the title text and shows the left (back) view; a null listener makes it finish the
	 * activity.
	 */
	public static void setTitileInfo(final Activity activity, String title,
			View.OnClickListener listener, int titleViewId, int leftViewId) {
		// The cast throws if the id is not a TextView; an id missing from the layout throws
		// NullPointerException.
		TextView titleView = (TextView) activity.findViewById(titleViewId);
		titleView.setText(title);
		View leftView = activity.findViewById(leftViewId);
		leftView.setVisibility(View.VISIBLE);
		if (listener != null) {
			leftView.setOnClickListener(listener);
		} else {
			leftView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	public static void onHideInputSoftKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// With nothing focused, the decor view's token still lets the keyboard close.
		View view = focus != null ? focus : activity.getWindow().getDecorView();
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Writes a JPEG copy of the image at srcPath, no wider than width pixels, into dir and returns
	 * the copy's path. Returns srcPath when the image cannot be read or written.
	 */
	public static String imageCompressForBytes(String srcPath, String dir, int width) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the size, no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, options);
			int sampleSize = 1;
			// Largest power of two that keeps the decoded width at or above width: 4000 px at 720
			// gives 4 (1000 px), since 8 gives 500. A width of 0 or less, or an unreadable file,
			// keeps 1.
			while (width > 0 && options.outWidth / (sampleSize * 2) >= width) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
			if (bitmap == null) {
				return srcPath;
			}
			if (width > 0 && bitmap.getWidth() > width) {
				// Long arithmetic stops the product overflowing int; 1000x750 scaled to 720
				// becomes 720x540.
				int height = (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
				// At least 1 px high, for very wide strips.
				bitmap = Bitmap.createScaledBitmap(bitmap, width, Math.max(height, 1), true);
			}
			File folder = new File(dir);
			folder.mkdirs();
			File out = new File(folder, "compress_" + System.currentTimeMillis() + "_"
					+ new File(srcPath).getName());
			FileOutputStream stream = new FileOutputStream(out);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
			} finally {
				stream.close();
			}
			return out.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return srcPath;
		}
	}
}
