/*
 * Tests buying without an account. From the login screen's no-register button, the checkout asks
 * for an address typed in place and for an SMS code sent to that address's phone. A wrong code is
 * refused with no order. The right code places the order through pay_info for the typed mobile.
 * The server then makes that mobile's user the owner of the app's session token, so the app ends
 * up logged in as the buyer.
 */
package com.valneria.daigou.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.ui.acitivty.login.LoginActivity;
import com.valneria.daigou.ui.acitivty.order.BalanceCenterActivity;
import com.valneria.daigou.ui.acitivty.order.MyOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Orders;
import shopserver.Request;
import shopserver.Users;

public class BuyWithoutAccountTest extends OrderTestBase {

	/**
	 * Sets the text of the EditText with the given id on the given screen.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void directBuyTakesAnAddressAndAnSmsCodeAndTheOrderLogsTheBuyerIn() throws Exception {
		start();
		// The token is kept from before checkout, because after the order the server must map this
		// same token to the new buyer.
		String token = AppState.token;
		server.state.carts.add(token, 1, 2);
		// The cart holds two of goods 1; checking out while logged out lands on the login screen.
		LoginActivity login = (LoginActivity) checkOut(cartTab("2"));
		assertTrue(shown(login, R.id.btn_noneed_regist));
		login.findViewById(R.id.btn_noneed_regist).performClick();
		BalanceCenterActivity checkout = loaded((BalanceCenterActivity) follow(awaitStarted(login)));
		// The guest checkout shows the phone check and the add-address row and hides the coupon
		// row.
		assertTrue(shown(checkout, R.id.ll_verify_phone));
		assertTrue(shown(checkout, R.id.ll_add_address));
		assertFalse(shown(checkout, R.id.ll_coupon));

		// The address is typed in and comes back to the checkout without being saved.
		checkout.findViewById(R.id.ll_add_address).performClick();
		// The add-address row opens a list, and the list opens the editor; each step is followed
		// to get the running activity.
		Intent toList = awaitStarted(checkout);
		Activity list = follow(toList);
		Intent toEditor = awaitStarted(list);
		Activity editor = follow(toEditor);
		type(editor, R.id.et_user_name, "王五");
		type(editor, R.id.et_user_phonenumber, "13700001111");
		type(editor, R.id.et_user_address, "世纪大道1号");
		editor.findViewById(R.id.ll_area).performClick();
		// The area picker is a dialog; confirming it with its defaults fills the area.
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.btn_ok).performClick();
		editor.findViewById(R.id.iv_right).performClick();
		// Results are handed back by hand, editor to list and then list to checkout, so the typed
		// name and phone reach the checkout.
		shadowOf(list).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		shadowOf(checkout).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("王五", text(checkout, R.id.tv_name));
		assertEquals("13700001111", text(checkout, R.id.et_telNum));

		// The SMS code, sent to the phone and read here from the server.
		checkout.findViewById(R.id.btn_get_code).performClick();
		// The wait ends once a check_order request carries the mobile, which shows the checkout
		// has re-checked with it.
		idleUntil(() -> server.lastRequest("check_order").param("mobile") != null);
		assertEquals("13700001111", server.lastRequest("send_code").param("mobile"));
		assertFalse(checkout.findViewById(R.id.btn_get_code).isEnabled());
		String code = server.state.users.code("13700001111", Users.CHECKOUT);
		checkout.findViewById(R.id.ll_shipTime).performClick();
		confirmTime();

		// A wrong code places no order.
		type(checkout, R.id.et_verify_code, code + "1");
		aMomentLater();
		checkout.findViewById(R.id.btn_submit).performClick();
		idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the refused code, the server holds no orders at all.
		assertTrue(server.state.orders.all().isEmpty());

		type(checkout, R.id.et_verify_code, code);
		aMomentLater();
		checkout.findViewById(R.id.btn_submit).performClick();
		assertEquals(MyOrderActivity.class.getName(), awaitStarted(checkout).getComponent().getClassName());

		Request sent = server.lastRequest("pay_info");
		assertEquals("13700001111", sent.param("mobile"));
		assertTrue(sent.param("address").contains("世纪大道1号"));
		Users.User buyer = server.state.users.byMobile("13700001111");
		Orders.Order order = server.state.orders.of(buyer.id).get(0);
		assertEquals("13700001111", order.mobile);
		assertEquals("王五", order.address.name);
		// The session token taken before checkout now belongs to the buyer the order created.
		assertEquals(buyer, server.state.users.userOf(token));
		assertTrue(AppState.isLoggedIn);
		assertEquals("13700001111", DatabaseAccess.getInstance(context()).loadUser().mobile);
	}
}
