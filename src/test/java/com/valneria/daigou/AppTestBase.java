package com.valneria.daigou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.database.DatabaseHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app's own screens against the stand-in server. The app keeps process-wide state in
 * statics (AppState, the database singletons), which outlive a Robolectric test, so each test
 * starts from the values these had when the first test began.
 */
public abstract class AppTestBase extends ShopServerTestBase {

	private static final Class<?>[] STATEFUL = { AppState.class, DatabaseAccess.class, DatabaseHelper.class };
	private static Map<Field, Object> initialState;

	@Before
	public void snapshotAppState() throws Exception {
		if (initialState == null) {
			initialState = new HashMap<Field, Object>();
			for (Class<?> type : STATEFUL) {
				for (Field field : type.getDeclaredFields()) {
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
			entry.getKey().set(null, entry.getValue());
		}
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Creates, starts and resumes the activity for the intent, as the system would. */
	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(context(), type));
	}

	/** Waits until the activity has started another screen, and returns that intent. */
	protected static Intent awaitStarted(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Opens, as the system would, the screen that an intent started by the app names. */
	protected static Activity follow(Intent started) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
		return launch(type, started);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view != null && view.isShown();
	}
}
