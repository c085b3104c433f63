/*
 * Front end for three payment channels, reached through one lazily created shared instance that
 * holds no other state. aliPay passes a subject and the activity's Handler to the Alipay SDK
 * object and returns its string result. The WeChat methods obtain an object from c.q for an app
 * id, then either compare its kI() value with 570425345 or hand it a filled com.tencent.a.b.f.a.
 * uPPay passes PayActivity.class, a transaction number and a mode to com.unionpay.a.a.
 */
package com.zalvolor.app.sdk.business.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.alipay.android.app.sdk.a;
import com.zalvolor.app.sdk.business.log.LogHelper;
import com.zalvolor.app.sdk.business.pay.alipay.Keys;
import com.zalvolor.app.sdk.business.pay.alipay.Rsa;
import com.tencent.a.b.g.c;
import com.unionpay.uppay.PayActivity;

import java.net.URLEncoder;

public class PayTool {

	private static PayTool instance = null;
	String TAG = PayTool.class.getSimpleName();

	private PayTool() {
	}

	/**
	 * Synchronized so two threads making the first call cannot each create an instance.
	 */
	public static synchronized PayTool getInstance() {
		if (instance == null) {
			instance = new PayTool();
		}
		return instance;
	}

	public String aliPay(String subject,Activity context,Handler mHandler) {
		a alipay = new a(context, mHandler);
		String result = alipay.s(subject);
		// The result reaches logcat only while LogHelper.isDebug is true, but it is always
		// returned to the caller.
		LogHelper.i(TAG, result);
		return result;
	}

	private String loadingAliPayOrderInfo(String outTradeNo, String subject,
			String body, String totalFee, String payCallBack) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + Keys.DEFAULT_PARTNER + "\"";

		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + totalFee + "\"";

		// 服务器异步通知页面路径
		String notifyUrl = payCallBack;
		orderInfo += "&notify_url=" + "\"" + URLEncoder.encode(notifyUrl)
				+ "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&_input_charset=\"UTF-8\"";
		orderInfo += "&return_url=\"" + URLEncoder.encode("http://m.alipay.com")
				+ "\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + Keys.DEFAULT_SELLER + "\"";
		orderInfo += "&it_b_pay=\"1m\"";
		// The signature covers every field appended above, signed with Keys.PRIVATE and then
		// URL-encoded before it is added to the string.
		String sign = URLEncoder.encode(Rsa.sign(orderInfo, Keys.PRIVATE));
		// sign and sign_type are appended after signing, so they are not part of the signed text.
		orderInfo += "&sign=\"" + sign + "\"&" + "sign_type=\"RSA\"";
		LogHelper.i(TAG, "loadingAliPayOrderInfo:" + orderInfo);
		return orderInfo;
	}

	public boolean iswxPaySupported(Context context, String appid) {
		boolean isPaySupported = false;
		// 570425345 是支持微信支付的最低 SDK 版本
		if (c.q(context, appid).kI() < 570425345) {
			Toast.makeText(context,
					"\u60a8\u672a\u5b89\u88c5\u5fae\u4fe1\uff0c\u6682\u4e0d\u652f\u6301\u5fae\u4fe1\u652f\u4ed8\uff01",
					Toast.LENGTH_SHORT).show();
		} else {
			isPaySupported = true;
		}
		return isPaySupported;
	}

	public boolean isWxPaySupported(Context context, String appid) {
		boolean isPaySupported;
		com.tencent.a.b.g.a api = c.q(context, appid);
		int wxSdkVersion = api.kI();
		if (wxSdkVersion >= 570425345) {
			isPaySupported = true;
		} else {
			isPaySupported = false;
		}
		return isPaySupported;
	}

	public void weixinPay(Context context, String appId, String nonceStr,
			String packageValue, String partnerId, String prepayId,
			String timeStamp, String sign) {
		// A new request object is built on every call, with each field copied one to one from the
		// arguments.
		com.tencent.a.b.g.a ctx = c.q(context, appId);
		com.tencent.a.b.f.a pay = new com.tencent.a.b.f.a();
		pay.appId = appId;
		pay.partnerId = partnerId;
		pay.prepayId = prepayId;
		pay.nonceStr = nonceStr;
		pay.timeStamp = timeStamp;
		pay.packageValue = packageValue;
		pay.sign = sign;
		ctx.b(pay);
	}

	/**
	 * Sends an already built request with an already obtained object, with no version check
	 * beforehand.
	 */
	public void weixinPay(com.tencent.a.b.g.a ctx, com.tencent.a.b.f.a pay) {
		ctx.b(pay);
	}
	
	
	public void uPPay(Activity activity,String tn,String mode){
		com.unionpay.a.a(activity,
	            PayActivity.class,
	            null,
	            null,
	            tn,
	            mode);
	}

}
