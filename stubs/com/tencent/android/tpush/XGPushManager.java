// Stand-in for Tencent XG Push's XGPushManager (com.tencent.android.tpush.XGPushManager): registering
// this device with the push server. No push server is here; it records the registration state, which
// tests read with isRegistered()/getAccount().
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	private static boolean registered;
	private static String account;

	/**
	 * Unlike XG Push, no register result follows.
	 */
	public static void registerPush(Context context, String account) {
		XGPushManager.account = account;
		registered = true;
	}

	public static void unregisterPush(Context context) {
		account = null;
		registered = false;
	}

	public static boolean isRegistered() {
		return registered;
	}

	public static String getAccount() {
		return account;
	}
}
