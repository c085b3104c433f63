package com.valneria.daigou.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.format.Formatter;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.ui.acitivty.profile.settings.FeedbackActivity;
import com.valneria.daigou.ui.acitivty.profile.settings.SettingsActivity;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.NetworkTool;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

	/** Opens the settings as the profile's settings button does, with the setting action of the profile answer. */
	private SettingsActivity openSettings() throws Exception {
		Intent intent = new Intent(context(), SettingsActivity.class);
		intent.putExtra(AppState.actionDomainExtra, new ActionDomain("setting", server.url("setting"), "设置"));
		SettingsActivity settings = launch(SettingsActivity.class, intent);
		idleUntil(() -> shown(settings, R.id.ll_parent_center));
		return settings;
	}

	private static Activity open(Activity from, int row) throws Exception {
		from.findViewById(row).performClick();
		return follow(awaitStarted(from));
	}

	@Test
	public void rowsAreLabelledFromTheServersActions() throws Exception {
		server.state.settings.pages.removeIf(page -> page[0].equals("help_center"));
		SettingsActivity settings = openSettings();

		assertEquals("设置", text(settings, R.id.tv_title_info));
		assertEquals("重量说明", ((android.widget.TextView) settings.findViewById(R.id.ll_weight_explain)
				.findViewById(R.id.tv_item_text)).getText().toString());
		assertFalse(shown(settings, R.id.ll_help_center));
		assertTrue(shown(settings, R.id.ll_buy_notice));
	}

	@Test
	public void imageQualityIsStoredAndSentInTheDeviceInfo() throws Exception {
		SettingsActivity settings = openSettings();
		assertEquals("high", server.lastRequest("setting").deviceInfo().get("pic_quality").getAsString());

		Activity display = open(settings, R.id.ll_img_display);
		CheckBox quality = (CheckBox) display.findViewById(R.id.cb_switch_mode);
		assertTrue(quality.isChecked());
		quality.performClick();
		assertEquals("low", SharedPreferencesTool.getSharedPreferences(context(), StoragePaths.imageQualityKey, ""));

		openSettings();
		assertEquals("low", server.lastRequest("setting").deviceInfo().get("pic_quality").getAsString());
	}

	@Test
	public void pushSwitchUnregistersAndRegistersWithThePushService() throws Exception {
		Activity msg = open(openSettings(), R.id.ll_msg_set);
		CheckBox push = (CheckBox) msg.findViewById(R.id.cb_switch_mode);
		assertTrue(push.isChecked());

		push.performClick();
		assertFalse(XGPushManager.isRegistered());
		assertFalse(SharedPreferencesTool.getSharedPreferences(context(), StoragePaths.switchMsgKey, true));

		push.performClick();
		assertTrue(XGPushManager.isRegistered());
		assertEquals(NetworkTool.getMac(context()), XGPushManager.getAccount());
		assertEquals(XGPushService.class.getName(), lastStartedService().getComponent().getClassName());
		assertTrue(SharedPreferencesTool.getSharedPreferences(context(), StoragePaths.switchMsgKey, false));
	}

	@Test
	public void clearCacheShowsTheSizeAndEmptiesTheCacheFolders() throws Exception {
		delete(new File(StoragePaths.xutilsCacheDir));
		delete(new File(StoragePaths.imageDir));
		File requests = write(StoragePaths.xutilsCacheDir, "a.cache", 3000);
		File images = write(StoragePaths.imageDir + "/thumbs", "b.jpg", 2000);
		SettingsActivity settings = openSettings();
		assertEquals(Formatter.formatFileSize(settings, 5000), text(settings, R.id.tv_cache));

		settings.findViewById(R.id.ll_clear).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要清除所有缓存数据吗?", text(confirm, R.id.tv_msg_info));
		confirm.findViewById(R.id.tv_ok).performClick();

		idleUntil(() -> text(settings, R.id.tv_cache).equals(Formatter.formatFileSize(settings, 0)));
		assertFalse(requests.exists());
		assertFalse(images.exists());
		assertTrue(new File(StoragePaths.imageDir).exists());

		settings.findViewById(R.id.ll_clear).performClick();
		assertEquals("没有缓存...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void infoPagesOpenInTheWebPage() throws Exception {
		SettingsActivity settings = openSettings();
		int[] rows = { R.id.ll_buy_notice, R.id.ll_weight_explain, R.id.ll_help_center, R.id.ll_about };
		String[] pages = { "purchase_notes", "weight_description", "help_center", "about_me" };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			Intent page = awaitStarted(settings);
			assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(server.url(pages[i]), ((ActionDomain) page.getSerializableExtra(AppState.actionDomainExtra)).href);
		}

		// The page loads with the app's headers; links on its host stay inside, others go to the browser.
		Activity help = open(settings, R.id.ll_help_center);
		assertEquals("帮助中心", text(help, R.id.tv_title_info));
		WebView web = (WebView) help.findViewById(R.id.webview_content);
		assertEquals(server.url("help_center"), shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().get("X-Device-Info").contains("pic_quality"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url("about_me"));
		assertEquals(server.url("about_me"), shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("X-Device-Info"));
		assertNull(shadowOf(help).getNextStartedActivity());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/help");
		Intent browser = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/help", browser.getDataString());
		assertEquals(server.url("about_me"), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void feedbackSendsContentAndContact() throws Exception {
		FeedbackActivity feedback = (FeedbackActivity) open(openSettings(), R.id.ll_feedback);
		assertEquals("意见反馈", text(feedback, R.id.tv_title_info));

		((EditText) feedback.findViewById(R.id.et_feedback)).setText("   ");
		feedback.findViewById(R.id.iv_right).performClick();
		assertEquals("请输入反馈内容...", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastRequest("service/feedback"));

		((EditText) feedback.findViewById(R.id.et_feedback)).setText(" 希望多些进口水果 ");
		((EditText) feedback.findViewById(R.id.et_contact)).setText("13800138000");
		feedback.findViewById(R.id.iv_right).performClick();
		idleUntil(feedback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals("希望多些进口水果", server.state.settings.feedbacks.get(0).content);
		assertEquals("13800138000", server.lastRequest("service/feedback").param("contact_info"));
	}

	private static Intent lastStartedService() {
		Intent last = null;
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			last = next;
		}
		return last;
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	private static File write(String dir, String name, int size) throws Exception {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		return file;
	}

	private static String text(Dialog dialog, int id) {
		return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
	}
}
