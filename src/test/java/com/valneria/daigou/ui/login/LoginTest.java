/*
 * Tests the login screen. A correct phone and password are sent Des3-encoded and log the user in
 * without replacing the app's token. Empty and whitespace-only fields are refused before any
 * request is made. A wrong password shows the server's message and leaves nothing stored. The
 * old-member entry opens a web page.
 */
package com.valneria.daigou.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.webkit.WebView;
import android.widget.EditText;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.ui.acitivty.login.LoginActivity;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Des3;
import shopserver.Request;
import shopserver.Users;

public class LoginTest extends AppTestBase {

	@Test
	public void logInWithPhoneAndPasswordStoresUserAndTokenAndCloses() throws Exception {
		startApp();
		// The token the app already holds before login; a successful login must keep the same
		// token.
		String deviceToken = AppState.token;
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_username)).setText(Users.SEED_MOBILE);
		EditText password = login.findViewById(R.id.et_passwd);
		password.setText(Users.SEED_PASSWORD);

		// The checkbox switches the password between hidden and shown, and a second tap hides it
		// again.
		login.findViewById(R.id.cb_showPasswd).performClick();
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		login.findViewById(R.id.cb_showPasswd).performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

		login.findViewById(R.id.btn_login).performClick();
		idleUntil(login::isFinishing);

		Request sent = server.lastRequest("service/sign_in");
		// The mobile is not sent in plain text; decoding it gives back the typed number.
		assertNotEquals(Users.SEED_MOBILE, sent.param("mobile"));
		assertEquals(Users.SEED_MOBILE, Des3.decode(sent.param("mobile")));
		assertEquals(Users.SEED_PASSWORD, Des3.decode(sent.param("password")));
		assertTrue(AppState.isLoggedIn);
		assertEquals(deviceToken, AppState.token);
		assertEquals(deviceToken, DatabaseAccess.getInstance(context()).loadAccount().token);
		assertEquals(Users.SEED_MOBILE, DatabaseAccess.getInstance(context()).loadUser().mobile);
		// The server binds the app's existing token to the very user object found by mobile.
		assertSame(server.state.users.byMobile(Users.SEED_MOBILE), server.state.users.userOf(deviceToken));

		// The next login screen offers the last user name.
		assertEquals(Users.SEED_MOBILE, text(launch(LoginActivity.class), R.id.et_username));
	}

	@Test
	public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() throws Exception {
		startApp();
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.btn_login).performClick();
		// With no user name the app refuses at once with a toast.
		assertEquals("请输入您的帐号", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_username)).setText(Users.SEED_MOBILE);
		((EditText) login.findViewById(R.id.et_passwd)).setText("   ");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastRequest("service/sign_in"));

		((EditText) login.findViewById(R.id.et_passwd)).setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(AppState.isLoggedIn);
		assertNull(DatabaseAccess.getInstance(context()).loadUser());
	}

	@Test
	public void oldMemberEntryOpensTheBindMobilePage() throws Exception {
		startApp();
		LoginActivity login = launch(LoginActivity.class);
		assertTrue(shown(login, R.id.tv_older_login));

		login.findViewById(R.id.tv_older_login).performClick();
		Intent started = awaitStarted(login);
		assertEquals(WebDetailActivity.class.getName(), started.getComponent().getClassName());
		WebDetailActivity page = (WebDetailActivity) follow(started);
		assertEquals("老会员绑定", text(page, R.id.tv_title_info));
		WebView web = page.findViewById(R.id.webview_content);
		// The page loads the server's bind-mobile redirect link into its web view.
		assertEquals(server.url("redirect.bind_mobile"), shadowOf(web).getLastLoadedUrl());
	}
}
