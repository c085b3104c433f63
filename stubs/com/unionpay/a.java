// Stand-in for the UnionPay SDK's UPPayAssistEx (obfuscated com.unionpay.a), billing: starts the given
// pay screen (com.unionpay.uppay.PayActivity) for a result; that screen answers "cancel" (see there).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class a {

	private static final int REQUEST_CODE = 10;

	public static int a(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
