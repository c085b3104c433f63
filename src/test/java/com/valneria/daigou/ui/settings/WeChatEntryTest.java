/*
 * Checks how WXEntryActivity answers the two WeChat commands it is launched with. A get-message
 * request hands off to LogoActivity and closes the entry screen, while a show-message request
 * shows its extra info text as a toast.
 */
package com.valneria.daigou.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.ui.acitivty.logo.LogoActivity;
import com.valneria.daigou.wxapi.WXEntryActivity;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WeChatEntryTest extends AppTestBase {

	@Test
	public void aWeChatMessageRequestOpensTheApp() throws Exception {
		Intent request = new Intent(context(), WXEntryActivity.class);
		request.putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_GET_MESSAGE);
		Activity entry = launch(WXEntryActivity.class, request);
		assertEquals(LogoActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
		assertTrue(entry.isFinishing());

		// This second launch does not depend on the first; it carries its text in EXTRA_EXT_INFO,
		// and the test expects exactly that string as the latest toast.
		Intent show = new Intent(context(), WXEntryActivity.class);
		show.putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_SHOW_MESSAGE);
		show.putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "来自微信的消息");
		launch(WXEntryActivity.class, show);
		assertEquals("来自微信的消息", ShadowToast.getTextOfLatestToast());
	}
}
