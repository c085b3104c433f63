package com.valneria.daigou.ui.tabhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.ui.acitivty.logo.LogoActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTabTest extends AppTestBase {

	private Intent startIntent() throws Exception {
		SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
		server.state.launchAd = false;
		return awaitStarted(launch(LogoActivity.class));
	}

	private static boolean checked(MainTabActivity main, int id) {
		return ((RadioButton) main.findViewById(id)).isChecked();
	}

	private static int page(MainTabActivity main) {
		return ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem();
	}

	@Test
	public void startShowsHomeTabAndTabTapsShowAndRefreshTheirPages() throws Exception {
		MainTabActivity main = (MainTabActivity) follow(startIntent());
		idleUntil(() -> server.lastRequest("home_page") != null);
		assertTrue(checked(main, R.id.rb_home));
		assertEquals(0, page(main));

		main.findViewById(R.id.rb_category).performClick();
		assertEquals(1, page(main));
		idleUntil(() -> server.lastRequest("goods_category") != null);

		main.findViewById(R.id.rb_shoppingcar).performClick();
		assertEquals(2, page(main));
		assertTrue(checked(main, R.id.rb_shoppingcar));

		main.findViewById(R.id.rb_profile).performClick();
		assertEquals(3, page(main));
		idleUntil(() -> server.lastRequest("my_home_page") != null);

		main.findViewById(R.id.rb_home).performClick();
		assertEquals(0, page(main));
	}
}
