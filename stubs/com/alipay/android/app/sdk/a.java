// Stand-in for the Alipay SDK's AliPay (obfuscated com.alipay.android.app.sdk.a), billing: s(orderInfo)
// (pay) answers at once that the payment was not made (resultStatus={6001}).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class a {

	public a(Activity activity, Handler handler) {
	}

	public String s(String orderInfo) {
		// Fixed answer; the SDK's pay blocks until paying ends.
		return "resultStatus={6001};memo={The payment was not made: Alipay is not available};result={}";
	}
}
