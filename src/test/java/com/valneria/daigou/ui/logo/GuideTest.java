package com.valneria.daigou.ui.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
		server.state.launchAd = false;
		LogoActivity logo = launch(LogoActivity.class);
		Intent started = awaitStarted(logo);
		assertEquals(LogoSwitchActivity.class.getName(), started.getComponent().getClassName());
		assertFalse(SharedPreferencesTool.getSharedPreferences(context(), StoragePaths.guideFirstStartKey, true));

		LogoSwitchActivity guide = (LogoSwitchActivity) follow(started);
		MyViewPager pager = (MyViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		View lastPage = (View) pager.getAdapter().instantiateItem(pager, 1);
		View firstPage = (View) pager.getAdapter().instantiateItem(pager, 0);
		assertFalse(firstPage.performClick());
		assertTrue(lastPage.performClick());
		assertEquals(MainTabActivity.class.getName(), awaitStarted(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());

		LogoActivity again = launch(LogoActivity.class);
		assertEquals(MainTabActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
	}
}
