/*
 * Tests the splash start with the guide already seen. LogoActivity fetches the start-up config:
 * city list route, city name, device token and update info. It then shows the ad and opens the
 * main tabs after the ad's time or at once on skip. When the server is down, the network-error
 * view replaces the logo, and the reload button retries against a server restarted on the same
 * port.
 */
package com.valneria.daigou.ui.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.ui.acitivty.logo.LogoActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import java.time.Duration;

import org.junit.Test;

public class StartUpTest extends AppTestBase {

	@Test
	public void startFetchesConfigShowsAdAndOpensMainTabs() throws Exception {
		// Setting the first-start flag to false keeps the guide out of the way, so the splash goes
		// to the ad.
		SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
		LogoActivity logo = launch(LogoActivity.class);

		idleUntil(() -> shown(logo, R.id.logo_ad_parent));
		// The config answer is stored: the city list route in the database, the city name in
		// shared preferences, and a device token in both AppState and the saved account.
		assertEquals(server.url("city_list"), DatabaseAccess.getInstance(context()).findAction(ActionConstants.cityListRoute).href);
		assertEquals("北京", SharedPreferencesTool.getSharedPreferences(context(), StoragePaths.cityNameKey, ""));
		// The server holds exactly the device this start registered, so its token is the one the
		// app must now use.
		String token = server.state.devices().iterator().next().token;
		assertEquals(token, AppState.token);
		assertEquals(token, DatabaseAccess.getInstance(context()).loadAccount().token);
		assertNotNull(AppState.updateAppInfo);
		assertNotNull(server.lastRequest("update"));

		// The ad stays for its time, then the main tabs open.
		assertTrue(shadowOf(logo).getNextStartedActivity() == null);
		// Nothing starts before the ad's time runs out; after 3000 simulated milliseconds the main
		// tabs open and the splash finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(MainTabActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void skipLeavesTheAdAtOnce() throws Exception {
		SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
		LogoActivity logo = launch(LogoActivity.class);
		idleUntil(() -> shown(logo, R.id.logo_ad_parent));

		// The skip control starts the main tabs at once, with no looper idling.
		logo.findViewById(R.id.logo_jump).performClick();
		Intent main = shadowOf(logo).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
		follow(main);
	}

	@Test
	public void serverDownShowsNetworkErrorAndRetryStartsAgain() throws Exception {
		SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
		// The port is kept so the restarted server takes the same address the app already uses.
		int port = server.port();
		server.stop();
		LogoActivity logo = launch(LogoActivity.class);

		idleUntil(() -> shown(logo, R.id.rl_network_error));
		assertFalse(shown(logo, R.id.rl_logo));

		// The server field is replaced, so later calls to server in this test reach the new
		// instance.
		server = new shopserver.ShopServer(port).start();
		logo.findViewById(R.id.btn_reload).performClick();
		idleUntil(() -> shown(logo, R.id.logo_ad_parent));
	}
}
