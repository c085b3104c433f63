package com.valneria.daigou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.database.DatabaseHelper;
import com.zalvolor.app.sdk.tool.ViewTool;
import com.valneria.daigou.ui.acitivty.login.LoginActivity;
import com.valneria.daigou.ui.acitivty.logo.LogoActivity;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.Users;

/**
 * Runs the app's own screens against the stand-in server. The app keeps process-wide state in
 * statics (AppState, the database singletons), which outlive a Robolectric test, so each test
 * starts from the values these had when the first test began.
 */
public abstract class AppTestBase extends ShopServerTestBase {

	/**
	 * Only the non-final static fields of these classes are saved and restored.
	 */
	private static final Class<?>[] STATEFUL = { AppState.class, DatabaseAccess.class, DatabaseHelper.class, ViewTool.class };
	private static Map<Field, Object> initialState;

	@Before
	public void snapshotAppState() throws Exception {
		// GoGoApp installs CrashHandler, which ends the process on an uncaught exception: here that
		// would end the whole test run, so a test that wants it installs it itself.
		Thread.setDefaultUncaughtExceptionHandler(null);
		// Static, so it is taken only once, when the first test starts. Every later test restores
		// those same values.
		if (initialState == null) {
			initialState = new HashMap<Field, Object>();
			for (Class<?> type : STATEFUL) {
				for (Field field : type.getDeclaredFields()) {
					// Final statics are skipped because Field.set cannot write them.
					if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
						field.setAccessible(true);
						// The database singletons start empty: each test has a database of its own.
						initialState.put(field, field.getName().equals("instance") ? null : field.get(null));
					}
				}
			}
		}
	}

	@After
	public void restoreAppState() throws Exception {
		for (Map.Entry<Field, Object> entry : initialState.entrySet()) {
			// Runs after every test, so changes a test made to these statics never reach the next
			// test.
			entry.getKey().set(null, entry.getValue());
		}
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Creates, starts and resumes the activity for the intent, as the system would. */
	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup() creates, starts, resumes and makes the activity visible.
		return controller.setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(context(), type));
	}

	/** Waits until the activity has started another screen, and returns that intent. */
	protected static Intent awaitStarted(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		// A one-slot array, because a lambda cannot assign a local variable.
		idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Opens, as the system would, the screen that an intent started by the app names. */
	protected static Activity follow(Intent started) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
		return launch(type, started);
	}

	/** Starts the app from its launcher until its start-up calls are done (actions, city and token stored). */
	protected static LogoActivity startApp() throws InterruptedException {
		// Stored before the launch, so LogoActivity reads it during its start-up.
		SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
		LogoActivity logo = launch(LogoActivity.class);
		// Done once the logo screen shows its ad area or finishes.
		idleUntil(() -> shown(logo, R.id.logo_ad_parent) || logo.isFinishing());
		return logo;
	}

	/** Logs in on the app's own login screen (starting the app first if it has not started). */
	protected static void logIn(String mobile, String password) throws InterruptedException {
		// The sign-in action is in the database only after a start-up has stored the actions.
		if (DatabaseAccess.getInstance(context()).findAction(ActionConstants.signInPath) == null) {
			startApp();
		}
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_username)).setText(mobile);
		((EditText) login.findViewById(R.id.et_passwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// The login screen finishes once the login has gone through.
		idleUntil(login::isFinishing);
	}

	/** Logs in the server's seeded user (Users.SEED_MOBILE / SEED_PASSWORD). */
	protected static void logIn() throws InterruptedException {
		logIn(Users.SEED_MOBILE, Users.SEED_PASSWORD);
	}

	/** The row of a goods (by name) as the cart list makes it, or null. */
	protected static View cartRow(View page, String name) {
		ListView list = (ListView) page.findViewById(R.id.lv_cart);
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row each time, not the row on screen.
			View row = list.getAdapter().getView(i, null, list);
			TextView goodsName = (TextView) row.findViewById(R.id.tv_goods_name);
			if (goodsName != null && goodsName.getText().toString().equals(name)) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Scrolls a paged list (inside page) to its end until its footer shows the end text, asking for
	 * the empty page at lastPage; scrolling there again asks the server nothing more.
	 */
	protected void scrollToTheEnd(ListView list, View page, String path, int lastPage) throws InterruptedException {
		TextView footer = (TextView) page.findViewById(com.zalvolor.app.sdk.R.id.pull_to_load_footer_hint_textview);
		scrollDown(list);
		// The text compared is the footer's end text.
		idleUntil(() -> "没有更多了".equals(footer.getText().toString()));
		// The last page asked for must be the empty page at lastPage.
		assertEquals(String.valueOf(lastPage), server.lastRequest(path).param("page"));
		assertScrollingDownAgainAsksNothing(list);
	}

	/** Scrolls a list that has ended back up and down to its end again: the server is asked nothing. */
	protected void assertScrollingDownAgainAsksNothing(ListView list) {
		int asked = server.requests().size();
		list.setSelection(0);
		scrollDown(list);
		assertEquals(asked, server.requests().size());
	}

	/** Scrolls a list down until its last row (the footer, where it has one) shows. */
	protected static void scrollDown(ListView list) {
		// Selects the last data row. For example, 20 rows plus 1 footer gives an adapter count of
		// 21 and selection 19.
		list.setSelection(list.getAdapter().getCount() - list.getFooterViewsCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list scrolls on its next frame
		// Up to 30 half-height scrolls, until the list's last position (the footer, if it has one)
		// is visible.
		for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		// isShown() is true only when the view and all its ancestors are visible.
		return view != null && view.isShown();
	}
}
