/*
 * Covers switching the API server. One test enters a second server's launch URL on the server list
 * and follows the app's restart against it. The other reruns the application's onCreate with debug
 * logging on and a launch URL stored beforehand. Both read BaseConfig.launchApiUrl, the static
 * address the app starts from.
 */
package com.valneria.daigou.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.android.app.GoGoApp;
import com.valneria.daigou.android.service.ObserveActivityService;
import com.valneria.daigou.business.http.BaseConfig;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.ui.acitivty.logo.LogoActivity;
import com.valneria.daigou.ui.acitivty.tabhost.ServerListActivity;
import com.zalvolor.app.sdk.business.log.LogHelper;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class ServerSwitchTest extends AppTestBase {

	@Test
	public void aNewServerIsCheckedStoredAndTheAppRestartsAgainstIt() throws Exception {
		logIn();
		// A second test server, stopped in finally whatever the outcome.
		ShopServer other = new ShopServer(0).start();
		try {
			ServerListActivity servers = launch(ServerListActivity.class);
			// The list offers 6 entries, and the text field starts with the current server's
			// launch URL.
			assertEquals(6, ((ListView) servers.findViewById(R.id.lv_main)).getAdapter().getCount());
			EditText path = (EditText) servers.findViewById(R.id.et_test_path);
			assertEquals(server.launchUrl(), path.getText().toString());

			// A URL that is not a launch URL is refused with a format toast, and the screen stays
			// open.
			path.setText(other.url("api.php"));
			servers.findViewById(R.id.btn_sure).performClick();
			assertEquals("测试地址格式不正确！", ShadowToast.getTextOfLatestToast());
			assertFalse(servers.isFinishing());

			// Accepting a launch URL stores it in memory and in preferences. It also drops the
			// cached city-list action, the saved user and the logged-in flag.
			path.setText(other.launchUrl());
			servers.findViewById(R.id.btn_sure).performClick();
			assertTrue(servers.isFinishing());
			assertEquals(other.launchUrl(), BaseConfig.launchApiUrl);
			assertEquals(other.launchUrl(), SharedPreferencesTool.getSharedPreferences(context(), StoragePaths.switchIpKey, ""));
			assertNull(DatabaseAccess.getInstance(context()).findAction(ActionConstants.cityListRoute));
			assertNull(DatabaseAccess.getInstance(context()).loadUser());
			assertFalse(AppState.isLoggedIn);

			Intent restart = shadowOf(servers).getNextStartedActivity();
			assertEquals(LogoActivity.class.getName(), restart.getComponent().getClassName());
			// Skips the guide so the restarted launcher loads normally.
			SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
			LogoActivity logo = (LogoActivity) follow(restart);
			idleUntil(() -> shown(logo, R.id.logo_ad_parent));
			// The city-list action now points at the second server, so the restart's launch
			// request went there.
			assertEquals(other.url("city_list"), DatabaseAccess.getInstance(context()).findAction(ActionConstants.cityListRoute).href);
		} finally {
			other.stop();
		}
	}

	@Test
	public void aDebugBuildStartsTheActivityObserverAndTakesTheStoredServer() throws Exception {
		SharedPreferencesTool.setEditor(context(), StoragePaths.switchIpKey, "http://127.0.0.1:1/test/launch");
		// Debug mode is on for this onCreate only and reset in finally, so other tests run without
		// it.
		LogHelper.isDebug = true;
		try {
			((GoGoApp) RuntimeEnvironment.getApplication()).onCreate();
		} finally {
			LogHelper.isDebug = false;
		}
		boolean observer = false;
		// Drains the started-service queue, noting whether any entry was the activity observer.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			observer |= ObserveActivityService.class.getName().equals(next.getComponent().getClassName());
		}
		assertTrue(observer);
		// The stored address replaces the default at start-up.
		assertEquals("http://127.0.0.1:1/test/launch", BaseConfig.launchApiUrl);
	}
}
