/*
 * Checks the message screen: an unread message shows the profile tab's badge, and opening the list
 * hides it and zeroes the server's unread count. Clearing all after confirming empties the list,
 * shows the empty view and disables the clear button.
 */
package com.valneria.daigou.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.valneria.daigou.ui.acitivty.profile.MyMsgActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends ProfileTestBase {

	@Test
	public void openingMessagesClearsTheBadgeAndClearAllDeletesThem() throws Exception {
		// Touches the user's message list before adding to it; the screen then shows two rows, so
		// one message was already there.
		server.state.profiles.messages(seedUser().id);
		server.state.profiles.addMessage(seedUser().id, "订单", "您的订单已发货");
		MainTabActivity main = openProfileTab(true);
		assertTrue(shown(main, R.id.iv_message_call));

		MyMsgActivity messages = (MyMsgActivity) open(main, R.id.iv_message);
		// The badge hides as soon as the list opens, before its rows load.
		assertFalse(shown(main, R.id.iv_message_call));
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.listView)).getRefreshableView();
		// Child count less header and footer views gives the data rows.
		idleUntil(() -> list.getAdapter() != null && list.getChildCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		assertEquals("您的订单已发货",
				((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_msg_info)).getText().toString());
		assertEquals(0, server.state.profiles.unread(seedUser().id));

		messages.findViewById(R.id.iv_right).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定清空全部信息吗?", text(confirm, R.id.tv_msg_info));
		confirm.findViewById(R.id.tv_ok).performClick();
		idleUntil(() -> "消息已清空".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.state.profiles.messages(seedUser().id).isEmpty());
		assertTrue(shown(messages, R.id.ll_empty));
		// With nothing left to clear, the clear button is disabled.
		assertFalse(messages.findViewById(R.id.iv_right).isEnabled());
	}
}
