/*
 * Tests the address book screens under Robolectric against the fake shop server. Cases cover
 * creating an address through field checks and the area wheel picker, refusing cities without
 * districts, switching the default, deleting by swipe and closing with Back. Helpers seed
 * addresses straight into server state for the seed user, find list rows by adapter position, and
 * hand an editor's result back to the list. The list is checked only after that result is
 * delivered. Each test reads the requests the server recorded to check the parameters the app
 * sent.
 */
package com.valneria.daigou.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.valneria.daigou.domain.profile.AddressDomain;
import com.valneria.daigou.ui.acitivty.profile.AddressManageActivity;
import com.valneria.daigou.ui.acitivty.profile.EditAddressActivity;
import com.valneria.daigou.ui.widgets.wheelview.WheelView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ProfileApi;
import shopserver.Request;
import shopserver.ShopState;

public class AddressTest extends ProfileTestBase {

	/**
	 * Opens the list from the logged-in profile tab and waits for the add button before returning.
	 */
	private AddressManageActivity openAddresses() throws Exception {
		AddressManageActivity manage = (AddressManageActivity) open(openProfileTab(true), R.id.ll_myaddress);
		idleUntil(() -> shown(manage, R.id.iv_right));
		return manage;
	}

	/**
	 * Adds an address directly to the seed user's server list, bypassing the app. The returned
	 * object is the one the server holds, so later asserts on is_default see the server's changes.
	 */
	private ProfileApi.Address address(String name, int cityId, int districtId, String area, int isDefault) {
		List<ProfileApi.Address> all = server.state.profiles.addresses(seedUser().id);
		ProfileApi.Address a = new ProfileApi.Address(server.state.profiles.nextId());
		a.name = name;
		a.mobile = "13912345678";
		a.city_id = cityId;
		a.area_id = districtId;
		a.area = area;
		a.address = name + "家";
		a.is_default = isDefault;
		all.add(a);
		return a;
	}

	private static View row(Activity manage, int index) {
		ListView list = manage.findViewById(R.id.listView);
		// Children are numbered from the first visible position, so the adapter index is shifted
		// by it; a row not yet laid out gives null, which the idle conditions rely on.
		return list.getChildAt(index - list.getFirstVisiblePosition());
	}

	private static String rowText(Activity manage, int index, int id) {
		return ((TextView) row(manage, index).findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Answers the editor's result to the address list, as the system does when the editor closes. */
	private static void returnTo(Activity manage, Intent started, Activity editor) {
		// Robolectric does not pass a finished activity's result back by itself; this delivers the
		// editor's code and data as the answer to the request that started it.
		shadowOf(manage).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	@Test
	public void aNewAddressIsCheckedThenSavedWithTheAreaPickedAndListed() throws Exception {
		AddressManageActivity manage = openAddresses();
		assertEquals("暂无地址", text(manage, R.id.empty));

		manage.findViewById(R.id.iv_right).performClick();
		Intent started = awaitStarted(manage);
		EditAddressActivity edit = (EditAddressActivity) follow(started);
		assertEquals("新建地址", text(edit, R.id.tv_title_info));
		assertFalse(shown(edit, R.id.btn_delete));
		// Save checks the fields in order and stops at the first gap: the name, then the area,
		// then the street address.
		edit.findViewById(R.id.iv_right).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.et_user_name, "张三");
		type(edit, R.id.et_user_phonenumber, "13912345678");
		edit.findViewById(R.id.iv_right).performClick();
		assertEquals("亲 正确的收货地址能帮助您更快收到商品", ShadowToast.getTextOfLatestToast());

		edit.findViewById(R.id.ll_area).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.dialog_wheelView_first)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.dialog_wheelView_second)).setCurrentItem(2);
		// Wheel position 1 and district position 2 become city id 2 and district id 203 in the
		// request; the label joins the two names with a space.
		picker.findViewById(R.id.btn_ok).performClick();
		assertEquals("上海 浦东新区", text(edit, R.id.tv_area));
		edit.findViewById(R.id.iv_right).performClick();
		assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
		// None of the refused saves reached the server.
		assertNull(server.lastRequest("create_address"));

		type(edit, R.id.et_user_address, "世纪大道1号");
		edit.findViewById(R.id.iv_right).performClick();
		idleUntil(edit::isFinishing);
		Request sent = server.lastRequest("create_address");
		assertEquals("2", sent.param("city"));
		assertEquals("203", sent.param("district"));
		// The saved address is the server's default for the user, and the editor returns its id in
		// the result extra.
		ProfileApi.Address saved = server.state.profiles.defaultAddress(seedUser().id);
		assertEquals("张三", saved.name);
		assertEquals(saved.address_id, ((AddressDomain) shadowOf(edit).getResultIntent()
				.getSerializableExtra("extra_addressdomain")).address_id);

		returnTo(manage, started, edit);
		idleUntil(() -> shown(manage, R.id.listView) && row(manage, 0) != null);
		assertEquals("张三", rowText(manage, 0, R.id.tv_name));
		// The address line joins the area text and the street with no separator.
		assertEquals("上海 浦东新区世纪大道1号", rowText(manage, 0, R.id.tv_address));
		assertTrue(row(manage, 0).findViewById(R.id.ll_default).isShown());
	}

	@Test
	public void aCityWithoutDistrictsCanBePickedButIsRefusedOnSaving() throws Exception {
		// City 4 has no district entry at all, while city 5 has an empty one.
		server.state.cities.add(new ShopState.City(4, "深圳")); // listed without a district list
		server.state.cities.add(new ShopState.City(5, "杭州"));
		server.state.profiles.districts.put(5, List.of()); // listed with an empty one
		AddressManageActivity manage = openAddresses();
		manage.findViewById(R.id.iv_right).performClick();
		EditAddressActivity edit = (EditAddressActivity) follow(awaitStarted(manage));
		type(edit, R.id.et_user_name, "张三");
		type(edit, R.id.et_user_phonenumber, "13912345678");
		type(edit, R.id.et_user_address, "深南大道1号");
		// Wheel position 1 gave city id 2 above, so positions 3 and 4 pick the two cities added
		// here.
		for (int city : new int[] { 3, 4 }) {
			edit.findViewById(R.id.ll_area).performClick();
			Dialog picker = ShadowDialog.getLatestDialog();
			// The picker still opens and accepts a city without districts.
			assertTrue(picker.isShowing());
			((WheelView) picker.findViewById(R.id.dialog_wheelView_first)).setCurrentItem(city);
			picker.findViewById(R.id.btn_ok).performClick();
			// The previous request is kept so the wait can tell a new one from it by identity.
			Request before = server.lastRequest("create_address");
			edit.findViewById(R.id.iv_right).performClick();
			// Unlike the empty-field cases, this save reaches the server. The wait therefore needs
			// both a new request and the area toast.
			idleUntil(() -> server.lastRequest("create_address") != before
					&& "请选择所在区域".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(server.lastRequest("create_address").param("district"));
		}
		// Neither save stored an address.
		assertTrue(server.state.profiles.addresses(seedUser().id).isEmpty());
	}

	@Test
	public void anAddressIsMadeTheDefaultInTheEditorAndOneIsDeletedBySwiping() throws Exception {
		ProfileApi.Address first = address("张三", 1, 101, "北京 东城区", 1);
		ProfileApi.Address second = address("李四", 3, 302, "广州 天河区", 0);
		AddressManageActivity manage = openAddresses();
		// Waits for the second row, which starts without the default marker.
		idleUntil(() -> row(manage, 1) != null);
		assertFalse(row(manage, 1).findViewById(R.id.ll_default).isShown());

		row(manage, 1).findViewById(R.id.btn_address_edit).performClick();
		Intent started = awaitStarted(manage);
		EditAddressActivity edit = (EditAddressActivity) follow(started);
		assertEquals("编辑地址", text(edit, R.id.tv_title_info));
		assertEquals("李四", text(edit, R.id.et_user_name));
		// The editor fills in from the stored address, using the area text as saved.
		assertEquals("广州 天河区", text(edit, R.id.tv_area));
		((CheckBox) edit.findViewById(R.id.cb_default_address)).setChecked(true);
		edit.findViewById(R.id.iv_right).performClick();
		idleUntil(edit::isFinishing);
		assertEquals(String.valueOf(second.address_id), server.lastRequest("edit_address").param("address_id"));
		assertEquals("302", server.lastRequest("edit_address").param("district"));
		// The objects are the server's own, so making the second the default clears the first.
		assertEquals(1, second.is_default);
		assertEquals(0, first.is_default);

		returnTo(manage, started, edit);
		// After the result the list reloads with the marker moved to the second row.
		idleUntil(() -> row(manage, 1) != null && row(manage, 1).findViewById(R.id.ll_default).isShown());
		assertFalse(row(manage, 0).findViewById(R.id.ll_default).isShown());

		ListView list = manage.findViewById(R.id.listView);
		assertFalse(row(manage, 0).findViewById(R.id.delete).isShown());
		// swipe slides the row open to show its delete button, hidden until then.
		swipe(list, row(manage, 0));
		View delete = row(manage, 0).findViewById(R.id.delete);
		assertTrue(delete.isShown());
		delete.performClick();
		idleUntil(() -> server.lastRequest("address_delete") != null && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The first address is gone from server state and the list keeps one row.
		assertEquals(List.of(second), server.state.profiles.addresses(seedUser().id));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李四", rowText(manage, 0, R.id.tv_name));

		// A delete that the server refuses (the address went meanwhile, from another phone) puts the row back.
		server.state.profiles.addresses(seedUser().id).clear();
		swipe(list, row(manage, 0));
		row(manage, 0).findViewById(R.id.delete).performClick();
		idleUntil(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The failed delete leaves the row in the adapter.
		assertEquals(1, list.getAdapter().getCount());

		// Only Back closes the list, not another key.
		manage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// A key other than Back leaves the screen open.
		assertFalse(manage.isFinishing());
		manage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(manage.isFinishing());
	}
}
