package com.valneria.daigou.ui.profile;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.ui.acitivty.logo.LogoActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shopserver.Users;

/** The profile tab, reached as a user reaches it: from the launcher, through the tabs. */
abstract class ProfileTestBase extends AppTestBase {

	/** Swipes a row to the left. */
	protected static void swipe(ListView list, View row) {
		// Touches land at the row's vertical middle, so the list hands the gesture to that row and
		// not to its neighbour.
		float y = row.getTop() + row.getHeight() / 2f;
		float from = list.getWidth() * 0.8f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		// Starts at 80% of the list's width and moves 100 px left every 50 ms. The finger ends 200
		// px left of where it went down.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, from - 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, from - 200, y, 0));
	}


	protected ActivityController<MainTabActivity> tabs;

	/** Starts the app (logged in as the seeded user if asked) and opens the profile tab once it has loaded. */
	protected MainTabActivity openProfileTab(boolean loggedIn) throws Exception {
		if (loggedIn) {
			logIn();
		}
		SharedPreferencesTool.setEditor(context(), StoragePaths.guideFirstStartKey, false);
		server.state.launchAd = false;
		// The tabs are built from the intent the launcher started, so they get the same extras as
		// on a real launch.
		tabs = Robolectric.buildActivity(MainTabActivity.class, awaitStarted(launch(LogoActivity.class))).setup();
		MainTabActivity main = tabs.get();
		main.findViewById(R.id.rb_profile).performClick();
		// The hotline comes from the server's profile answer. Its text starting with the seeded
		// hotline shows that the tab has finished loading.
		idleUntil(() -> text(main, R.id.tv_hotline).startsWith("热线: " + server.state.profiles.hotline));
		return main;
	}

	/** Clicks a view and opens the screen it starts. */
	protected static Activity open(Activity from, int view) throws Exception {
		from.findViewById(view).performClick();
		// awaitStarted takes the intent the click started, and follow builds that screen.
		return follow(awaitStarted(from));
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * The seeded user is looked up by its mobile number in the server's state.
	 */
	protected Users.User seedUser() {
		return server.state.users.byMobile(Users.SEED_MOBILE);
	}
}
