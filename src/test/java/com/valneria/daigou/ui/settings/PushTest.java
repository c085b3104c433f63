/*
 * Feeds push-library broadcasts straight to the app's MessageReceiver and follows the notification
 * it posts. In the first test the custom content is an action in JSON, and tapping the
 * notification opens the launcher screen. After its ad is skipped, the main tabs start the web
 * page for that action. The second test sends the text null as custom content and checks that only
 * the launcher starts and no action is left pending.
 */
package com.valneria.daigou.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.business.xgpush.MessageReceiver;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.ui.acitivty.logo.LogoActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {

	@Test
	public void aPushedMessageIsShownAndTappingItOpensItsAction() throws Exception {
		// The push service delivers a notification message whose custom content is an action.
		Intent message = new Intent(XGPushBaseReceiver.ACTION_PUSH_NOTIFICATION).setClass(context(), MessageReceiver.class);
		message.putExtra(XGPushBaseReceiver.EXTRA_TITLE, "到货提醒");
		message.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "智利车厘子到货了");
		// rel, href and page_title make up the action: a redirect to the test server's help-center
		// page.
		message.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"rel\":\"redirect.url\",\"href\":\""
				+ server.url("help_center") + "\",\"page_title\":\"帮助中心\"}");
		context().sendBroadcast(message);
		// The broadcast and the receiver's work run on the main looper, so it is idled before
		// notifications are read.
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		// Exactly one notification, with the message's title and content.
		assertEquals(1, shown.size());
		assertEquals("到货提醒", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("智利车厘子到货了", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Tapping it opens the app, which shows the action's page once the main tabs are up.
		shown.get(0).contentIntent.send();
		// Firing the pending intent only records the start; it is read from the application's
		// started-activity queue.
		shadowOf(Looper.getMainLooper()).idle();
		Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LogoActivity.class.getName(), launch.getComponent().getClassName());
		// Skips the first-start guide so the launcher goes to its ad and then to the tabs.
		SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
		Activity logo = follow(launch);
		// Waits for the launcher's ad area before pressing its skip button.
		idleUntil(() -> shown(logo, R.id.logo_ad_parent));
		logo.findViewById(R.id.logo_jump).performClick();
		Intent main = shadowOf(logo).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());

		Activity tabs = follow(main);
		// The tabs start the web page as they come up, so the push's action was carried across the
		// launch.
		Intent page = shadowOf(tabs).getNextStartedActivity();
		assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.url("help_center"), ((ActionDomain) page.getSerializableExtra(AppState.actionDomainExtra)).href);
	}

	@Test
	public void tappingAMessageWhoseContentIsNoActionOnlyOpensTheApp() throws Exception {
		Intent message = new Intent(XGPushBaseReceiver.ACTION_PUSH_NOTIFICATION).setClass(context(), MessageReceiver.class);
		message.putExtra(XGPushBaseReceiver.EXTRA_TITLE, "到货提醒");
		message.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "智利车厘子到货了");
		// The literal text null, not a missing extra.
		message.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "null");
		context().sendBroadcast(message);
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LogoActivity.class.getName(), launch.getComponent().getClassName());
		// No action is left pending on the static AppState field.
		assertNull(AppState.actionDomain);
	}
}
