// Stand-in for the Alipay SDK's AliPay (obfuscated com.alipay.android.app.sdk.a), billing: s(orderInfo)
// (pay) answers at once that the payment was not made (resultStatus={6001}). Only a test may call
// setPaidForTest(true): then it answers paid (resultStatus={9000}).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class a {

	private static boolean paid;

	/** Test hook only: whether a payment is answered as made. */
	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	public a(Activity activity, Handler handler) {
	}

	public String s(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={The payment was not made: Alipay is not available};result={}";
	}
}
