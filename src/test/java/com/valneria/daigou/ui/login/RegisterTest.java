/*
 * Drives the phone registration screens through Robolectric against the in-process shop server and
 * checks both the views and the server's recorded state. Each test starts the app, opens a screen
 * by a click or a launch, and types into its fields. It then idles the main looper until the
 * expected text or finish appears. Only then does it assert on server.state, AppState and the
 * local database. The SMS code is read back from the server's user store for the same mobile and
 * Users.REGISTER purpose rather than typed as a constant.
 */
package com.valneria.daigou.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.ui.acitivty.login.ActivateUserActivity;
import com.valneria.daigou.ui.acitivty.login.LoginActivity;
import com.valneria.daigou.ui.acitivty.login.PerfectInfoActivity;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Des3;
import shopserver.Users;

public class RegisterTest extends AppTestBase {

	/**
	 * The same mobile is used by every test, so server lookups such as byMobile and code(MOBILE,
	 * ...) find exactly the user or code these steps created.
	 */
	private static final String MOBILE = "13912345678";

	/** Opens the register screen from the login screen's register entry. */
	private ActivateUserActivity openRegister() throws Exception {
		// startApp must run before the login screen is launched; the register tap only records an
		// Intent, which follow turns into the running activity.
		startApp();
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.tv_register).performClick();
		return (ActivateUserActivity) follow(awaitStarted(login));
	}

	@Test
	public void registerWithSmsCodeLogsTheUserIn() throws Exception {
		ActivateUserActivity register = openRegister();
		assertEquals("注册", text(register, R.id.tv_title_info));

		// The agreement page.
		register.findViewById(R.id.tv_intro).performClick();
		Intent agreement = awaitStarted(register);
		assertEquals(WebDetailActivity.class.getName(), agreement.getComponent().getClassName());
		// The agreement link carries an ActionDomain extra whose href must point at the server's
		// user_agreement route.
		assertEquals(server.url("user_agreement"), ((ActionDomain) agreement.getSerializableExtra(AppState.actionDomainExtra)).href);

		((EditText) register.findViewById(R.id.et_phonenumber)).setText(MOBILE);
		((EditText) register.findViewById(R.id.et_pwd)).setText("secret99");
		register.findViewById(R.id.btn_submit).performClick();
		// Submitting before ticking the agreement only shows a toast, and no captcha request
		// reaches the server.
		assertEquals("请阅读并同意《用户使用协议》", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastRequest("service/captcha"));

		// The whole agreement row is clickable, so the tap lands on ll_agree and the test checks
		// that it toggles the checkbox.
		register.findViewById(R.id.ll_agree).performClick();
		assertTrue(((CheckBox) register.findViewById(R.id.cb_agree)).isChecked());
		register.findViewById(R.id.btn_submit).performClick();
		// With the agreement ticked, the first submit requests the SMS code; the countdown label
		// reading 60 shows that the request has come back.
		idleUntil(() -> "60".equals(text(register, R.id.btn_get_code)));
		// The mobile is sent Des3-encoded, so it is decoded before it is compared.
		assertEquals(MOBILE, Des3.decode(server.lastRequest("service/captcha").param("mobile")));
		assertFalse(register.findViewById(R.id.btn_get_code).isEnabled());
		assertTrue(shown(register, R.id.et_code));
		assertEquals("登录", text(register, R.id.btn_submit));
		// One simulated second on the main looper moves the countdown from 60 to 59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59", text(register, R.id.btn_get_code));

		((EditText) register.findViewById(R.id.et_code)).setText(server.state.users.code(MOBILE, Users.REGISTER));
		// The second submit, now labelled as a login, registers with the code and signs the user
		// in.
		register.findViewById(R.id.btn_submit).performClick();
		idleUntil(register::isFinishing);

		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The password typed at the start must reach the stored user unchanged, and the app's
		// token must map back to that same user.
		Users.User user = server.state.users.byMobile(MOBILE);
		assertEquals("secret99", user.password);
		assertTrue(AppState.isLoggedIn);
		assertEquals(user, server.state.users.userOf(AppState.token));
		assertEquals(MOBILE, DatabaseAccess.getInstance(context()).loadUser().mobile);
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		ActivateUserActivity register = openRegister();
		((EditText) register.findViewById(R.id.et_phonenumber)).setText(MOBILE);
		((EditText) register.findViewById(R.id.et_pwd)).setText("secret99");
		register.findViewById(R.id.ll_agree).performClick();
		register.findViewById(R.id.btn_submit).performClick();
		idleUntil(() -> "60".equals(text(register, R.id.btn_get_code)));

		// The wrong code is derived from the real one: if the real code is 000000 the test types
		// 111111, otherwise it types 000000, so the two never match.
		String code = server.state.users.code(MOBILE, Users.REGISTER);
		((EditText) register.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
		register.findViewById(R.id.btn_submit).performClick();
		idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
		// A refused code must leave no user for the mobile and must leave the app logged out.
		assertNull(server.state.users.byMobile(MOBILE));
		assertFalse(AppState.isLoggedIn);
	}

	@Test
	public void finishingRegistrationSignsUpWithNicknameAndPassword() throws Exception {
		startApp();
		// The phone number comes in only as the extra_phonenumber extra, as the screen before it
		// would pass it.
		PerfectInfoActivity perfect = launch(PerfectInfoActivity.class,
				new Intent(context(), PerfectInfoActivity.class).putExtra("extra_phonenumber", MOBILE));
		assertEquals("完成注册", text(perfect, R.id.tv_title_info));
		((EditText) perfect.findViewById(R.id.et_nickname)).setText("小王");
		((EditText) perfect.findViewById(R.id.et_passwd)).setText("secret99");
		perfect.findViewById(R.id.btn_submit).performClick();
		idleUntil(perfect::isFinishing);

		Users.User user = server.state.users.byMobile(MOBILE);
		assertEquals("小王", user.username);
		assertEquals("secret99", user.password);
		assertTrue(AppState.isLoggedIn);
		assertEquals("小王", DatabaseAccess.getInstance(context()).loadUser().username);
	}
}
