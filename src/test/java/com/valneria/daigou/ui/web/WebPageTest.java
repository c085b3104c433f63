/*
 * Robolectric tests of the in-app web screen, WebDetailActivity, run against the test server. Each
 * test opens the screen and then drives it, either through the object its WebView registers as
 * MobileJavascriptInterface or through its title-bar buttons. It then checks what follows: the
 * next started screen and its extras, a dialog, toast or clipboard, the server's recorded requests
 * and state, or the media players made. Bridge calls carry a JSON action whose rel picks the
 * effect. Steps that need an account run twice: first they reach LoginActivity, and after logIn()
 * they reach the intended screen; asynchronous outcomes are awaited with idleUntil.
 */
package com.valneria.daigou.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.webkit.WebView;

import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.html.JavascriptInterface;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.valneria.daigou.domain.photo.PhotoInfo;
import com.valneria.daigou.ui.acitivty.base.photo.PreviewDialogActivity;
import com.valneria.daigou.ui.acitivty.login.LoginActivity;
import com.valneria.daigou.ui.acitivty.order.BalanceCenterActivity;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import shopserver.Users;

public class WebPageTest extends AppTestBase {

	/** Opens a web page as PageNavigator does for a redirect.url action. */
	private WebDetailActivity openPage(String path, String title) {
		Intent intent = new Intent(context(), WebDetailActivity.class);
		intent.putExtra(AppState.EXTRA_TITLE, title);
		intent.putExtra(AppState.actionDomainExtra, new ActionDomain("redirect.url", server.url(path), title));
		return launch(WebDetailActivity.class, intent);
	}

	private static WebView web(WebDetailActivity page) {
		return (WebView) page.findViewById(R.id.webview_content);
	}

	@Test
	public void thePagesCallsRouteAsTheScreenDoes() throws Exception {
		WebDetailActivity page = openPage("web/goods?goods_id=1", "红富士苹果 500g");
		assertEquals(server.url("web/goods?goods_id=1"), shadowOf(web(page)).getLastLoadedUrl());
		// The bridge is read back by the name the page's scripts call, and the cast holds only if
		// the screen registered the app's own JavascriptInterface.
		JavascriptInterface bridge = (JavascriptInterface) shadowOf(web(page)).getJavascriptInterface("MobileJavascriptInterface");
		// From API 17 a page reaches only the annotated methods.
		assertTrue(JavascriptInterface.class.getMethod("IntentRedirectInterface", String.class)
				.isAnnotationPresent(android.webkit.JavascriptInterface.class));

		// A redirect action opens its screen.
		bridge.IntentRedirectInterface("{\"action\":{\"rel\":\"redirect.url\",\"href\":\"" + server.url("help_center")
				+ "\",\"page_title\":\"帮助中心\"}}");
		// getNextStartedActivity takes the intent off the queue, so each later check sees only
		// intents started after this one.
		Intent help = shadowOf(page).getNextStartedActivity();
		assertEquals(WebDetailActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("帮助中心", help.getStringExtra(AppState.EXTRA_TITLE));

		// Share opens the share dialog; its copy-link entry copies the shared link.
		String link = server.url("web/goods?goods_id=1");
		bridge.IntentRedirectInterface("{\"action\":{\"rel\":\"redirect.share\"},\"data\":{\"title\":\"红富士苹果\","
				+ "\"desc\":\"仅售9.90\",\"url\":\"" + link + "\",\"picUrl\":\"\"}}");
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		// The copy entry puts the share data's url field on the clipboard and confirms it with a
		// toast.
		share.findViewById(R.id.ll_copy).performClick();
		assertEquals("已经复制..", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// The album opens the picture preview at the page's index.
		bridge.IntentRedirectInterface("{\"action\":{\"rel\":\"redirect.goods_pic_album\"},\"data\":{\"pics\":[{\"src\":\""
				+ server.url("img/pic.png?rgb=E53935") + "\"},{\"src\":\"" + server.url("img/pic.png?rgb=C51915")
				+ "\"}],\"show_index\":1}}");
		Intent album = shadowOf(page).getNextStartedActivity();
		assertEquals(PreviewDialogActivity.class.getName(), album.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<PhotoInfo> photos = (ArrayList<PhotoInfo>) album.getSerializableExtra("extra_photos");
		// Entry 1 holds the second src, so the photo list keeps the page's order.
		assertEquals(server.url("img/pic.png?rgb=C51915"), photos.get(1).path_absolute);
		// show_index travels as extra_nowCurrent; with index 1, a missing extra would read as the
		// default 0 and fail here.
		assertEquals(1, album.getIntExtra("extra_nowCurrent", 0));

		// Buy now (as the web goods page of goods 7 calls it) asks for a login first, then opens the checkout with the page's goods.
		Matcher payload = Pattern.compile("call\\((\\{\"action\":\\{\"rel\":\"redirect.check_order\".*?)\\)'")
				.matcher(new String(new URL(server.url("web/goods?goods_id=7")).openStream().readAllBytes(), StandardCharsets.UTF_8));
		assertTrue(payload.find());
		String buy = payload.group(1);
		bridge.IntentRedirectInterface(buy);
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		logIn();
		bridge.IntentRedirectInterface(buy);
		Intent checkout = shadowOf(page).getNextStartedActivity();
		assertEquals(BalanceCenterActivity.class.getName(), checkout.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<GoodsDomain> goods = (ArrayList<GoodsDomain>) checkout.getSerializableExtra("extra_goodslist");
		// goods_id 7 comes from the sent payload, not from the goods 1 page open in the screen.
		assertEquals(7, goods.get(0).goods_id);
		// follow starts the checkout, whose check_order request arrives asynchronously; hence the
		// wait before goods_ids is read.
		follow(checkout);
		idleUntil(() -> server.lastRequest("check_order") != null);
		assertEquals("7", server.lastRequest("check_order").param("goods_ids"));
	}

	@Test
	public void collectAndShareFollowTheWebGoodsDetailAnswer() throws Exception {
		Intent intent = new Intent(context(), WebDetailActivity.class);
		// With EXTRA_IS_HTML false, the href is read as a goods-detail answer rather than loaded
		// as a page; the title and the web/goods URL checked below both come from that answer.
		intent.putExtra(WebDetailActivity.EXTRA_IS_HTML, false);
		intent.putExtra(AppState.actionDomainExtra, new ActionDomain("redirect.url", server.url("web/goods_detail?goods_id=4"), ""));
		WebDetailActivity page = launch(WebDetailActivity.class, intent);
		// Waiting for iv_right to show places the checks below after the answer is handled.
		idleUntil(() -> shown(page, R.id.iv_right));

		assertEquals("赣南脐橙 2.5kg", text(page, R.id.tv_title_info));
		assertEquals(server.url("web/goods?goods_id=4"), shadowOf(web(page)).getLastLoadedUrl());
		assertTrue(shown(page, R.id.iv_right_second));

		// Sharing to Weibo ends in the sharing service's error.
		page.findViewById(R.id.iv_right_second).performClick();
		// The Weibo entry ends in the platform's onError, which is posted to the main looper, so
		// the failure toast appears only after idling.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sina).performClick();
		idleUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

		// Collecting needs a login.
		page.findViewById(R.id.iv_right).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		logIn();
		page.findViewById(R.id.iv_right).performClick();
		Users.User user = server.state.users.byMobile(Users.SEED_MOBILE);
		// The collect counts once the server's favourites for the seeded user hold goods 4, the id
		// in the detail URL.
		idleUntil(() -> server.state.favourites.containsKey(user.id) && server.state.favourites.get(user.id).contains(4));
	}

	@Test
	public void aNegativeErrorCodeOpensTheServersErrorPage() throws Exception {
		startApp();
		// The code is -3 with no further data; the started intent is read from the application's
		// shadow, where this start is recorded.
		PageNavigator.handleError(context(), -3, null);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		WebDetailActivity page = (WebDetailActivity) follow(started);
		// The negative code becomes the error_code query of the server's html5.error page.
		assertEquals(server.url("html5.error?error_code=-3"), shadowOf(web(page)).getLastLoadedUrl());
		assertEquals("出错了", text(page, R.id.tv_title_info));
		assertFalse(page.isFinishing());
	}

	@Test
	public void eachClipThePagePlaysTakesThePlaceOfTheOneBefore() throws Exception {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every MediaPlayer created records itself here, so the newest entry is the screen's
		// current player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			// as a device's player does, a call its state does not allow throws
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			players.add(player);
		});
		String first = server.url("audio/1.mp3"), second = server.url("audio/2.mp3");
		// MediaInfo(60000, 0) describes a 60000 ms clip with no preparation delay, so preparing it
		// completes without waiting.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(60000, 0));
		WebDetailActivity page = openPage("web/goods?goods_id=1", "红富士苹果 500g");
		JavascriptInterface bridge = (JavascriptInterface) shadowOf(web(page)).getJavascriptInterface("MobileJavascriptInterface");

		// A clip started while another plays is the one that plays.
		bridge.IntentPlayAudioInterface(first);
		bridge.IntentPlayAudioInterface(second);
		MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(second), shadowOf(player).getDataSource());

		// Once it is stopped, the next clip gets a new player and the old one is released.
		bridge.IntentStopAudioInterface(second);
		bridge.IntentPlayAudioInterface(first);
		// END is the state release() leaves a player in, so the second clip's player was released
		// when the first clip was played again.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(players.get(players.size() - 1).isPlaying());
	}
}
