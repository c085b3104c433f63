// Stand-in for the WeChat Open SDK's WXAPIFactory (obfuscated com.tencent.a.b.g.c), billing: no WeChat
// client is installed, so the API reports version 0 (pay not supported) and sendReq does nothing and
// returns false. Only a test may call setPaidForTest(true): then pay is supported and a pay request is
// answered as made, by opening the app's wxapi.WXPayEntryActivity with a pay answer (type 5, code 0).
package com.tencent.a.b.g;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class c {

	private static final int PAY_SUPPORTED_SDK_INT = 570425345;
	private static final int TYPE_PAY = 5;
	private static final String EXTRA_TYPE = "wxapi_resp_type";
	private static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";

	private static boolean paid;

	/** Test hook only: whether WeChat is present and answers a pay request as paid. */
	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	public static a q(Context context, String appId) {
		return new Api(context);
	}

	/**
	 * appId and checkSignature are ignored here; the SDK checks WeChat's signature when
	 * checkSignature is true.
	 */
	public static a a(Context context, String appId, boolean checkSignature) {
		return new Api(context);
	}

	private static class Api implements a {

		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public int kI() {
			return paid ? PAY_SUPPORTED_SDK_INT : 0;
		}

		@Override
		public boolean ba(String appId) {
			return paid;
		}

		@Override
		public boolean b(com.tencent.a.b.d.a req) {
			if (!paid || !(req instanceof com.tencent.a.b.f.a)) {
				return false;
			}
			String pkg = context.getPackageName();
			Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_TYPE, TYPE_PAY);
			intent.putExtra(EXTRA_ERR_CODE, 0);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean a(Intent intent, b handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			final int type = intent.getIntExtra(EXTRA_TYPE, 0);
			com.tencent.a.b.d.b resp = new com.tencent.a.b.d.b() {
				@Override
				public int getType() {
					return type;
				}
			};
			resp.TK = intent.getIntExtra(EXTRA_ERR_CODE, -1);
			handler.a(resp);
			return true;
		}
	}
}
