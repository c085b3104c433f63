/*
 * Walks through password recovery from the login screen. An SMS code is requested for the seeded
 * mobile, and a mismatched confirmation is refused before any request is sent. A matching new
 * password is then submitted. The test checks that the password reached the server Des3-encoded,
 * that the server stored it, and that the app ended logged in with that user saved locally and its
 * token tied to them.
 */
package com.valneria.daigou.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.ui.acitivty.login.ForgetPasswdActivity;
import com.valneria.daigou.ui.acitivty.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Des3;
import shopserver.Users;

public class ForgetPasswdTest extends AppTestBase {

	@Test
	public void resetPasswordWithSmsCodeLogsInWithTheNewPassword() throws Exception {
		startApp();
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.tv_forget).performClick();
		ForgetPasswdActivity forget = (ForgetPasswdActivity) follow(awaitStarted(login));
		assertEquals("找回密码", text(forget, R.id.tv_title_info));

		((EditText) forget.findViewById(R.id.et_phonenumber)).setText(Users.SEED_MOBILE);
		forget.findViewById(R.id.btn_get_code).performClick();
		// After the code request succeeds the button shows a countdown starting at 60. The request
		// uses the recovery type.
		idleUntil(() -> "60".equals(text(forget, R.id.btn_get_code)));
		assertEquals(Users.FORGOT, server.lastRequest("service/captcha").param("type"));

		((EditText) forget.findViewById(R.id.et_code)).setText(server.state.users.code(Users.SEED_MOBILE, Users.FORGOT));
		((EditText) forget.findViewById(R.id.et_passwd_first)).setText("newpass1");
		((EditText) forget.findViewById(R.id.et_passwd_second)).setText("newpass2");
		// Differing passwords are caught locally: a toast appears and no request is sent.
		forget.findViewById(R.id.btn_submit).performClick();
		assertEquals("密码与确认密码有点不一样，麻烦亲再试一次", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastRequest("service/forgot_password"));

		((EditText) forget.findViewById(R.id.et_passwd_second)).setText("newpass1");
		forget.findViewById(R.id.btn_submit).performClick();
		// The screen finishes only after the reset succeeds.
		idleUntil(forget::isFinishing);

		// The new password is sent Des3-encoded and decodes back to what was typed.
		assertEquals("newpass1", Des3.decode(server.lastRequest("service/forgot_password").param("newPwd")));
		assertEquals("newpass1", server.state.users.byMobile(Users.SEED_MOBILE).password);
		// Recovery also logs the user in and binds the app's token to that user on the server.
		assertTrue(AppState.isLoggedIn);
		assertEquals(Users.SEED_MOBILE, DatabaseAccess.getInstance(context()).loadUser().mobile);
		assertEquals(server.state.users.byMobile(Users.SEED_MOBILE), server.state.users.userOf(AppState.token));
	}
}
