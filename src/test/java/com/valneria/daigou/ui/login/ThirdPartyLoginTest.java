/*
 * Tests the login screen's third-party buttons and the flow that binds a phone number to a user
 * coming from an outside account. Which buttons show depends on two inputs: the server's feature
 * switches and the client packages installed in Robolectric's package manager. A failed
 * authorisation is seen through the notification it posts. Binding goes from
 * ThirdBundPhoneActivity to the bind variant of ActivateUserActivity, and the test then checks the
 * sign_up request and the user the server created.
 */
package com.valneria.daigou.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.domain.logo.UserDomain;
import com.valneria.daigou.ui.acitivty.login.ActivateUserActivity;
import com.valneria.daigou.ui.acitivty.login.LoginActivity;
import com.valneria.daigou.ui.acitivty.login.ThirdBundPhoneActivity;

import java.util.List;

import org.junit.Test;

import shopserver.Des3;
import shopserver.Users;

public class ThirdPartyLoginTest extends AppTestBase {

	/**
	 * Registers a bare PackageInfo with the shadow package manager, so the login screen sees that
	 * client as installed.
	 */
	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(context().getPackageManager()).installPackage(info);
	}

	@Test
	public void buttonsFollowTheSwitchesAndInstalledClientsAndAuthorisingFails() throws Exception {
		// Both clients are installed, but the server switch turns one login type off; the button
		// shown therefore needs an installed client and a switch that is not zero.
		install("com.tencent.mobileqq");
		install("com.tencent.mm");
		server.state.switches.put("weixin_login", 0);
		startApp();
		LoginActivity login = launch(LoginActivity.class);
		assertTrue(shown(login, R.id.btn_login_qq));
		assertFalse(shown(login, R.id.btn_login_sina)); // client not installed
		assertFalse(shown(login, R.id.btn_login_weixin)); // switched off
		assertTrue(shown(login, R.id.ll_other_type));

		// Under the test there is no real QQ client to authorise, so the tap ends in a
		// notification rather than a login.
		login.findViewById(R.id.btn_login_qq).performClick();
		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		// The first notification's ticker text carries the authorisation-failure message, and the
		// login screen stays open.
		assertEquals("授权失败", shown.get(0).tickerText.toString());
		assertFalse(login.isFinishing());
		assertFalse(AppState.isLoggedIn);
	}

	@Test
	public void noClientsHideEveryOtherLoginType() throws Exception {
		// With no packages installed, the whole other-login-types row is hidden.
		startApp();
		LoginActivity login = launch(LoginActivity.class);
		assertFalse(shown(login, R.id.ll_other_type));
	}

	@Test
	public void bindingAPhoneToAnOutsideUserLogsItIn() throws Exception {
		startApp();
		String mobile = "13700001111";
		// The outside user is built with a source id, the source type, a nickname and an avatar
		// URL; sign_up must later carry the source id.
		UserDomain thirdUser = new UserDomain("qq-open-1", "qq", "小企鹅", server.url("img/avatar.png"));
		ThirdBundPhoneActivity bund = launch(ThirdBundPhoneActivity.class,
				new Intent(context(), ThirdBundPhoneActivity.class).putExtra("user", thirdUser));
		assertEquals("尊敬的QQ用户:", text(bund, R.id.tv_user_type));
		assertEquals("小企鹅", text(bund, R.id.tv_user_name));

		bund.findViewById(R.id.btn_bund).performClick();
		// Tapping bind replaces the prompt screen: the prompt finishes and the register screen
		// opens in its bind mode.
		ActivateUserActivity bind = (ActivateUserActivity) follow(awaitStarted(bund));
		assertTrue(bund.isFinishing());
		assertEquals("绑定手机号码", text(bind, R.id.tv_title_info));
		// In bind mode there is no password field; only the phone number and the SMS code are
		// asked for.
		assertFalse(shown(bind, R.id.et_pwd));

		((EditText) bind.findViewById(R.id.et_phonenumber)).setText(mobile);
		// Here the code is requested from its own button instead of the submit button, before the
		// agreement is ticked.
		bind.findViewById(R.id.btn_get_code).performClick();
		idleUntil(() -> "60".equals(text(bind, R.id.btn_get_code)));
		bind.findViewById(R.id.ll_agree).performClick();
		((EditText) bind.findViewById(R.id.et_code)).setText(server.state.users.code(mobile, Users.REGISTER));
		bind.findViewById(R.id.btn_submit).performClick();
		idleUntil(bind::isFinishing);

		// The server must link the new user to the source pair ("qq", "qq-open-1") and keep the
		// outside nickname as its username.
		assertEquals("qq-open-1", server.lastRequest("service/sign_up").param("source_user_id"));
		assertEquals(mobile, Des3.decode(server.lastRequest("service/sign_up").param("mobile")));
		Users.User user = server.state.users.bySource("qq", "qq-open-1");
		assertEquals(mobile, user.mobile);
		assertEquals("小企鹅", user.username);
		assertTrue(AppState.isLoggedIn);
		assertEquals(user, server.state.users.userOf(AppState.token));
		assertEquals(mobile, DatabaseAccess.getInstance(context()).loadUser().mobile);
	}
}
