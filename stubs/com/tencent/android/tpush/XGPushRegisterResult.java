// Stand-in for Tencent XG Push's XGPushRegisterResult (com.tencent.android.tpush.XGPushRegisterResult):
// the outcome of registering this device, with its push token.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

	private final String token;

	XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "XGPushRegisterResult [token=" + token + "]";
	}
}
