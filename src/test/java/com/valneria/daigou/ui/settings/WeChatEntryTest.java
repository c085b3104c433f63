package com.valneria.daigou.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.comm.config.AppConfig;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.ui.acitivty.logo.LogoActivity;
import com.valneria.daigou.wxapi.WXEntryActivity;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WeChatEntryTest extends AppTestBase {

	@After
	public void weChatAnswersUnpaidAgain() {
		com.tencent.a.b.g.c.setPaidForTest(false);
	}

	@Test
	public void aWeChatPayResultBecomesTheAppsPayResultBroadcast() throws Exception {
		// WeChat answers a pay request as paid by opening the app's pay entry.
		com.tencent.a.b.g.c.setPaidForTest(true);
		com.tencent.a.b.g.c.a(context(), AppConfig.wxAppId, false).b(new com.tencent.a.b.f.a());
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity entry = follow(answer);

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent result = sent.get(sent.size() - 1);
		assertEquals(ActionConstants.wxPayResultAction, result.getAction());
		assertEquals(0, result.getIntExtra("result_code", -1));
		assertTrue(entry.isFinishing());
	}

	@Test
	public void aWeChatMessageRequestOpensTheApp() throws Exception {
		Intent request = new Intent(context(), WXEntryActivity.class);
		request.putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_GET_MESSAGE);
		Activity entry = launch(WXEntryActivity.class, request);
		assertEquals(LogoActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
		assertTrue(entry.isFinishing());

		Intent show = new Intent(context(), WXEntryActivity.class);
		show.putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_SHOW_MESSAGE);
		show.putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "来自微信的消息");
		launch(WXEntryActivity.class, show);
		assertEquals("来自微信的消息", ShadowToast.getTextOfLatestToast());
	}
}
