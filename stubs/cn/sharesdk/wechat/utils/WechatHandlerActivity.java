// Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk.wechat.utils.WechatHandlerActivity): the
// screen WeChat opens with its requests. No WeChat client is here; whoever plays WeChat opens it with the
// request in the extras: EXTRA_COMMAND (COMMAND_GET_MESSAGE: WeChat asks the app for a message;
// COMMAND_SHOW_MESSAGE: WeChat hands the app a message to show, an app-extend payload with EXTRA_EXT_INFO).
// The request goes to the matching callback, then the screen closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	public static final String EXTRA_COMMAND = "wx_command";
	public static final String EXTRA_EXT_INFO = "wx_ext_info";
	public static final int COMMAND_GET_MESSAGE = 3;
	public static final int COMMAND_SHOW_MESSAGE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int command = getIntent().getIntExtra(EXTRA_COMMAND, 0);
		if (command == COMMAND_GET_MESSAGE) {
			onGetMessageFromWXReq(new WXMediaMessage());
		} else if (command == COMMAND_SHOW_MESSAGE) {
			WXMediaMessage msg = new WXMediaMessage();
			WXAppExtendObject payload = new WXAppExtendObject();
			payload.extInfo = getIntent().getStringExtra(EXTRA_EXT_INFO);
			msg.mediaObject = payload;
			onShowMessageFromWXReq(msg);
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
