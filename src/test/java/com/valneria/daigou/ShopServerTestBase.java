package com.valneria.daigou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.valneria.daigou.comm.constants.BusinessConfig;
import com.zalvolor.app.sdk.business.html.MyAjaxCallBack;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * Starts the stand-in shop server in-process on a free port before each test and stops it after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopServerTestBase {

	/**
	 * A new server per test, so the state each test seeds starts empty.
	 */
	protected ShopServer server;

	@Before
	public void startShopServer() throws Exception {
		// Port 0 lets the system pick a free port, so URLs must come from server.url(...) and
		// never be written out.
		server = new ShopServer(0).start();
		// The app's own server switch value is its launch URL; every other URL comes from the launch actions.
		BusinessConfig.setBusinessValue(server.launchUrl());
	}

	@After
	public void stopShopServer() {
		server.stop();
	}

	/** Runs the main looper (where HttpResultTool delivers) until done holds, failing after 10 s. */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// The deadline is checked before each idle, so a condition that never holds fails the test
		// instead of hanging it.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the main looper");
			}
			shadowOf(Looper.getMainLooper()).idle();
			// Gives the request threads time to answer before the next check.
			Thread.sleep(10);
		}
	}

	/** A callback that keeps what HttpResultTool hands it. */
	protected static class Answer extends MyAjaxCallBack {
		public volatile String result;
		public volatile HttpException error;
		public volatile boolean done;

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// done is set after the value in both callbacks, so a finished await always sees
			// result or error.
			result = responseInfo.result;
			done = true;
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			this.error = error;
			done = true;
		}

		/** Waits for the callback and returns this. */
		public Answer await() throws InterruptedException {
			idleUntil(() -> done);
			return this;
		}
	}
}
