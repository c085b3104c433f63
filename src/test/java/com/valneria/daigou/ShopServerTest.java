/*
 * Checks the in-process shop server with the app's SDK code as its client. Requests go out through
 * HttpResultTool, answers come back on an Answer callback delivered on the main looper, and
 * GsonUtil turns them into the app's domain types. Each test asserts what the client parsed and
 * also what the server recorded, through server.lastRequest and server.state.
 */
package com.valneria.daigou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.http.RequestParams;
import com.google.gson.JsonSyntaxException;
import com.valneria.daigou.domain.http.base.HttpResultBaseUploadFileDomain;
import com.valneria.daigou.domain.http.service.HttpResultLogoUpdateDomain;
import com.valneria.daigou.domain.http.service.HttpResultStartDomain;
import com.valneria.daigou.domain.http.service.HttpResultStringDomain;
import com.valneria.daigou.domain.logo.DeviceInfoDomain;
import com.zalvolor.app.sdk.business.html.HttpResultTool;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.DES3Tool;
import com.zalvolor.app.sdk.tool.GsonUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import shopserver.Request;

/**
 * The stand-in server through the SDK's own HTTP, JSON and DES3 code.
 */
public class ShopServerTest extends ShopServerTestBase {

	@Test
	public void launchAnswerParsesIntoStartDomain() throws Exception {
		Answer answer = new Answer();
		HttpResultTool.baseGet(server.launchUrl(), null, null, answer);
		HttpResultStartDomain start = GsonUtil.toDomain(answer.await().result, HttpResultStartDomain.class);

		assertEquals(1, start.api_status);
		Map<String, String> hrefs = new HashMap<String, String>();
		for (ActionDomain action : start.data.actions) {
			hrefs.put(action.rel, action.href);
		}
		// Each of these rels must map to the server's own URL for it; a rel missing from the
		// actions gives null and fails the comparison.
		for (String rel : new String[] { "city_list", "service/request_token", "update", "service/sign_in", "html5.error" }) {
			assertEquals(server.url(rel), hrefs.get(rel));
		}
		assertEquals(4, start.data.menu.size());
		assertEquals(1, start.data.android_switch_info.qq_login);
		assertTrue(start.data.launch_ads.src.startsWith(server.baseUrl()));
		Answer ad = new Answer();
		HttpResultTool.baseGet(start.data.launch_ads.src, null, null, ad);
		// The ad image is read as a string, so its leading non-text byte decodes to U+FFFD and
		// only the PNG letters after it are compared.
		assertTrue(ad.await().result.startsWith("\uFFFDPNG"));
	}

	@Test
	public void tokenRequestWithDes3DeviceInfoGetsToken() throws Exception {
		// Only the model field is checked later: the server decrypts the JSON and keeps it under
		// device_modle.
		DeviceInfoDomain device = new DeviceInfoDomain("daigou", "1", "robolectric", 0, "15", "", "02:00:00:00:00:01", null, 480, 800);
		Map<String, String> params = new HashMap<String, String>();
		params.put("DEVICE_INFO", DES3Tool.encode(GsonUtil.toJson(device)));

		Answer answer = new Answer();
		HttpResultTool.basePost(server.url("service/request_token"), params, null, answer);
		HttpResultStringDomain token = GsonUtil.toDomain(answer.await().result, HttpResultStringDomain.class);

		assertEquals(1, token.api_status);
		assertEquals("robolectric", server.state.device(token.data).info.get("device_modle").getAsString());
		Answer again = new Answer();
		HttpResultTool.basePost(server.url("service/request_token"), params, null, again);
		// Posting the same device info again must return the same token and register no second
		// device.
		assertEquals(token.data, GsonUtil.toDomain(again.await().result, HttpResultStringDomain.class).data);
		assertEquals(1, server.state.devices().size());
	}

	@Test
	public void formPostAndUploadArriveAsSent() throws Exception {
		// LinkedHashMap keeps insertion order, and the values hold +, /, =, & and non-ASCII text,
		// all of which must survive form encoding unchanged.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", "a+b/c=d&e");
		params.put("content", "好评 100%");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Token", "t-1");
		Answer answer = new Answer();
		// page travels in the query string and the rest in the form body; the server reports both
		// through param.
		HttpResultTool.basePost(server.url("update") + "?page=2", params, headers, answer);
		assertEquals(1, GsonUtil.toDomain(answer.await().result, HttpResultLogoUpdateDomain.class).api_status);
		Request post = server.lastRequest("update");
		assertEquals("POST", post.method);
		assertEquals("a+b/c=d&e", post.param("mobile"));
		assertEquals("好评 100%", post.param("content"));
		assertEquals("2", post.param("page"));
		assertEquals("t-1", post.token());

		File photo = File.createTempFile("photo", ".jpg");
		// 3000 bytes of i*7 cycle through every byte value because 7 and 256 share no factor, so
		// any text conversion of the upload would change them.
		byte[] bytes = new byte[3000];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 7);
		}
		Files.write(photo.toPath(), bytes);
		RequestParams files = new RequestParams();
		files.addBodyParameter("userfile0", photo);
		Answer upload = new Answer();
		// The answer lists file ids, and the first must name a stored picture holding the same
		// bytes.
		HttpResultTool.uploadFile(server.url("service/picture_upload"), files, headers, upload);
		HttpResultBaseUploadFileDomain ids = GsonUtil.toDomain(upload.await().result, HttpResultBaseUploadFileDomain.class);
		Request.Upload sent = server.lastRequest("service/picture_upload").files.get("userfile0");
		assertEquals(photo.getName(), sent.filename);
		assertArrayEquals(bytes, sent.data);
		assertArrayEquals(bytes, server.state.pictures.get(ids.data.get(0).file_id).data);
	}

	@Test
	public void unreachableServerAndNonJsonAnswerFail() throws Exception {
		Answer page = new Answer();
		// user_agreement answers with an HTML page, so the transport succeeds but parsing it as
		// JSON throws.
		HttpResultTool.baseGet(server.url("user_agreement"), null, null, page);
		String html = page.await().result;
		assertThrows(JsonSyntaxException.class, () -> GsonUtil.toDomain(html, HttpResultStartDomain.class));

		// With the server stopped, the request fails to connect, so onFailure sets error and
		// result stays null.
		server.stop();
		Answer answer = new Answer();
		HttpResultTool.baseGet(server.launchUrl(), null, null, answer);
		assertNotNull(answer.await().error);
		assertNull(answer.result);
	}
}
