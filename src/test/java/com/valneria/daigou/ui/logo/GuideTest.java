/*
 * Checks the first-start guide: LogoActivity sends a first start to LogoSwitchActivity and clears
 * the stored first-start flag. Only the guide's last page opens the main tabs. With the flag
 * cleared, a later start goes straight to MainTabActivity.
 */
package com.valneria.daigou.ui.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.ui.acitivty.logo.LogoActivity;
import com.valneria.daigou.ui.acitivty.logo.LogoSwitchActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.valneria.daigou.ui.widgets.MyViewPager;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import org.junit.Test;

public class GuideTest extends AppTestBase {

	@Test
	public void firstStartShowsGuideWhoseLastPageOpensMainTabsAndLaterStartsSkipIt() throws Exception {
		// The launch ad is turned off so that the start goes straight to the guide or the main
		// tabs.
		server.state.launchAd = false;
		LogoActivity logo = launch(LogoActivity.class);
		Intent started = awaitStarted(logo);
		assertEquals(LogoSwitchActivity.class.getName(), started.getComponent().getClassName());
		// The flag is read with a default of true, so a false value proves the start wrote it.
		assertFalse(SharedPreferencesTool.getSharedPreferences(context(), StoragePaths.guideFirstStartKey, true));

		LogoSwitchActivity guide = (LogoSwitchActivity) follow(started);
		MyViewPager pager = (MyViewPager) guide.findViewById(R.id.viewpager);
		// The guide has two pages; the second is made current before the clicks so that its page
		// view is laid out.
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		// The pager holds both pages, in their order; only the last one leaves the guide.
		assertEquals(2, pager.getChildCount());
		assertFalse(pager.getChildAt(0).performClick());
		assertTrue(pager.getChildAt(1).performClick());
		assertEquals(MainTabActivity.class.getName(), awaitStarted(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// A second launch reads the cleared flag and skips the guide.
		LogoActivity again = launch(LogoActivity.class);
		assertEquals(MainTabActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
	}
}
