/*
 * Shows the confirmation page after an order is placed. It fetches its content from the href of
 * the action passed in the intent, using request code 100, and fills in the title, order number,
 * total, message and a row of suggested goods. The reply's action list is kept so that the
 * check-order button can open the order list, while the go-shopping button and the back key both
 * open the main tab page at home and close this one.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.http.service.order.HttpResultOrderSuccessDomain;
import com.valneria.daigou.domain.order.SuccessInfoDomain;
import com.valneria.daigou.domain.profile.GoodsInfoDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.util.List;

/**
 * 提交订单成功
 */
public class OrderSubmitSuccessActivity extends BaseFragmentActivity implements
		OnClickListener {
	@ViewInject(R.id.ll_goods)
	LinearLayout goodsContainer;
	@ViewInject(R.id.tv_title)
	TextView titleText;
	@ViewInject(R.id.tv_order_num)
	TextView orderNumText;
	@ViewInject(R.id.btn_go_shopping)
	Button goShoppingButton;
	@ViewInject(R.id.btn_check_order)
	Button checkOrderButton;
	@ViewInject(R.id.tv_total_price)
	TextView totalPriceText;
	@ViewInject(R.id.ll_like)
	LinearLayout likeContainer;
	@ViewInject(R.id.tv_message)
	TextView messageView;
	@ViewInject(R.id.iv_left)
	View leftIcon;

	/**
	 * The intent's action; its href is the page address onRetry loads.
	 */
	private ActionDomain action;
	private HttpResultOrderSuccessDomain orderSuccessResult;
	private SuccessInfoDomain successInfo;
	private List<GoodsInfoDomain> likeGoods;
	/**
	 * Filled by showOrderInfo and read by onClick to find the order-menu action, so it stays null
	 * until a successful reply arrives.
	 */
	private List<ActionDomain> actions;

	/**
	 * Runs before loadData; without the action extra, the page closes and no request is made.
	 */
	@Override
	protected boolean shouldLoadData() {
		action = (ActionDomain) getIntent().getSerializableExtra(
				AppState.actionDomainExtra);
		if (action == null) {
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected void initData(Bundle bundle) {
		setContentView(R.layout.activity_order_submit_success);
	}

	/**
	 * Hides the title's left icon because leaving the page is handled by onKeyDown and the two
	 * buttons.
	 */
	@Override
	protected void loadData() {
		initTitleBar();
		onRetry();
		checkOrderButton.setOnClickListener(this);
		goShoppingButton.setOnClickListener(this);
	}

	private void initTitleBar() {
		PageNavigator.setTitle(this, "提交订单成功");
		leftIcon.setVisibility(View.GONE);
	}

	@Override
	protected void onRetry() {
		// Request code 100 ties this request to the reply branch in handleHttpResult.
		showReload(true);
		HttpRequester.get(HttpResultOrderSuccessDomain.class,
				action.href, this, 100);
	}

	/**
	 * Called only after api_status is 1. The page block is optional, and its fields are skipped
	 * when it is null. An empty or missing suggestion list hides likeContainer, while a non-empty
	 * one adds one view per goods item to goodsContainer.
	 */
	protected void showOrderInfo() {
		successInfo = orderSuccessResult.data.page;
		likeGoods = orderSuccessResult.data.other_like;
		actions = orderSuccessResult.data.actions;
		if (successInfo != null) {
			titleText.setText(successInfo.title);
			orderNumText.setText(successInfo.order_no + "");
			totalPriceText.setText("￥" + successInfo.order_amount);
			messageView.setText(successInfo.info);
		}

		if (likeGoods != null && likeGoods.size() > 0) {
			for (GoodsInfoDomain goods : likeGoods) {
				addGoodsView(goods);
			}
		} else {
			likeContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one suggestion card 121 dp wide with 10 dp on each side, so the card slot is 141 dp;
	 * at density 2 that is 242 + 40 = 282 px.
	 */
	private void addGoodsView(GoodsInfoDomain goods) {
		int imageWidth = ViewTool.dip2px(context, 121);
		int padding = ViewTool.dip2px(context, 10);

		SubmitSuccessGoodsClickListener clickListener = new SubmitSuccessGoodsClickListener(
				this);

		View convertView = inflater.inflate(R.layout.item_goods_info, null);
		GoodsItemHolder goodsHolder = new GoodsItemHolder();
		ViewUtils.inject(goodsHolder, convertView);
		goodsHolder.marketPriceText.setVisibility(View.GONE);
		goodsHolder.goodsImage.getLayoutParams().width = imageWidth;
		goodsHolder.goodsImage.getLayoutParams().height = imageWidth;

		goodsHolder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		goodsHolder.nameText.setText(goods.name);
		goodsHolder.priceText.setText("" + goods.price);
		String src = goods.picture != null ? goods.picture.src : null;
		// A missing or empty source is skipped here.
		if (src != null && !"".equals(src)) {
			bitmapUtils.display(goodsHolder.goodsImage, src);
		}
		goodsHolder.orderItemImage.setVisibility(goods.is_presale == 1 ? View.VISIBLE
				: View.GONE);
		goodsHolder.stockoutView.setVisibility(goods.is_stockout == 1 ? View.VISIBLE
				: View.GONE);
		// The goods action stored as the tag is what the shared SubmitSuccessGoodsClickListener
		// gets from the clicked view.
		convertView.setTag(goods.action);

		convertView.setOnClickListener(clickListener);
		LinearLayout.LayoutParams lp = new LayoutParams(imageWidth + 2
				* padding, LayoutParams.WRAP_CONTENT);
		goodsContainer.addView(convertView, lp);
	}

	/**
	 * Injected per card by ViewUtils.inject; the ids must exist in item_goods_info.
	 */
	class GoodsItemHolder {
		@ViewInject(R.id.iv_goods_item)
		View goodsImage;

		@ViewInject(R.id.tv_name_item)
		TextView nameText;

		@ViewInject(R.id.iv_order_item)
		ImageView orderItemImage;

		@ViewInject(R.id.tv_price_item)
		TextView priceText;

		@ViewInject(R.id.tv_market_price_item)
		TextView marketPriceText;

		@ViewInject(R.id.fl_stockout)
		View stockoutView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check_order:
			// Looks up the order-menu action in the list from the last reply and hands it to
			// MyOrderActivity under the same extra key this page reads.
			ActionDomain action = ActionConstants.findActionByRel(actions,
					ActionConstants.orderMenuRoute);
			Intent intent = new Intent(context, MyOrderActivity.class);
			intent.putExtra(AppState.actionDomainExtra, action);
			IntentTool.startActivity(this, intent);
			finish();
			break;
		case R.id.btn_go_shopping:
			intent = new Intent(context, MainTabActivity.class);
			intent.putExtra(AppState.startActivityExtra,
					AppState.toHomeExtra);
			IntentTool.startActivity(context, intent);
			finish();

			break;
		default:
			break;
		}
	}

	/**
	 * The first back-key event opens the home tab and finishes this page; repeat events skip that,
	 * and the key is still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent intent = new Intent(context, MainTabActivity.class);
			intent.putExtra(AppState.startActivityExtra,
					AppState.toHomeExtra);
			IntentTool.startActivity(context, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handleHttpResult(int type, int requestCode, Object obj) {
		hideProgress();
		dismissDialog();
		// Type 1 means a reply body arrived. A failed request 100 clears the reload state before
		// PageNavigator handles the error.
		if (type == 1) {
			switch (requestCode) {
			case 100:
				orderSuccessResult = (HttpResultOrderSuccessDomain) obj;
				if (orderSuccessResult.api_status == 1) {
					showOrderInfo();
				} else {
					showReload(false);
					showToast(orderSuccessResult.info);
				}
				break;
			default:
				break;
			}
		} else {
			if (100 == requestCode) {
				showReload(false);
			}
			PageNavigator.handleError(context, type, obj);
		}
	}

}
