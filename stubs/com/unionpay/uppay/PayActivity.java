// Stand-in for the UnionPay SDK's pay screen (com.unionpay.uppay.PayActivity), billing: returns at once
// with extra "pay_result"="cancel".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Answers "cancel" at once. UnionPay's screen takes the payment and may also answer
		// "success" or "fail".
		Intent data = new Intent();
		data.putExtra("pay_result", "cancel");
		setResult(RESULT_CANCELED, data);
		finish();
	}
}
