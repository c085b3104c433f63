/*
 * Takes requests arriving from WeChat. A get-message request relaunches this app through its own
 * launch intent, and a show-message request displays the extInfo of an app-extend payload as a
 * short toast.
 */
package com.valneria.daigou.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// 从微信跳转过来时，跳转到应用
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(intent);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// A null message, a missing media object or any other media type is ignored without
		// feedback.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
