package com.zalvolor.app.sdk.tool;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Files and folders on the device storage.
 */
public class FileTool {

	public static boolean mkdirFile(String path) {
		// False both on failure and when the folder already exists.
		return new File(path).mkdirs();
	}

	/** True when external storage is mounted and writable. */
	public static boolean isSDExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isExist(String path) {
		return new File(path).exists();
	}

	/** Free space on external storage, in MB. */
	public static long getSDAvailaleSpace() {
		// getUsableSpace is in bytes; the division truncates, so 1.9 MB reads as 1.
		return Environment.getExternalStorageDirectory().getUsableSpace() / (1024 * 1024);
	}

	/** Total size in bytes of the files under path; 0 when it does not exist. */
	public static long getFileFolderSize(String path) {
		return getSize(new File(path));
	}

	/**
	 * Not a file means a folder or a missing path; listFiles gives null for a missing or
	 * unreadable one, which counts 0.
	 */
	private static long getSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}

	/** Size of one file in bytes. */
	public static long getFileSize(String path) {
		// 0 for a missing file.
		return new File(path).length();
	}

	/** The last path segment of a URL, without its query. */
	public static String GetFileName(String url) {
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		// "a/b.jpg?x=1" gives "b.jpg"; text without '/' comes back whole, and a trailing '/' gives
		// "".
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/** Deletes everything inside the folder and keeps the folder itself. */
	public static void clearFolder(File folder) {
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Subfolders are emptied first, since delete fails on a non-empty folder.
				clearFolder(child);
			}
			child.delete();
		}
	}

	/** Writes data to dir/fileName, creating dir when needed. */
	public static void writeFile(byte[] data, String dir, String fileName) {
		try {
			File folder = new File(dir);
			folder.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(folder, fileName));
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Failures are printed and dropped; the caller cannot tell the file was not written.
			e.printStackTrace();
		}
	}
}
