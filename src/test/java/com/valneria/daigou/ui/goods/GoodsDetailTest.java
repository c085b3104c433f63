/*
 * Covers the goods detail screen: what it shows, where its links lead, and how the spec, amount,
 * favourite, cart and buy-now controls reach the shop server. Every test reaches the detail
 * through the category tab and the first sub-category's list, as a user does. Server state is
 * seeded before a screen loads, and it is read back afterwards to confirm what the app sent. Steps
 * that wait on a server answer poll with idleUntil. Steps that only start another screen read the
 * intent with awaitStarted.
 */
package com.valneria.daigou.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.valneria.daigou.ui.acitivty.goods.GoodsDetailActivity;
import com.valneria.daigou.ui.acitivty.login.LoginActivity;
import com.valneria.daigou.ui.acitivty.order.BalanceCenterActivity;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ReviewApi;
import shopserver.Users;

public class GoodsDetailTest extends GoodsTestBase {

	/** The detail of the first goods of the first sub-category (红富士苹果 500g). */
	private GoodsDetailActivity openApple() throws Exception {
		// The first row of the first sub-category's list, so every test starts from goods id 1.
		return openGoods(openCategory(0), 0);
	}

	/**
	 * With id 0 each child is itself a TextView, as with the spec buttons. Otherwise the TextView
	 * with that id is read inside each child, as with attribute and recommendation rows.
	 */
	private static List<String> texts(LinearLayout layout, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			texts.add(id == 0 ? ((android.widget.TextView) child).getText().toString() : text(child, id));
		}
		return texts;
	}

	/**
	 * Taps the view, checks which screen it started, and returns the href of the ActionDomain it
	 * passed. The view's context must be the activity it was inflated in for the cast to hold.
	 */
	private String opened(View view, Class<?> screen) throws Exception {
		view.performClick();
		Intent started = awaitStarted((android.app.Activity) view.getContext());
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return ((ActionDomain) started.getSerializableExtra(AppState.actionDomainExtra)).href;
	}

	@Test
	public void detailShowsTheGoodsAndASpecChoiceLoadsThatGoods() throws Exception {
		// Both reviews are stored before the detail opens, so its first load already counts them.
		server.state.reviews.add(new ReviewApi.Review("1", 1, 1, 5, "很甜", List.of()));
		server.state.reviews.add(new ReviewApi.Review("2", 1, 1, 2, "一般", List.of()));
		GoodsDetailActivity detail = openApple();
		assertEquals("¥9.90", text(detail, R.id.tv_price));
		assertEquals("好评率50%  2条", text(detail.findViewById(R.id.layout_comment), R.id.tv_item_text)); // one good review of two
		assertEquals("¥12.90", text(detail, R.id.tv_market_price));
		// Ordinary goods show the slide view and hide the presale row; the presale test checks the
		// opposite.
		assertTrue(shown(detail, R.id.rl_slide_view));
		assertFalse(shown(detail, R.id.ll_presale));
		// Each available spec of this goods gets one button, in the server's order.
		assertEquals(List.of("500g", "2.5kg"), texts(detail.findViewById(R.id.layout_spec_item_spec), 0));
		assertEquals(List.of("山东烟台"), texts(detail.findViewById(R.id.ll_goods_attrs), R.id.tv_goods_attr_r));
		assertEquals(List.of("砀山酥梨 1kg", "赣南脐橙 2.5kg", "琯溪蜜柚 1个", "智利车厘子 1kg"),
				texts(detail.findViewById(R.id.layout_like_horizontal), R.id.tv_name_item));

		assertEquals(server.url("goods_comments?goods_id=1"), opened(detail.findViewById(R.id.layout_comment), WebDetailActivity.class));
		assertEquals(server.url("goods_content?goods_id=1"), opened(detail.findViewById(R.id.ll_goods_des), WebDetailActivity.class));
		// Share opens a dialog. It is dismissed so no dialog stays over the screen for the spec
		// tap that follows.
		detail.findViewById(R.id.iv_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		((LinearLayout) detail.findViewById(R.id.layout_spec_item_spec)).getChildAt(1).performClick();
		idleUntil(() -> text(detail, R.id.tv_goods_name).equals("红富士苹果 2.5kg"));
		assertEquals("2", server.lastRequest("goods_detail").param("goods_id"));
		assertEquals("¥39.90", text(detail, R.id.tv_price));
		assertTrue(((LinearLayout) detail.findViewById(R.id.layout_spec_item_spec)).getChildAt(1).isSelected());
	}

	@Test
	public void presaleGoodsShowsItsBookingAndKeepsTheAmountWithinItsBounds() throws Exception {
		GoodsDetailActivity apple = openApple();
		// Child 3 is the fourth recommendation, matching the order checked in the first test.
		View cherry = ((LinearLayout) apple.findViewById(R.id.layout_like_horizontal)).getChildAt(3);
		cherry.performClick();
		// The recommendation opens a new detail screen on top, so it is followed rather than read
		// from the old one.
		GoodsDetailActivity detail = (GoodsDetailActivity) follow(awaitStarted(apple));
		idleUntil(() -> text(detail, R.id.tv_goods_name).equals("智利车厘子 1kg"));
		assertTrue(shown(detail, R.id.ll_presale));
		assertEquals("预售 下单后3天内发货 距预售结束 3天00:00:00", text(detail, R.id.tv_is_presale));

		View minus = detail.findViewById(R.id.tv_count_min_item_spec);
		View plus = detail.findViewById(R.id.tv_count_plus_item_spec);
		// The amount starts at 1 and cannot go below it. Six taps on plus reach 2, 3, 4 and 5, and
		// the last two have no effect. At 5 plus is disabled, and one minus brings the amount to
		// 4.
		assertEquals("1", text(detail, R.id.tv_count_item_spec));
		minus.performClick();
		assertEquals("1", text(detail, R.id.tv_count_item_spec));
		for (int i = 0; i < 6; i++) {
			plus.performClick();
		}
		assertEquals("5", text(detail, R.id.tv_count_item_spec));
		assertFalse(plus.isEnabled());
		minus.performClick();
		assertEquals("4", text(detail, R.id.tv_count_item_spec));
	}

	@Test
	public void favouriteNeedsLoginAndTogglesTheUsersFavourite() throws Exception {
		GoodsDetailActivity detail = openApple();
		View collect = detail.findViewById(R.id.iv_collect);
		// Logged out, the favourite control shows the unfavoured label, and a tap opens login
		// instead of calling the server.
		assertEquals("收藏", text(detail, R.id.iv_collect));
		collect.performClick();
		assertEquals(LoginActivity.class.getName(), awaitStarted(detail).getComponent().getClassName());

		logIn();
		Users.User user = server.state.users.byMobile(Users.SEED_MOBILE);
		collect.performClick();
		idleUntil(() -> text(detail, R.id.iv_collect).equals("已收藏"));
		// The server now lists goods 1 as this user's only favourite.
		assertEquals(List.of(1), server.state.favourites.get(user.id));

		// A new detail screen shows it as a favourite.
		GoodsDetailActivity again = launch(GoodsDetailActivity.class, detail.getIntent());
		idleUntil(() -> text(again, R.id.iv_collect).equals("已收藏"));
		again.findViewById(R.id.iv_collect).performClick();
		idleUntil(() -> text(again, R.id.iv_collect).equals("收藏"));
		// Tapping again removes it, leaving the user's favourites empty.
		assertEquals(List.of(), server.state.favourites.get(user.id));
	}

	@Test
	public void addToCartSendsTheGoodsAndAmountAndShowsTheCartCount() throws Exception {
		GoodsDetailActivity detail = openApple();
		assertEquals("购物车", text(detail, R.id.iv_cart_num));
		// One plus makes the amount 2. Adding sends goods 1 with number 2, and the label shows the
		// cart's total of 2.
		detail.findViewById(R.id.tv_count_plus_item_spec).performClick();
		detail.findViewById(R.id.layout_addnow).performClick();
		idleUntil(() -> text(detail, R.id.iv_cart_num).equals("购物车(2)"));
		assertEquals("1", server.lastRequest("create_edit_cart").param("goods_id"));
		assertEquals("2", server.lastRequest("create_edit_cart").param("goods_number"));

		// A second add of 2 is summed on the server to 4 for the cart kept under the current
		// token.
		detail.findViewById(R.id.layout_addnow).performClick();
		idleUntil(() -> text(detail, R.id.iv_cart_num).equals("购物车(4)"));
		assertEquals(4, server.state.carts.number(AppState.token, 1));
	}

	@Test
	public void buyNowOpensCheckoutForThisGoodsThroughLoginWhenLoggedOut() throws Exception {
		GoodsDetailActivity detail = openApple();
		// The amount is raised to 2 before buying, so the checkout must carry 2, not the default
		// 1.
		detail.findViewById(R.id.tv_count_plus_item_spec).performClick();
		detail.findViewById(R.id.layout_buynow).performClick();
		Intent login = awaitStarted(detail);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Buying while logged out starts login with noNeedLoginExtra set to true.
		assertTrue(login.getBooleanExtra(AppState.noNeedLoginExtra, false));

		logIn();
		detail.findViewById(R.id.layout_buynow).performClick();
		Intent checkout = awaitStarted(detail);
		assertEquals(BalanceCenterActivity.class.getName(), checkout.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<GoodsDomain> goods = (List<GoodsDomain>) checkout.getSerializableExtra("extra_goodslist");
		// Buy-now passes a one-item goods list holding only this goods and the chosen amount.
		assertEquals(1, goods.size());
		assertEquals(1, goods.get(0).goods_id);
		assertEquals(2, goods.get(0).goods_number);

		// Opening the checkout screen makes it send check_order with the ids and amounts joined
		// from that list, here a single goods.
		follow(checkout);
		idleUntil(() -> server.lastRequest("check_order") != null);
		assertEquals("1", server.lastRequest("check_order").param("goods_ids"));
		assertEquals("2", server.lastRequest("check_order").param("goods_numbers"));
		assertEquals("0", server.lastRequest("check_order").param("buy_way"));
	}
}
