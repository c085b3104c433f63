package com.zalvolor.app.sdk.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network state of the device.
 */
public class NetworkTool {

	/**
	 * The type of the connected network (ConnectivityManager.TYPE_*, e.g. 0 mobile, 1 wifi), or -1
	 * when no network is connected.
	 */
	public static int NetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null here, as does a missing service.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A network still connecting counts as none.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}

	public static boolean NetworkAvailable(Context context) {
		// -1 is the only negative result, so any type of 0 or above means connected.
		return NetworkType(context) >= 0;
	}

	/**
	 * The MAC address the wifi service reports, or "" when it reports none.
	 */
	public static String getMac(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		// Null anywhere along the chain gives "" rather than null.
		return mac == null ? "" : mac;
	}
}
