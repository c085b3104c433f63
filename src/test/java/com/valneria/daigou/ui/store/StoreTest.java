/*
 * Drives the store page against the test server. Each test opens a store through
 * PageNavigator.handleAction and waits for the bottom tabs. It then reads the goods tab (pager
 * position 0) and the info tab (position 1) through the fragment tags the pager gives them. The
 * server's catalog is shared state that a test may change before or during its run, for example by
 * adding a store or goods, so that later loads and refreshes reflect it. Further tests cover the
 * map screen, the album preview, sharing, recreation after a rotation, and Java serialization of
 * the three answer types.
 */
package com.valneria.daigou.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.valneria.daigou.AppTestBase;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.http.service.store.HttpResultStoreDescDomain;
import com.valneria.daigou.domain.http.service.store.HttpResultStoreGoodsDomain;
import com.valneria.daigou.domain.http.service.store.HttpResultStoreInfoDomain;
import com.valneria.daigou.domain.photo.PhotoInfo;
import com.valneria.daigou.ui.acitivty.base.photo.PreviewDialogActivity;
import com.valneria.daigou.ui.acitivty.goods.GoodsDetailActivity;
import com.valneria.daigou.ui.acitivty.store.StoreDetailActivity;
import com.valneria.daigou.ui.acitivty.store.StoreMapActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Catalog;

public class StoreTest extends AppTestBase {

	/** Opens a store's page as a screen carrying its action does: PageNavigator.handleAction. */
	private StoreDetailActivity openStore(int id) throws Exception {
		// A bare Activity serves as the screen the action is handled from, so that the intent it
		// starts can be picked up from it afterwards.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Catalog.Store store = server.state.catalog.store(id);
		// The assertTrue requires handleAction to report the shop_info action as taken; its href
		// is the test server's shop_info URL with the store id as the store_id parameter.
		assertTrue(PageNavigator.handleAction(from, new ActionDomain("shop_info", server.url("shop_info?store_id=" + id), store.name)));
		StoreDetailActivity page = (StoreDetailActivity) follow(awaitStarted(from));
		// Every caller needs the tabs before it looks up pager pages, so the helper returns only
		// once the tab group has at least one child.
		idleUntil(() -> ((RadioGroup) page.findViewById(R.id.rg_bottom_tab)).getChildCount() > 0);
		return page;
	}

	private static View tab(Activity page, int index) {
		// Each tab is a child of the radio group; its rb_name view is the one tests click and
		// whose text is the tab title.
		return ((ViewGroup) page.findViewById(R.id.rg_bottom_tab)).getChildAt(index).findViewById(R.id.rb_name);
	}

	/** The page of the pager showing the given tab. */
	private static View tabPage(StoreDetailActivity page, int index) {
		// FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager
		// id>:<position>, so index 1 finds the info tab. If that fragment has not been added yet,
		// findFragmentByTag gives null and getView throws a NullPointerException.
		return page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index).getView();
	}

	private static ListView goodsList(StoreDetailActivity page) {
		// The goods rows live in the plain ListView that the PullToRefreshListView wraps.
		return ((PullToRefreshListView) tabPage(page, 0).findViewById(R.id.listView)).getRefreshableView();
	}

	/** The goods rows shown (header and footer left out). */
	private static int rows(ListView list) {
		// Worked example: an adapter count of 4 with one header and one footer gives 2 goods rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Opens the info tab and waits for its data. */
	private static View openInfo(StoreDetailActivity page) throws Exception {
		// Clicking the second tab moves the pager to the info page before that page is looked up.
		tab(page, 1).performClick();
		View info = tabPage(page, 1);
		// A non-empty phone field is taken as the sign that the shop_desc answer has been shown.
		idleUntil(() -> text(info, R.id.tv_store_tel).length() > 0);
		return info;
	}

	@Test
	public void storePageShowsNamePictureAlbumAndOneTabPerMenuEntry() throws Exception {
		StoreDetailActivity page = openStore(1);
		// The store id must reach the server as the store_id query parameter of shop_info.
		assertEquals("1", server.lastRequest("shop_info").param("store_id"));
		assertEquals("店铺详情", text(page, R.id.tv_title_info));
		// Store 1 in the test catalog has two menu entries, so two tabs are expected.
		assertEquals(2, ((RadioGroup) page.findViewById(R.id.rg_bottom_tab)).getChildCount());
		assertEquals("全部商品", ((TextView) tab(page, 0)).getText().toString());
		assertEquals("店铺信息", ((TextView) tab(page, 1)).getText().toString());
		ListView list = goodsList(page);
		// The name and album sit in the list header, so the test waits for both an adapter and a
		// header view before reading them.
		idleUntil(() -> list.getAdapter() != null && list.getHeaderViewsCount() > 0);
		// The header is searched through the goods tab's whole view tree, since it is part of that
		// page.
		View header = tabPage(page, 0);
		assertEquals("鲜果坊", text(header, R.id.tv_store_name));
		// The album (two pictures) takes the place of the store picture, with one dot per picture.
		assertEquals(2, ((ViewGroup) header.findViewById(com.zalvolor.app.sdk.R.id.point_group)).getChildCount());
	}

	@Test
	public void infoTabShowsAddressPhoneYearsAndLevelAndTheAddressOpensTheMap() throws Exception {
		StoreDetailActivity page = openStore(2);
		View info = openInfo(page);
		// The info tab asks shop_desc for the same store id that the page was opened with.
		assertEquals("2", server.lastRequest("shop_desc").param("store_id"));
		assertEquals("北京市海淀区中关村大街1号", text(info, R.id.tv_store_address));
		assertEquals("010-62005678", text(info, R.id.tv_store_tel));
		assertEquals("3年", text(info, R.id.tv_store_year));
		assertEquals("米面粮油，送货上门", text(info, R.id.tv_store_desc));
		assertEquals("粮油铺", text(info, R.id.tv_store_name));
		// The level is shown as a row of star check boxes; for store 2 the fourth is checked and
		// the fifth is not.
		assertTrue(((CheckBox) info.findViewById(R.id.cb_star_fourth)).isChecked());
		assertFalse(((CheckBox) info.findViewById(R.id.cb_star_fifth)).isChecked());

		info.findViewById(R.id.ll_store_address).performClick();
		// Clicking the address row must start the map screen, which is then followed into.
		StoreMapActivity map = (StoreMapActivity) follow(awaitStarted(page));
		assertEquals("店铺地址", text(map, R.id.tv_title_info));
		// The MapView is the first child of rl_map, and its BaiduMap gives both the centre and the
		// markers.
		BaiduMap baidu = ((MapView) ((ViewGroup) map.findViewById(R.id.rl_map)).getChildAt(0)).getMap();
		// A delta of 0 requires the map centre to equal the store's coordinates exactly.
		assertEquals(39.9834, baidu.getMapStatus().target.latitude, 0);
		assertEquals(116.3162, baidu.getMapStatus().target.longitude, 0);
		// A single overlay is expected, placed at the same latitude as the centre.
		assertEquals(1, baidu.getOverlays().size());
		assertEquals(39.9834, baidu.getOverlays().get(0).getPosition().latitude, 0);
	}

	@Test
	public void aStoreWithoutCoordinatesOpensNoMap() throws Exception {
		// Store 3 exists only in this test; it is added to the shared catalog before the page asks
		// for it.
		server.state.catalog.stores.add(new Catalog.Store(3, "小卖部", 0x90A4AE, "地址待定", "010-1", 0, 0, "", 1, 0, List.of()));
		StoreDetailActivity page = openStore(3);
		View info = openInfo(page);
		// This store's level leaves even the first star unchecked.
		assertFalse(((CheckBox) info.findViewById(R.id.cb_star_first)).isChecked());
		info.findViewById(R.id.ll_store_address).performClick();
		assertEquals("未获取到店铺坐标", ShadowToast.getTextOfLatestToast());
		// A toast is shown in place of a start, so no activity is queued on the page.
		assertNull(shadowOf(page).getNextStartedActivity());

		// The map screen itself, given no coordinates, closes as the system then ends it.
		ActivityController<StoreMapActivity> map = Robolectric.buildActivity(StoreMapActivity.class).create();
		// create() alone, with no intent extras, already marks the map screen as finishing.
		assertTrue(map.get().isFinishing());
		map.destroy();
	}

	@Test
	public void theGoodsTabFollowsTheStoresGoodsComingAndGoing() throws Exception {
		// The same store 3 is added here, because each test gets its own catalog state to change.
		server.state.catalog.stores.add(new Catalog.Store(3, "小卖部", 0x90A4AE, "地址待定", "010-1", 0, 0, "", 1, 0, List.of()));
		StoreDetailActivity page = openStore(3);
		View empty = tabPage(page, 0).findViewById(R.id.empty);
		// With no goods to show, the goods tab shows its empty view.
		idleUntil(empty::isShown);

		// Pulling down shows the goods the store now has, and then that it has none again.
		PullToRefreshListView refresh = (PullToRefreshListView) tabPage(page, 0).findViewById(R.id.listView);
		// The goods is added only after the first load, so only a pull refresh can bring it onto
		// the page.
		Catalog.Goods water = new Catalog.Goods(90, "矿泉水 550ml", 11, 3, 200, 250, 10, 0x4FC3F7);
		server.state.catalog.goods.add(water);
		refresh.doPullRefreshing(false, 0);
		ListView list = goodsList(page);
		// Both conditions are needed: the list must replace the empty view, and it must hold
		// exactly one row.
		idleUntil(() -> list.isShown() && rows(list) == 1);
		// Removing the goods and refreshing again must bring the empty view back and hide the
		// list.
		server.state.catalog.goods.remove(water);
		refresh.doPullRefreshing(false, 0);
		idleUntil(empty::isShown);
		assertFalse(list.isShown());
	}

	@Test
	public void theStorePageComesBackWhenTheSystemRecreatesIt() throws Exception {
		StoreDetailActivity opened = openStore(2);
		// A second page is built from the first page's intent, so it asks the server for the same
		// store 2.
		ActivityController<StoreDetailActivity> controller = Robolectric.buildActivity(StoreDetailActivity.class, opened.getIntent()).setup();
		idleUntil(() -> ((RadioGroup) controller.get().findViewById(R.id.rg_bottom_tab)).getChildCount() > 0);

		// A rotation: the pages the system builds again load their own store's goods and info.
		controller.recreate();
		// recreate() replaces the activity, so the page is fetched from the controller again; the
		// old reference would point at the destroyed instance.
		StoreDetailActivity page = controller.get();
		idleUntil(() -> ((RadioGroup) page.findViewById(R.id.rg_bottom_tab)).getChildCount() > 0);
		ListView list = goodsList(page);
		idleUntil(() -> list.getAdapter() != null && rows(list) > 0);
		// Headers come first in the adapter, so the position getHeaderViewsCount() is the first
		// goods row.
		assertEquals("东北大米 5kg", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.tv_name_item1));
		assertEquals("010-62005678", text(openInfo(page), R.id.tv_store_tel));
	}

	@Test
	public void goodsTabPagesRefreshesAndOpensATappedGoods() throws Exception {
		StoreDetailActivity page = openStore(1);
		ListView list = goodsList(page);
		// Store 1's first page of goods fills exactly two rows.
		idleUntil(() -> list.getAdapter() != null && rows(list) == 2);
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("红富士苹果 500g", text(first, R.id.tv_name_item1));
		assertEquals("9.90", text(first, R.id.tv_price_item1));

		// Scrolling to the end loads the next page (two goods more: one row).
		list.setSelection(list.getAdapter().getCount() - list.getFooterViewsCount() - 1);
		// the list scrolls on its next frame
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The end-of-list load adds a third row.
		idleUntil(() -> rows(list) == 3);
		// The follow-up request must ask shop_goods for page 2.
		assertEquals("2", server.lastRequest("shop_goods").param("page"));
		scrollToTheEnd(list, tabPage(page, 0), "shop_goods", 3);

		// Pulling down loads the first page again, with what the server now has.
		server.state.catalog.goods(1).price = 890;
		((PullToRefreshListView) tabPage(page, 0).findViewById(R.id.listView)).doPullRefreshing(false, 0);
		// A price of 890 shows as 8.90, so the price field holds hundredths and is shown with two
		// decimals.
		idleUntil(() -> "8.90".equals(text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.tv_price_item1)));

		// The click on rl_goods_r in the first row is expected to open goods 2's detail.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.rl_goods_r).performClick();
		Intent detail = awaitStarted(page);
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The started intent carries an ActionDomain under actionDomainExtra, and its href must be
		// the goods_detail URL with goods_id=2.
		assertEquals(server.url("goods_detail?goods_id=2"),
				((ActionDomain) detail.getSerializableExtra(AppState.actionDomainExtra)).href);
	}

	@Test
	public void tappingAnAlbumPictureOpensThePreviewAtItAndPagesThroughTheAlbum() throws Exception {
		StoreDetailActivity page = openStore(1);
		ListView list = goodsList(page);
		idleUntil(() -> list.getAdapter() != null && list.getHeaderViewsCount() > 0);
		ViewPager album = (ViewPager) tabPage(page, 0).findViewById(com.zalvolor.app.sdk.R.id.ad_viewpager);
		// Moving one item on before the click makes the preview open at the second picture, as the
		// later checks expect.
		album.setCurrentItem(album.getCurrentItem() + 1);
		((View) album.getAdapter().instantiateItem(album, album.getCurrentItem())).performClick();

		Intent started = awaitStarted(page);
		@SuppressWarnings("unchecked")
		List<PhotoInfo> photos = (ArrayList<PhotoInfo>) started.getSerializableExtra("extra_photos");
		// The extra holds the whole album of two pictures, and entry 1 is the second album
		// picture's URL on the test server.
		assertEquals(2, photos.size());
		assertEquals(Catalog.pictureUrl(server, 0x81C784), photos.get(1).path_absolute);
		PreviewDialogActivity preview = (PreviewDialogActivity) follow(started);
		ViewPager pager = (ViewPager) preview.findViewById(R.id.viewpager);
		// The preview starts at the tapped picture: index 1, with the page label 2/2.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", text(preview, R.id.tv_page));
		// Paging back to 0 must update the label to 1/2.
		pager.setCurrentItem(0);
		assertEquals("1/2", text(preview, R.id.tv_page));
	}

	@Test
	public void shareButtonOpensTheShareDialogWithTheStoresShareData() throws Exception {
		StoreDetailActivity page = openStore(1);
		View share = page.findViewById(R.id.iv_right);
		// The share button in the title bar must be visible once the store has loaded.
		assertTrue(share.isShown());

		share.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.ll_copy).performClick();
		// 300 ms of main looper time lets the dialog close before the test checks it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(dialog.isShowing());
		assertEquals("已经复制..", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the shop_page URL of store 1 on the test server.
		assertEquals(server.url("shop_page?store_id=1"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// SMS goes through the sharing service, which is not available here.
		share.performClick();
		// A new dialog is opened for the SMS choice, because the copy action closed the first one.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_msg).performClick();
		idleUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Asks the server as the store's page does, and gives back a serialized copy of the answer. */
	private Object copyOfAnswer(Class<?> type, String path) throws Exception {
		// A one-slot array lets the lambda store the answer, since captured locals must be
		// effectively final.
		Object[] answer = new Object[1];
		HttpRequester.get(type, server.url(path), (code, requestCode, data) -> answer[0] = data, 100);
		idleUntil(() -> answer[0] != null);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Java serialization throws NotSerializableException if any object reachable from the
		// answer is not Serializable, so this round trip fails the test in that case.
		new ObjectOutputStream(bytes).writeObject(answer[0]);
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	public void theStoresAnswersSerializeWithTheirData() throws Exception {
		// Each answer type is read back, and one field of its data is compared, to show the data
		// survived the copy.
		assertEquals("鲜果坊", ((HttpResultStoreInfoDomain) copyOfAnswer(HttpResultStoreInfoDomain.class, "shop_info?store_id=1")).data.name);
		assertEquals("红富士苹果 500g", ((HttpResultStoreGoodsDomain) copyOfAnswer(HttpResultStoreGoodsDomain.class,
				"shop_goods?store_id=1")).data.list.get(0).goods_name);
		assertEquals("010-62005678", ((HttpResultStoreDescDomain) copyOfAnswer(HttpResultStoreDescDomain.class, "shop_desc?store_id=2")).data.mobile);
	}
}
