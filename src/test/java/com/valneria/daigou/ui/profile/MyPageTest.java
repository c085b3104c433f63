/*
 * Checks the profile tab in both login states. Logged in, it shows the nickname and message badge,
 * and its hotline dialog starts a dial intent. Logged out, every entry opens the login screen.
 * Logging out from the profile screen drops the user on the server, in the local database and in
 * AppState, while AppState keeps the device token.
 */
package com.valneria.daigou.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.ui.acitivty.login.LoginActivity;
import com.valneria.daigou.ui.acitivty.profile.ProfileActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyPageTest extends ProfileTestBase {

	@Test
	public void myPageShowsUserBadgeAndHotlineAndTheHotlineDials() throws Exception {
		MainTabActivity main = openProfileTab(true);
		assertEquals("测试用户", text(main, R.id.tv_nick));
		assertTrue(shown(main, R.id.iv_message_call));

		main.findViewById(R.id.ll_hotline).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("工作时间: 9:00-21:00", text(call, R.id.tv_work_time));
		call.findViewById(R.id.tv_call_number).performClick();
		Intent dial = awaitStarted(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
		assertEquals("tel:400-820-8820", dial.getDataString());
	}

	@Test
	public void loggedOutTheEntriesOpenTheLoginScreen() throws Exception {
		MainTabActivity main = openProfileTab(false);
		assertEquals("点击登录", text(main, R.id.tv_nick));
		assertFalse(shown(main, R.id.iv_message_call));
		// Each of these entries needs a user, so each tap must start LoginActivity.
		int[] entries = { R.id.ll_nick, R.id.iv_round_head, R.id.ll_myorder, R.id.ll_mycollection, R.id.ll_myaddress,
				R.id.ll_mycoupon, R.id.iv_message };
		for (int entry : entries) {
			main.findViewById(entry).performClick();
			assertEquals(LoginActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
		}
	}

	@Test
	public void logOutDropsTheStoredUserAndTheProfileShowsLoggedOut() throws Exception {
		MainTabActivity main = openProfileTab(true);
		// Kept to check that the server no longer maps this token to a user while AppState still
		// holds it.
		String token = AppState.token;
		ProfileActivity profile = (ProfileActivity) open(main, R.id.ll_nick);
		// Waits until the profile screen has bound its labels.
		idleUntil(() -> text(profile, R.id.tv_pwd).equals("修改密码"));

		profile.findViewById(R.id.btn_logout).performClick();
		idleUntil(profile::isFinishing);
		// The profile screen finishes with RESULT_OK after logging out.
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(profile).getResultCode());
		assertNull(server.state.users.userOf(token));
		assertNull(DatabaseAccess.getInstance(context()).loadUser());
		assertFalse(AppState.isLoggedIn);
		// The token stays the device's.
		assertEquals(token, AppState.token);

		// Pausing and resuming the tab host makes the tab read the login state again.
		tabs.pause().resume();
		assertEquals("点击登录", text(main, R.id.tv_nick));
		main.findViewById(R.id.ll_nick).performClick();
		assertEquals(LoginActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
	}
}
