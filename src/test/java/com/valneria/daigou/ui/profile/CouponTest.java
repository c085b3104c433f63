/*
 * Checks the coupon list opened from the profile tab. Three coupons show with their amount and
 * minimum spend, and deleting one after confirming removes it in server state and leaves two rows.
 */
package com.valneria.daigou.ui.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.valneria.daigou.ui.acitivty.profile.MyCouponActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CouponTest extends ProfileTestBase {

	private static ListView list(Activity coupons) {
		// Rows and the adapter live in the inner list that getRefreshableView returns, not in the
		// pull-to-refresh wrapper.
		return ((com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshListView) coupons.findViewById(R.id.listView))
				.getRefreshableView();
	}

	private static View row(ListView list, int index) {
		return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static String amount(ListView list, int index) {
		return ((TextView) row(list, index).findViewById(R.id.tv_amount)).getText().toString();
	}

	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void couponsAreListedAndOneIsDeletedAfterConfirming() throws Exception {
		MyCouponActivity coupons = (MyCouponActivity) open(openProfileTab(true), R.id.ll_mycoupon);
		ListView list = list(coupons);
		// Waits for all three rows and for the third to be laid out.
		idleUntil(() -> rows(list) == 3 && row(list, 2) != null);
		assertEquals("10.00元", amount(list, 0));
		assertEquals("满50.00元可用", ((TextView) row(list, 0).findViewById(R.id.tv_descript)).getText().toString());
		assertEquals("20.00元", amount(list, 1));

		row(list, 0).findViewById(R.id.iv_del).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("亲~您确定要删除这张优惠劵吗?", text(confirm, R.id.tv_msg_info));
		confirm.findViewById(R.id.tv_ok).performClick();
		idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, server.state.profiles.coupons(seedUser().id).size());
		// Server amounts are in cents: 2000 is the 20.00元 coupon, now first after the 10.00元 one
		// is gone.
		assertEquals(2000, server.state.profiles.coupons(seedUser().id).get(0).amount);
		idleUntil(() -> rows(list) == 2);
		assertEquals("20.00元", amount(list, 0));
	}
}
