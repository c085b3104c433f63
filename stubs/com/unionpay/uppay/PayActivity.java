// Stand-in for the UnionPay SDK's pay screen (com.unionpay.uppay.PayActivity), billing: returns at once
// with extra "pay_result"="cancel". Only a test may call setPaidForTest(true): then it returns "success".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	private static boolean paid;

	/** Test hook only: whether a payment is answered as made. */
	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", paid ? "success" : "cancel");
		setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}
}
