package com.zalvolor.app.sdk.business.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.zalvolor.app.sdk.tool.TimeTool;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Camera photos: read them upright at a reduced size and save them as JPEG.
 */
public class BitmapUtil {

	/**
	 * Decodes the photo at path with the given sample size and turns it upright by its EXIF
	 * orientation. Returns null when the file cannot be decoded.
	 */
	public static Bitmap reviewPicRotate(int inSampleSize, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The sample size goes straight to the decoder: 2 gives half the width and height, a
		// quarter of the pixels.
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// The orientation comes from the file, since a decoded Bitmap carries no EXIF.
		int degree = readPictureDegree(path);
		return degree == 0 ? bitmap : rotate(bitmap, degree);
	}

	/**
	 * Saves the bitmap as a new JPEG file in dir and returns its path, or null when it cannot be
	 * written.
	 */
	public static String bitmapToFileName(String dir, Bitmap bitmap) {
		try {
			File folder = new File(dir);
			folder.mkdirs();
			// The stamp is to the millisecond, so two saves within one millisecond get the same
			// name.
			File file = new File(folder, "rotate_" + TimeTool.getTimeName(System.currentTimeMillis()) + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The clockwise rotation in degrees that the photo's EXIF orientation asks for; 0 if none. */
	static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Mirrored orientations also land here and are left unturned.
			default:
				return 0;
			}
		} catch (Exception e) {
			// An unreadable file or EXIF gives 0, so the picture shows as decoded.
			return 0;
		}
	}

	/**
	 * Returns a new, filtered bitmap turned clockwise. For 90 or 270 the sides swap: 4000x3000
	 * becomes 3000x4000.
	 */
	static Bitmap rotate(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
