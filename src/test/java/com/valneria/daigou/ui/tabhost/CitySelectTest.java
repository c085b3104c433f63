/*
 * Starts the main tabs the way LogoActivity does, with the first-start guide turned off and the
 * launch ad disabled. It then starts the city screen on its own and taps the second city. The test
 * checks that the choice is saved under cityIdKey, that an intent goes back to MainTabActivity,
 * and that the running tabs then reload the home page for the new city.
 */
package com.valneria.daigou.ui.tabhost;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.ui.acitivty.logo.LogoActivity;
import com.valneria.daigou.ui.acitivty.tabhost.CitySelectActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CitySelectTest extends AppTestBase {

	@Test
	public void cityScreenListsCitiesAndATapSavesTheCityAndReloadsTheMainTabs() throws Exception {
		SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
		server.state.launchAd = false;
		ActivityController<MainTabActivity> mainTabs = Robolectric
				.buildActivity(MainTabActivity.class, awaitStarted(launch(LogoActivity.class))).setup();
		MainTabActivity main = mainTabs.get();
		// Waiting for the default city and a home_page request means the later site check sees a
		// request made after the switch.
		idleUntil(() -> text(main, R.id.tv_location_name).equals("北京") && server.lastRequest("home_page") != null);

		// Nothing in the app opens the city screen; it is started as a screen of its own.
		CitySelectActivity cities = launch(CitySelectActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.lv_main);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals("北京", text(cities, R.id.tv_current_city));
		// The test server offers three cities, and the list must show one row for each.
		assertEquals(3, list.getAdapter().getCount());
		View shanghai = list.getAdapter().getView(1, null, list);
		assertEquals("上海", ((TextView) shanghai.findViewById(R.id.tv_item_name)).getText().toString());

		shanghai.performClick();
		// The tap saves the city id as a string; here it is 2 for the second entry.
		assertEquals("2", SharedPreferencesTool.getSharedPreferences(context(), StoragePaths.cityIdKey, ""));
		Intent back = awaitStarted(cities);
		assertEquals(MainTabActivity.class.getName(), back.getComponent().getClassName());
		// After the tap, the city screen must close itself.
		assertEquals(true, cities.isFinishing());

		// MainTabActivity is singleTask: the running one gets the intent and reloads its home page.
		mainTabs.newIntent(back);
		// Both the location label and the site field in the device info of the next home_page
		// request must switch to city 2.
		idleUntil(() -> text(main, R.id.tv_location_name).equals("上海"));
		idleUntil(() -> server.lastRequest("home_page").deviceInfo().get("site").getAsString().equals("2"));
	}
}
