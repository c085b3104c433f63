/*
 * Shows one goods item. Its detail is fetched by GET from the launching action's href with request
 * code 100, and bindDetail fills every section from the response. bindDetail also locates the
 * favourite, unfavourite and cart actions by rel, and their presence decides which buttons work.
 * Clicks start favourite (11) and cart (12) requests, reload the detail for another spec, or open
 * checkout. handleHttpResult sends each answer on by request code. The screen's state lives in
 * goods, collected and the count bounds, all of which are set afresh on each detail load.
 */
package com.valneria.daigou.ui.acitivty.goods;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.business.share.ShareDialog;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.util.TimeFormatter;
import com.valneria.daigou.comm.util.TimeParts;
import com.valneria.daigou.domain.home.EndTimeDomain;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.valneria.daigou.domain.http.service.goodslist.HttpResultGoodsDetailDomain;
import com.valneria.daigou.domain.http.service.goodslist.HttpResultGoodsResultDomain;
import com.valneria.daigou.domain.share.ShareDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.acitivty.login.LoginActivity;
import com.valneria.daigou.ui.acitivty.order.BalanceCenterActivity;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.business.ad.AdBanner;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情。 The server's actions decide what the screen offers: collect_goods / delete_collection
 * (favourite), create_edit_cart (add to cart). Request codes: 100 load detail (also after a spec
 * choice), 11 favourite toggle, 12 add to cart.
 */
public class GoodsDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	@ViewInject(R.id.iv_collect)
	TextView collectButton;
	@ViewInject(R.id.iv_share)
	View shareButton;
	@ViewInject(R.id.rl_slide_view)
	RelativeLayout albumLayout;
	@ViewInject(R.id.tv_goods_name)
	TextView nameText;
	@ViewInject(R.id.tv_price)
	TextView priceText;
	@ViewInject(R.id.tv_market_price)
	TextView marketPriceText;
	@ViewInject(R.id.ll_presale)
	View presaleLayout;
	@ViewInject(R.id.tv_is_presale)
	TextView presaleText;
	@ViewInject(R.id.ll_activity)
	View promotionLayout;
	@ViewInject(R.id.tv_favorable_info)
	TextView promotionText;
	@ViewInject(R.id.tv_distribution_time)
	TextView distributionTimeText;
	@ViewInject(R.id.ll_spec)
	View specLayout;
	@ViewInject(R.id.tv_spec_title)
	TextView specTitleText;
	@ViewInject(R.id.layout_spec_item_spec)
	LinearLayout specItemsLayout;
	@ViewInject(R.id.tv_count_min_item_spec)
	View minusButton;
	@ViewInject(R.id.tv_count_item_spec)
	TextView countText;
	@ViewInject(R.id.tv_count_plus_item_spec)
	View plusButton;
	@ViewInject(R.id.ll_goods_attrs)
	LinearLayout paramsLayout;
	@ViewInject(R.id.layout_comment)
	View commentEntry;
	@ViewInject(R.id.ll_goods_des)
	View detailEntry;
	@ViewInject(R.id.ll_like)
	View likeLayout;
	@ViewInject(R.id.layout_like_horizontal)
	LinearLayout likeGoodsLayout;
	@ViewInject(R.id.layout_addnow)
	TextView addCartButton;
	@ViewInject(R.id.layout_buynow)
	TextView buyNowButton;
	@ViewInject(R.id.iv_cart_num)
	TextView cartCountText;

	/**
	 * Starts as the intent's action and is replaced when another spec is chosen, so a retry
	 * reloads the chosen spec.
	 */
	ActionDomain action;
	HttpResultGoodsDetailDomain detailResult;
	HttpResultGoodsDetailDomain.DataDomain goods;
	/**
	 * Each of these is null when the server did not offer that action, and the matching click then
	 * does nothing.
	 */
	private ActionDomain collectAction;
	private ActionDomain cancelCollectAction;
	private ActionDomain cartAction;
	/**
	 * Favourite state: set from the server on load and flipped only after a successful toggle
	 * request.
	 */
	boolean collected;
	ShareDomain share;
	/**
	 * count stays within minCount..maxCount. A maxCount of 0 or less means there is no upper
	 * bound.
	 */
	private int count;
	private int minCount;
	private int maxCount;

	/**
	 * Share results from ShareDialog: 1 success, 0 failure, -1 cancel.
	 */
	Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showToast("分享失败");
				break;
			case 1:
				showToast("分享成功");
				break;
			case -1:
				showToast("分享取消");
				break;
			}
		}
	};

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_goodsdetail);
	}

	@Override
	protected boolean shouldLoadData() {
		// Without an action there is no href to load, so the screen finishes instead of loading.
		action = (ActionDomain) getIntent().getSerializableExtra(AppState.actionDomainExtra);
		if (action == null) {
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected void loadData() {
		PageNavigator.setTitleWithBack(this, TextUtils.isEmpty(action.page_title) ? "商品详情" : action.page_title, null);
		// setFlags replaces all paint flags, so anti-aliasing is passed along with the
		// strike-through.
		marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		collectButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		commentEntry.setOnClickListener(this);
		detailEntry.setOnClickListener(this);
		addCartButton.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
		// Shows the count already in AppState before any request returns.
		showCartCount();
		onRetry();
	}

	@Override
	protected void onRetry() {
		showReload(true);
		// Also the reload path after a spec choice, because it uses the current action.
		HttpRequester.get(HttpResultGoodsDetailDomain.class, action.href, this, 100);
	}

	/**
	 * Runs only with a non-null data, which handleHttpResult checks first. It runs again on every
	 * reload, so each section removes the views it added before.
	 */
	protected void bindDetail() {
		goods = detailResult.data;
		List<ActionDomain> actions = goods.actions;
		collectAction = ActionConstants.findActionByRel(actions, ActionConstants.collectGoodsPath);
		cancelCollectAction = ActionConstants.findActionByRel(actions, ActionConstants.deleteCollectionPath);
		cartAction = ActionConstants.findActionByRel(actions, ActionConstants.createEditCartRoute);

		if (!TextUtils.isEmpty(goods.page_title)) {
			PageNavigator.setTitle(this, goods.page_title);
		}

		// Clears the previous album so that a spec reload does not stack banners.
		albumLayout.removeAllViews();
		if (goods.album != null && goods.album.size() > 0) {
			AdBanner albumView = new AdBanner(context, new ArrayList<ImageDomain>(goods.album),
					new AdBanner.AdItemClickListener() {
						@Override
						public void onItemClick(ActionDomain imageAction) {
							PageNavigator.handleAction(GoodsDetailActivity.this, imageAction);
						}
					}, R.drawable.iv_defalut_image);
			albumView.setAutoScroll(false);
			albumView.attach(albumLayout);
		}

		nameText.setText(goods.goods_name);
		priceText.setText(goods.price_text);
		marketPriceText.setText(goods.market_price_text);

		// With book_time "3天后发货", the text is "预售 3天后发货" followed by any end text.
		if (goods.is_presale == 1) {
			String text = "预售";
			if (!TextUtils.isEmpty(goods.book_time)) {
				text += " " + goods.book_time;
			}
			presaleText.setText(text + endText(goods.book_end));
			presaleLayout.setVisibility(View.VISIBLE);
		} else {
			presaleLayout.setVisibility(View.GONE);
		}

		HttpResultGoodsDetailDomain.DataDomain.PromotionDomain promotion = goods.promotion_info;
		if (promotion != null) {
			// A missing name or value is left out. For example, name "满减" with value "满99减10"
			// gives "满减 满99减10".
			promotionText.setText((promotion.promotion_name == null ? "" : promotion.promotion_name)
					+ (promotion.promotion_value == null ? "" : " " + promotion.promotion_value)
					+ endText(promotion.promotion_end));
			promotionLayout.setVisibility(View.VISIBLE);
		} else {
			promotionLayout.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(goods.distribution_time)) {
			distributionTimeText.setVisibility(View.GONE);
		} else {
			distributionTimeText.setText(goods.distribution_time);
			distributionTimeText.setVisibility(View.VISIBLE);
		}

		bindSpec();
		bindCount();
		bindParams();
		bindEntries();
		bindLikeList();

		collected = goods.collection_status == 1;
		// Visibility depends only on collectAction; the click picks the cancel action when the
		// item is already collected.
		collectButton.setVisibility(collectAction != null ? View.VISIBLE : View.GONE);
		showCollected();

		share = goods.share;
		shareButton.setVisibility(share != null ? View.VISIBLE : View.GONE);

		// Stopped sales takes precedence over sold out for the label.
		if (goods.is_stop_sales == 1) {
			addCartButton.setText("已停售");
		} else if (goods.is_sockout == 1) {
			addCartButton.setText("已售罄");
		} else {
			addCartButton.setText("加入购物车");
		}
		// Adding to the cart also needs the server's cart action. Buying now needs only the item
		// to be on sale.
		addCartButton.setEnabled(cartAction != null && goods.is_stop_sales != 1 && goods.is_sockout != 1);
		buyNowButton.setEnabled(goods.is_stop_sales != 1 && goods.is_sockout != 1);
	}

	/**
	 * The cart count as the tabs show it (AppState.cartCount).
	 */
	private void showCartCount() {
		cartCountText.setText(AppState.cartCount > 0 ? "购物车(" + AppState.cartCount + ")" : "购物车");
	}

	/**
	 * end_text followed by the time left, e.g. " 距结束 1天02:03:04"; empty without an end.
	 */
	private String endText(EndTimeDomain end) {
		if (end == null) {
			return "";
		}
		String text = end.end_text == null ? "" : " " + end.end_text;
		if (end.end_time > 0) {
			TimeParts parts = TimeFormatter.toTimeParts(end.end_time);
			text += " " + parts.days + "天" + parts.hours + ":" + parts.minutes + ":" + parts.seconds;
		}
		return text;
	}

	private void bindSpec() {
		specItemsLayout.removeAllViews();
		// The section is hidden when there is no spec or no choice to offer.
		HttpResultGoodsDetailDomain.DataDomain.Spec spec = goods.spec;
		if (spec == null || spec.spec_info == null || spec.spec_info.select_item == null
				|| spec.spec_info.select_item.size() == 0) {
			specLayout.setVisibility(View.GONE);
			return;
		}
		specTitleText.setText(TextUtils.isEmpty(spec.title) ? spec.spec_info.spec_name : spec.title);
		for (HttpResultGoodsDetailDomain.DataDomain.Spec.Spec_info.Select_item item : spec.spec_info.select_item) {
			TextView itemView = (TextView) inflater.inflate(R.layout.item_goodsdetail_goods_spec, specItemsLayout, false);
			itemView.setText(item.title);
			// The choice whose goods_id is the shown goods is marked, and onClick ignores clicks
			// on a marked choice.
			itemView.setSelected(item.goods_id == goods.goods_id);
			// onClick reads the choice back from the tag. It reaches that case through the view id
			// tv_spec_text, which the inflated item must carry.
			itemView.setTag(item);
			itemView.setOnClickListener(this);
			specItemsLayout.addView(itemView);
		}
		specLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The amount starts at default_number and stays within min_number..max_number; a max of 0 sets
	 * no upper bound.
	 */
	private void bindCount() {
		HttpResultGoodsDetailDomain.DataDomain.Number_info numberInfo = goods.number_info;
		// Example: min 0, default 0, max 3 gives count 1 (min raised to 1). Min 1, default 5, max
		// 3 gives count 3. Without number_info, the count is 1 with no maximum.
		minCount = numberInfo == null ? 1 : Math.max(1, numberInfo.min_number);
		maxCount = numberInfo == null ? 0 : numberInfo.max_number;
		count = numberInfo == null ? minCount : Math.max(minCount, numberInfo.default_number);
		if (maxCount > 0 && count > maxCount) {
			count = maxCount;
		}
		showCount();
	}

	private void showCount() {
		countText.setText(String.valueOf(count));
		// These enabled states use the same tests as the plus and minus clicks.
		minusButton.setEnabled(count > minCount);
		plusButton.setEnabled(maxCount <= 0 || count < maxCount);
	}

	private void bindParams() {
		paramsLayout.removeAllViews();
		if (goods.params == null || goods.params.size() == 0) {
			paramsLayout.setVisibility(View.GONE);
			return;
		}
		for (HttpResultGoodsDetailDomain.DataDomain.GoodsAttr attr : goods.params) {
			View row = inflater.inflate(R.layout.item_goodsdetail_goods_attr, paramsLayout, false);
			((TextView) row.findViewById(R.id.tv_goods_attr_l)).setText(attr.name);
			((TextView) row.findViewById(R.id.tv_goods_attr_r)).setText(attr.value);
			paramsLayout.addView(row);
		}
		paramsLayout.setVisibility(View.VISIBLE);
	}

	private void bindEntries() {
		HttpResultGoodsDetailDomain.DataDomain.Comment_list comments = goods.comment_list;
		if (comments != null) {
			// With 12 comments and praise "98%", the info reads "好评率98%  12条".
			String info = comments.count + "条";
			if (!TextUtils.isEmpty(comments.praise_percent)) {
				info = "好评率" + comments.praise_percent + "  " + info;
			}
			bindEntry(commentEntry, TextUtils.isEmpty(comments.title) ? "商品评价" : comments.title, info);
		} else {
			commentEntry.setVisibility(View.GONE);
		}

		HttpResultGoodsDetailDomain.DataDomain.Detail detail = goods.detail;
		if (detail != null) {
			bindEntry(detailEntry, TextUtils.isEmpty(detail.title) ? "图文详情" : detail.title, "");
		} else {
			detailEntry.setVisibility(View.GONE);
		}
	}

	private void bindEntry(View entry, String title, String info) {
		((TextView) entry.findViewById(R.id.tv_item_name)).setText(title);
		((TextView) entry.findViewById(R.id.tv_item_text)).setText(info);
		entry.setVisibility(View.VISIBLE);
	}

	private void bindLikeList() {
		likeGoodsLayout.removeAllViews();
		if (goods.like_list == null || goods.like_list.size() == 0) {
			likeLayout.setVisibility(View.GONE);
			return;
		}
		for (final GoodsDomain likeGoods : goods.like_list) {
			// Each card uses price_text, falling back to price. Its click opens the card's
			// redirect route action.
			View card = inflater.inflate(R.layout.item_goods_info, likeGoodsLayout, false);
			((TextView) card.findViewById(R.id.tv_name_item)).setText(likeGoods.goods_name);
			((TextView) card.findViewById(R.id.tv_price_item)).setText(
					TextUtils.isEmpty(likeGoods.price_text) ? likeGoods.price : likeGoods.price_text);
			card.findViewById(R.id.tv_market_price_item).setVisibility(View.GONE);
			card.findViewById(R.id.iv_order_item).setVisibility(likeGoods.is_presale == 1 ? View.VISIBLE : View.GONE);
			card.findViewById(R.id.fl_stockout).setVisibility(likeGoods.is_stockout == 1 ? View.VISIBLE : View.GONE);
			// A card without a picture source keeps the layout's default image.
			if (likeGoods.picture != null && !TextUtils.isEmpty(likeGoods.picture.src)) {
				bitmapUtils.display(card.findViewById(R.id.iv_goods_item), likeGoods.picture.src);
			}
			card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageNavigator.handleAction(GoodsDetailActivity.this,
							ActionConstants.findActionByRel(likeGoods.actions, ActionConstants.redirectGoodsRoute));
				}
			});
			likeGoodsLayout.addView(card);
		}
		likeLayout.setVisibility(View.VISIBLE);
	}

	private void showCollected() {
		collectButton.setText(collected ? "已收藏" : "收藏");
		collectButton.setSelected(collected);
	}

	/**
	 * Opens the comments or the picture-text detail: a known route through handleAction, any other
	 * action as a web page.
	 */
	private void openAction(ActionDomain target, String title) {
		// A null target is ignored.
		if (target == null) {
			return;
		}
		if (!PageNavigator.handleAction(this, target)) {
			Intent intent = new Intent(context, WebDetailActivity.class);
			intent.putExtra(AppState.EXTRA_TITLE, title);
			intent.putExtra(AppState.actionDomainExtra, target);
			IntentTool.startActivity(context, intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Requires a logged-in user. The request goes to unfavourite or favourite depending on the
		// current state, and the state flips only when request 11 succeeds.
		case R.id.iv_collect:
			if (!AppState.isLoggedIn) {
				PageNavigator.gotoLogin(context);
				return;
			}
			ActionDomain collectTarget = collected ? cancelCollectAction : collectAction;
			if (collectTarget != null) {
				showDialog();
				HttpRequester.get(HttpResultDomain.class, collectTarget.href, this, 11);
			}
			break;
		case R.id.iv_share:
			if (share != null) {
				// The dialog reports its result to shareHandler.
				new ShareDialog(share, context, shareHandler);
			}
			break;
		case R.id.tv_count_min_item_spec:
			if (count > minCount) {
				count--;
				showCount();
			}
			break;
		case R.id.tv_count_plus_item_spec:
			if (maxCount <= 0 || count < maxCount) {
				count++;
				showCount();
			}
			break;
		case R.id.tv_spec_text:
			HttpResultGoodsDetailDomain.DataDomain.Spec.Spec_info.Select_item item =
					(HttpResultGoodsDetailDomain.DataDomain.Spec.Spec_info.Select_item) v.getTag();
			// A new spec replaces the action and reloads everything, so the amount is reset by
			// that spec's number_info.
			if (!v.isSelected() && item.action != null) {
				action = item.action;
				onRetry();
			}
			break;
		case R.id.layout_comment:
			// This entry is visible only when comment_list is non-null, so no null check is needed
			// here, and the same holds for detail below.
			openAction(goods.comment_list.action, goods.comment_list.title);
			break;
		case R.id.ll_goods_des:
			openAction(goods.detail.action, goods.detail.title);
			break;
		case R.id.layout_addnow:
			if (cartAction != null) {
				showDialog();
				Map<String, String> params = new HashMap<String, String>();
				// The amount sent is the count shown on screen.
				params.put("goods_id", goods.goods_id + "");
				params.put("goods_number", count + "");
				HttpRequester.post(HttpResultGoodsResultDomain.class, cartAction.href, params, this, 12);
			}
			break;
		case R.id.layout_buynow:
			// As the cart's checkout: this goods and amount to checkout, through the login screen
			// (which also offers buying without an account) while no user is logged in.
			ArrayList<GoodsDomain> buyList = new ArrayList<GoodsDomain>();
			// Checkout receives a list holding this one item and its amount.
			buyList.add(new GoodsDomain(goods.goods_id, count));
			Intent buyIntent;
			if (AppState.isLoggedIn) {
				buyIntent = new Intent(context, BalanceCenterActivity.class);
			} else {
				buyIntent = new Intent(context, LoginActivity.class);
				buyIntent.putExtra(AppState.noNeedLoginExtra, true);
			}
			buyIntent.putExtra("extra_goodslist", buyList);
			IntentTool.startActivity(context, buyIntent);
			break;
		}
	}

	@Override
	public void handleHttpResult(int result, int code, Object obj) {
		// Clears both the progress display and the dialog, because the request that just finished
		// may have shown either one.
		hideProgress();
		dismissDialog();
		if (result == 1) {
			switch (code) {
			case 100:
				detailResult = (HttpResultGoodsDetailDomain) obj;
				// Detail data is bound only when api_status is 1; otherwise the reload view
				// returns with the server's message.
				if (detailResult.api_status == 1 && detailResult.data != null) {
					bindDetail();
				} else {
					showReload(false);
					showToast(detailResult.info);
				}
				break;
			case 11:
				HttpResultDomain collectResult = (HttpResultDomain) obj;
				if (collectResult.api_status == 1) {
					// Flips first, so the fallback toast describes the new state: "收藏成功" after
					// collecting and "已取消收藏" after removing.
					collected = !collected;
					showCollected();
					showToast(TextUtils.isEmpty(collectResult.info) ? (collected ? "收藏成功" : "已取消收藏")
							: collectResult.info);
				} else {
					showToast(collectResult.info);
				}
				break;
			case 12:
				HttpResultGoodsResultDomain cartResult = (HttpResultGoodsResultDomain) obj;
				if (cartResult.api_status == 1 && cartResult.data != null) {
					// The cart count as CartFragment keeps it; the cart reloads when next shown.
					AppState.cartCount = cartResult.data.cart_number;
					AppState.cartNeedsReload = true;
					showCartCount();
					showToast(TextUtils.isEmpty(cartResult.info) ? "已加入购物车" : cartResult.info);
				} else {
					showToast(cartResult.info);
				}
				break;
			}
		} else {
			// Only a failed detail load brings back the reload view. A failed favourite or cart
			// request leaves the screen as it was.
			if (code == 100) {
				showReload(false);
			}
			PageNavigator.handleError(context, result, obj);
		}
	}
}
