/*
 * Drives HttpRequester against the in-process server and checks what it reports through
 * IDataCallBack. On success the callback gets the parsed domain object together with the caller's
 * request code, and each failure gets a code of its own. The parsed launch actions are stored with
 * DatabaseAccess and then looked up by rel.
 */
package com.valneria.daigou.business.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.domain.http.service.HttpResultStartDomain;
import com.zalvolor.app.sdk.business.html.IDataCallBack;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.HashMap;

import org.junit.Test;

import shopserver.ShopServer;

/**
 * The data path of the start through the app's own request and database code, and the result
 * codes HttpRequester hands its callers.
 */
public class HttpRequesterTest extends AppTestBase {

	/** Keeps the last result HttpRequester reports. */
	static class Result implements IDataCallBack {
		/**
		 * Boxed so that null means no report yet; await polls it while running the main looper.
		 */
		volatile Integer code;
		volatile int requestCode;
		volatile Object data;

		@Override
		public void handleHttpResult(int code, int requestCode, Object data) {
			this.code = code;
			this.requestCode = requestCode;
			this.data = data;
		}

		Result await() throws InterruptedException {
			idleUntil(() -> code != null);
			return this;
		}
	}

	@Test
	public void launchAnswerIsParsedAndItsActionsAreFoundByRel() throws Exception {
		Result result = new Result();
		// Request code 100 means nothing beyond being echoed back to the callback.
		HttpRequester.get(HttpResultStartDomain.class, BaseConfig.launchApiUrl, result, 100);

		assertEquals(1, (int) result.await().code);
		assertEquals(100, result.requestCode);
		HttpResultStartDomain start = (HttpResultStartDomain) result.data;
		DatabaseAccess database = DatabaseAccess.getInstance(context());
		// Actions are stored from the parsed answer and then found by rel; a rel that was never
		// stored gives null.
		database.insertActions(start.data.actions);
		assertEquals(server.url("service/sign_in"), database.findAction(ActionConstants.signInPath).href);
		assertNull(database.findAction("no.such.rel"));
	}

	@Test
	public void failuresReachTheCallerAsTheirCodes() throws Exception {
		Result emptyUrl = new Result();
		// An empty URL is reported as 49.
		HttpRequester.post(HttpResultDomain.class, "", new HashMap<String, String>(), emptyUrl, 1);
		assertEquals(49, (int) emptyUrl.await().code);

		Result notJson = new Result();
		// An HTML body that does not parse as JSON is reported as 48.
		HttpRequester.get(HttpResultDomain.class, server.url("user_agreement"), notJson, 2);
		assertEquals(48, (int) notJson.await().code);

		// A body with sys_status 0 reports code 0 and hands its info text over as the data.
		server.route("closed", req -> ShopServer.map("sys_status", 0, "info", "closed for maintenance"));
		Result closed = new Result();
		HttpRequester.get(HttpResultDomain.class, server.url("closed"), closed, 3);
		assertEquals(0, (int) closed.await().code);
		assertEquals("closed for maintenance", closed.data);

		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network is reported as 50; it is set last so that the earlier requests still
		// see a network.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Result offline = new Result();
		HttpRequester.get(HttpResultDomain.class, server.url("city_list"), offline, 4);
		assertEquals(50, (int) offline.await().code);
	}
}
