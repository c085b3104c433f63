// Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk.wechat.utils.WechatHandlerActivity): the
// screen WeChat opens with its requests. No WeChat client is here, so no request ever arrives; the
// screen closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
