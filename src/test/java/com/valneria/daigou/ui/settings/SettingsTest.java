/*
 * Exercises the settings screen, and the screens its rows open, against the test shop server.
 * openSettings launches the screen as the profile does and waits for its rows. The tests cover
 * labels, the image-quality and push switches, cache clearing, the info web pages, feedback,
 * sharing and the update flow. For updates, downloadedFileIs tells the package manager what the
 * downloaded file contains before the app starts. startAppAndOpenSettings then lets the app learn
 * the release and creates the download service.
 */
package com.valneria.daigou.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.format.Formatter;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.android.service.DownloadService;
import com.valneria.daigou.business.share.mysina.EditShareSinaActivity;
import com.valneria.daigou.business.update.ApkUpdater;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.ui.acitivty.profile.settings.FeedbackActivity;
import com.valneria.daigou.ui.acitivty.profile.settings.SettingsActivity;
import com.valneria.daigou.domain.share.ShareDomain;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.NetworkTool;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

	/** Opens the settings as the profile's settings button does, with the setting action of the profile answer. */
	private SettingsActivity openSettings() throws Exception {
		Intent intent = new Intent(context(), SettingsActivity.class);
		// Carries the server's setting action; tests later read the request made to that endpoint.
		intent.putExtra(AppState.actionDomainExtra, new ActionDomain("setting", server.url("setting"), "设置"));
		SettingsActivity settings = launch(SettingsActivity.class, intent);
		// The center area shows only once the rows have loaded.
		idleUntil(() -> shown(settings, R.id.ll_parent_center));
		return settings;
	}

	private static Activity open(Activity from, int row) throws Exception {
		from.findViewById(row).performClick();
		return follow(awaitStarted(from));
	}

	@Test
	public void rowsAreLabelledFromTheServersActions() throws Exception {
		// page[0] is the page key; removing help_center makes the server leave that page out.
		server.state.settings.pages.removeIf(page -> page[0].equals("help_center"));
		SettingsActivity settings = openSettings();

		assertEquals("设置", text(settings, R.id.tv_title_info));
		assertEquals("重量说明", ((android.widget.TextView) settings.findViewById(R.id.ll_weight_explain)
				.findViewById(R.id.tv_item_text)).getText().toString());
		// A page the server does not list hides its row, while listed ones stay shown.
		assertFalse(shown(settings, R.id.ll_help_center));
		assertTrue(shown(settings, R.id.ll_buy_notice));
	}

	@Test
	public void imageQualityIsStoredAndSentInTheDeviceInfo() throws Exception {
		SettingsActivity settings = openSettings();
		// Each settings request sends the device info, where quality starts as high.
		assertEquals("high", server.lastRequest("setting").deviceInfo().get("pic_quality").getAsString());

		Activity display = open(settings, R.id.ll_img_display);
		CheckBox quality = (CheckBox) display.findViewById(R.id.cb_switch_mode);
		assertTrue(quality.isChecked());
		// Unchecking stores low at once.
		quality.performClick();
		assertEquals("low", SharedPreferencesTool.getSharedPreferences(context(), StoragePaths.imageQualityKey, ""));

		openSettings();
		// Reopening sends the stored value.
		assertEquals("low", server.lastRequest("setting").deviceInfo().get("pic_quality").getAsString());
	}

	@Test
	public void pushSwitchUnregistersAndRegistersWithThePushService() throws Exception {
		Activity msg = open(openSettings(), R.id.ll_msg_set);
		CheckBox push = (CheckBox) msg.findViewById(R.id.cb_switch_mode);
		assertTrue(push.isChecked());

		// Switching off unregisters and stores false.
		push.performClick();
		assertFalse(XGPushManager.isRegistered());
		assertFalse(SharedPreferencesTool.getSharedPreferences(context(), StoragePaths.switchMsgKey, true));

		push.performClick();
		assertTrue(XGPushManager.isRegistered());
		// Switching on registers with the device MAC as the account and starts the push service.
		assertEquals(NetworkTool.getMac(context()), XGPushManager.getAccount());
		assertEquals(XGPushService.class.getName(), lastStartedService().getComponent().getClassName());
		assertTrue(SharedPreferencesTool.getSharedPreferences(context(), StoragePaths.switchMsgKey, false));
	}

	@Test
	public void clearCacheShowsTheSizeAndEmptiesTheCacheFolders() throws Exception {
		// Both folders are emptied first, so the size shown is exactly what is written below.
		delete(new File(StoragePaths.xutilsCacheDir));
		delete(new File(StoragePaths.imageDir));
		File requests = write(StoragePaths.xutilsCacheDir, "a.cache", 3000);
		File images = write(StoragePaths.imageDir + "/thumbs", "b.jpg", 2000);
		SettingsActivity settings = openSettings();
		// 3000 + 2000 = 5000 bytes across both folders, the nested thumbs file included, formatted
		// as the screen formats sizes.
		assertEquals(Formatter.formatFileSize(settings, 5000), text(settings, R.id.tv_cache));

		settings.findViewById(R.id.ll_clear).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要清除所有缓存数据吗?", text(confirm, R.id.tv_msg_info));
		confirm.findViewById(R.id.tv_ok).performClick();

		// Clearing finishes later than the click; the label reaching zero marks it done.
		idleUntil(() -> text(settings, R.id.tv_cache).equals(Formatter.formatFileSize(settings, 0)));
		assertFalse(requests.exists());
		assertFalse(images.exists());
		// The files are removed, but the image folder itself remains.
		assertTrue(new File(StoragePaths.imageDir).exists());

		settings.findViewById(R.id.ll_clear).performClick();
		// With nothing left to clear, the row only shows a toast.
		assertEquals("没有缓存...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void infoPagesOpenInTheWebPage() throws Exception {
		SettingsActivity settings = openSettings();
		int[] rows = { R.id.ll_buy_notice, R.id.ll_weight_explain, R.id.ll_help_center, R.id.ll_about };
		String[] pages = { "purchase_notes", "weight_description", "help_center", "about_me" };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			// awaitStarted takes each started intent off the queue, so the next row's check sees
			// only its own.
			Intent page = awaitStarted(settings);
			assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(server.url(pages[i]), ((ActionDomain) page.getSerializableExtra(AppState.actionDomainExtra)).href);
		}

		// The page loads with the app's headers; links on its host stay inside, others go to the browser.
		Activity help = open(settings, R.id.ll_help_center);
		assertEquals("帮助中心", text(help, R.id.tv_title_info));
		WebView web = (WebView) help.findViewById(R.id.webview_content);
		assertEquals(server.url("help_center"), shadowOf(web).getLastLoadedUrl());
		// The load carries an X-Device-Info header that includes the image quality.
		assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().get("X-Device-Info").contains("pic_quality"));
		// A link on the test server's host loads inside the view, again with the header, and
		// starts no screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url("about_me"));
		assertEquals(server.url("about_me"), shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("X-Device-Info"));
		assertNull(shadowOf(help).getNextStartedActivity());
		// A link on another host becomes an ACTION_VIEW intent, and the view keeps its last page.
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
		// Whitespace-only content is refused before any request.
		assertEquals("请输入反馈内容...", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastRequest("service/feedback"));

		((EditText) feedback.findViewById(R.id.et_feedback)).setText(" 希望多些进口水果 ");
		((EditText) feedback.findViewById(R.id.et_contact)).setText("13800138000");
		feedback.findViewById(R.id.iv_right).performClick();
		idleUntil(feedback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// Content is stored trimmed; the contact is sent as contact_info.
		assertEquals("希望多些进口水果", server.state.settings.feedbacks.get(0).content);
		assertEquals("13800138000", server.lastRequest("service/feedback").param("contact_info"));
	}

	@Test
	public void shareSettingsShowTheBindingAndTheSinaBindEndsInTheServicesError() throws Exception {
		Activity share = open(openSettings(), R.id.ll_share_setting);
		assertEquals("未绑定", text(share, R.id.tv_sina_bind));

		share.findViewById(R.id.ll_sina).performClick();
		// Binding ends in an authorization-failed toast, and the label stays unbound.
		idleUntil(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未绑定", text(share, R.id.tv_sina_bind));
	}

	@Test
	public void sinaShareEditorCountsWhatIsLeftAndSubmitsThroughTheSharingService() throws Exception {
		ShareDomain data = new ShareDomain();
		data.title = "红富士苹果";
		data.desc = "脆甜多汁";
		data.url = server.url("web/goods?goods_id=1");
		Intent intent = new Intent(context(), EditShareSinaActivity.class);
		intent.putExtra(EditShareSinaActivity.EXTRA_SOCIAL_SHARE_ENTITY, data);
		EditShareSinaActivity editor = launch(EditShareSinaActivity.class, intent);

		assertEquals("脆甜多汁", text(editor, R.id.ed_content));
		// The counter shows what is left of 135: 4 characters leave 131, and 2 leave 133.
		assertEquals("131", text(editor, R.id.tx_share_couunt));
		EditText content = (EditText) editor.findViewById(R.id.ed_content);
		content.setText("好吃");
		assertEquals("133", text(editor, R.id.tx_share_couunt));
		// 200 characters are cut to 135, leaving 0.
		content.setText(new String(new char[200]).replace('\0', 'a'));
		assertEquals(135, content.length());
		assertEquals("0", text(editor, R.id.tx_share_couunt));

		editor.findViewById(R.id.bt_share_submit).performClick();
		// Submission fails with a toast, and the editor stays open.
		idleUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(editor.isFinishing());
	}

	/**
	 * Starts the app (it learns the newest release) on a device with its storage mounted, and lets the system run
	 * the download service the app started.
	 */
	private SettingsActivity startAppAndOpenSettings() throws Exception {
		// External storage is set to mounted before the app starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startApp();
		// Robolectric records a service start without running it, so the download service is
		// created here.
		Robolectric.buildService(DownloadService.class).create();
		return openSettings();
	}

	/** Tells the package parser what the downloaded update file is: this app's package, with a signature. */
	private Signature downloadedFileIs(Signature signature) {
		PackageManager pm = context().getPackageManager();
		Signature ours = new Signature("3082010a0282010100c1");
		// The installed package gets the signature ours.
		shadowOf(pm).getInternalMutablePackageInfo(context().getPackageName()).signatures = new Signature[] { ours };
		PackageInfo archive = new PackageInfo();
		archive.packageName = context().getPackageName();
		// null means signed as the app; any other signature differs from ours.
		archive.signatures = new Signature[] { signature == null ? ours : signature };
		// Registers the archive info at the path ApkUpdater computes from the download URL and the
		// release's version string.
		String path = new ApkUpdater(context()).getDownloadPath(server.url("download/daigou.apk"), server.state.release.versionString);
		shadowOf(pm).setPackageArchiveInfo(path, archive);
		return ours;
	}

	@Test
	public void aForcedUpdateDownloadsTheFileAndRefusesOneNotSignedAsTheApp() throws Exception {
		// A newer release, marked forced.
		server.state.release.version = 2;
		server.state.release.isForce = 1;
		downloadedFileIs(new Signature("3082010a02820101009f"));
		SettingsActivity settings = startAppAndOpenSettings();

		settings.findViewById(R.id.ll_update).performClick();
		Dialog update = ShadowDialog.getLatestDialog();
		// When forced, the dialog cannot be cancelled and has no later button; its message is the
		// release notes.
		assertFalse(shadowOf(update).isCancelable());
		assertFalse(update.findViewById(R.id.tv_later).isShown());
		assertEquals("修复已知问题\n提升稳定性", text(update, R.id.tv_msg_info));
		update.findViewById(R.id.tv_ok).performClick();
		// After OK the forced dialog stays up while the download runs.
		assertTrue(update.isShowing());
		assertEquals(ActionConstants.appForceUpdateAction, lastBroadcast().getAction());
		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 10000 tracks the download.
		assertEquals("Daigou开始下载", shadowOf(notifications).getNotification(10000).tickerText.toString());

		// The downloaded file's signature differs from the installed one, so the check fails. The
		// notification goes away, and no installer starts.
		idleUntil(() -> "Daigou安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("GET", server.lastRequest("download/daigou.apk").method);
		assertNull(shadowOf(notifications).getNotification(10000));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(new File(new ApkUpdater(context()).getDownloadPath(server.url("download/daigou.apk"), "1.0")).exists());
	}

	@Test
	public void anUpdateOfThisAppSignedAsItIsGoesToTheInstaller() throws Exception {
		server.state.release.version = 2;
		downloadedFileIs(null);
		SettingsActivity settings = startAppAndOpenSettings();

		settings.findViewById(R.id.ll_update).performClick();
		Dialog update = ShadowDialog.getLatestDialog();
		// Not forced, so the dialog can be cancelled.
		assertTrue(shadowOf(update).isCancelable());
		update.findViewById(R.id.tv_ok).performClick();

		// A one-element array lets the lambda keep the intent it finds.
		Intent[] installer = new Intent[1];
		idleUntil(() -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		File apk = new File(installer[0].getData().getPath());
		// The file handed to the installer holds exactly the server's update bytes.
		assertTrue(Arrays.equals(server.state.settings.updateFile, Files.readAllBytes(apk.toPath())));
		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(notifications).getNotification(10000));
	}

	@Test
	public void withNoNewerVersionTheAppSaysItIsUpToDate() throws Exception {
		SettingsActivity settings = startAppAndOpenSettings();
		settings.findViewById(R.id.ll_update).performClick();
		// With the server's default release, the app toasts that it is up to date.
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	private static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The newest broadcast; throws if none was sent.
		return sent.get(sent.size() - 1);
	}

	private static Intent lastStartedService() {
		Intent last = null;
		// Drains the started-service queue and keeps the last entry.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			last = next;
		}
		return last;
	}

	private static void delete(File file) {
		// Depth-first, since a directory must be empty before File.delete removes it.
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
			// Writes size zero bytes, so the file is exactly size bytes long.
			out.write(new byte[size]);
		}
		return file;
	}

	private static String text(Dialog dialog, int id) {
		return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
	}
}
