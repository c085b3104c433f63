/*
 * Builds a bit mask of which three third-party client packages are installed, asking the package
 * manager for each package and setting that package's flag when the lookup succeeds.
 */
package com.zalvolor.app.sdk.tool;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Which third-party clients are installed, as a bit mask of the FLAG_* values.
 */
public class ThirdSwitchTool {
	/**
	 * Each flag is its own bit, so any mix fits one int; QQ and WX installed gives 1 | 4 = 5.
	 */
	public static final int FLAG_QQ = 1;
	public static final int FLAG_SINA = 1 << 1;
	public static final int FLAG_WX = 1 << 2;

	private static final String PACKAGE_QQ = "com.tencent.mobileqq";
	private static final String PACKAGE_SINA = "com.sina.weibo";
	private static final String PACKAGE_WX = "com.tencent.mm";

	public static int getInstalledThirdFlags(Context context) {
		PackageManager packageManager = context.getPackageManager();
		int flags = 0;
		if (isInstalled(packageManager, PACKAGE_QQ)) {
			flags |= FLAG_QQ;
		}
		if (isInstalled(packageManager, PACKAGE_SINA)) {
			flags |= FLAG_SINA;
		}
		if (isInstalled(packageManager, PACKAGE_WX)) {
			flags |= FLAG_WX;
		}
		return flags;
	}

	private static boolean isInstalled(PackageManager packageManager, String packageName) {
		try {
			// Only whether this lookup throws matters; flags 0 asks for no extra details.
			packageManager.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
