/*
 * Shows a confirmation after an order item is rated: the rated goods, its score as five check
 * boxes, and a horizontal row of suggested goods. Everything comes from intent extras read in
 * shouldLoadData: the goods info, a result holding the suggested list, and the score. loadData
 * fills the views from them. No request is made, so onRetry and handleHttpResult do nothing.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.http.service.order.HttpResultOpinionSuccessDomain;
import com.valneria.daigou.domain.profile.GoodsInfoDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.tool.ViewTool;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class OpinionSuccessActivity extends BaseFragmentActivity {

	@ViewInject(R.id.tv_goods_name)
	TextView goodsNameView;

	@ViewInject(R.id.fl_stockout)
	View stockoutView;

	@ViewInject(R.id.ll_goods)
	LinearLayout goodsContainer;

	@ViewInject(R.id.iv_goods_imge)
	ImageView goodsImageView;

	@ViewInject(R.id.tv_goods_num)
	TextView goodsNumView;

	@ViewInject(R.id.tv_goods_price)
	TextView goodsPriceView;

	@ViewInject(R.id.iv_tag_presale)
	ImageView presaleTagView;

	@ViewInject(R.id.ll_like)
	LinearLayout likeContainer;

	@ViewInject(R.id.cb_opinion_first)
	CheckBox firstOpinionBox;

	@ViewInject(R.id.cb_opinion_second)
	CheckBox secondOpinionBox;

	@ViewInject(R.id.cb_opinion_third)
	CheckBox thirdOpinionBox;

	@ViewInject(R.id.cb_opinion_fourth)
	CheckBox fourthOpinionBox;

	@ViewInject(R.id.cb_opinion_fifth)
	CheckBox fifthOpinionBox;

	private GoodsInfoDomain goodsInfo;
	private HttpResultOpinionSuccessDomain opinionResult;
	private int score;
	private List<GoodsInfoDomain> goodsList;

	private void initTitle() {
		PageNavigator.setTitleWithBack(this, "评价成功", null);
	}

	/**
	 * Injected from each inflated item_goods_info view in addGoodsItem, so its fields are filled
	 * per item.
	 */
	class GoodsItemHolder {

		@ViewInject(R.id.iv_order_item)
		ImageView orderTagView;

		@ViewInject(R.id.fl_stockout)
		View stockoutView;

		@ViewInject(R.id.iv_goods_item)
		View goodsImageView;

		@ViewInject(R.id.tv_name_item)
		TextView nameView;

		@ViewInject(R.id.tv_market_price_item)
		TextView marketPriceView;

		@ViewInject(R.id.tv_price_item)
		TextView priceView;
	}

	@Override
	protected boolean shouldLoadData() {

		Intent intent = getIntent();
		goodsInfo = (GoodsInfoDomain) intent
				.getSerializableExtra("extra_goods_info");
		opinionResult = (HttpResultOpinionSuccessDomain) intent
				.getSerializableExtra("extra_like_goods");
		// A missing score extra defaults to 5, which checks all five boxes.
		score = intent.getIntExtra("extra_score", 5);

		// Without the result extra goodsList stays null, and loadData hides the suggestion row.
		if (opinionResult != null) {
			goodsList = opinionResult.data;
		}

		return true;
	}

	@Override
	protected void loadData() {

		initTitle();

		// A flag shows its marker only when it equals 1; any other value hides it.
		if (goodsInfo.is_presale == 1) {
			presaleTagView.setVisibility(View.VISIBLE);
		} else {
			presaleTagView.setVisibility(View.GONE);
		}

		if (goodsInfo.is_stockout == 1) {
			stockoutView.setVisibility(View.VISIBLE);
		} else {
			stockoutView.setVisibility(View.GONE);
		}

		goodsNameView.setText(goodsInfo.name);
		goodsNumView.setText("数量：" + goodsInfo.count);
		goodsPriceView.setText("￥" + goodsInfo.price);
		if (goodsInfo.picture != null) {
			bitmapUtils.display(goodsImageView, goodsInfo.picture.src);
		}

		setOpinionScore(score);

		if (goodsList != null && goodsList.size() > 0) {

			for (GoodsInfoDomain domain : goodsList)
				addGoodsItem(domain);

		} else {
			likeContainer.setVisibility(View.GONE);
		}
	}

	private void addGoodsItem(GoodsInfoDomain domain) {

		// Converted from dp to pixels so the item keeps its size across screen densities.
		int imageSize = ViewTool.dip2px(context, 121);
		int holderPadding = ViewTool.dip2px(context, 10);

		// A new listener instance is made for each item. The item's own action is stored as its
		// view tag below.
		OnClickListener clickListener = new OpinionSuccessGoodsClickListener(
				this);

		View container = inflater.inflate(R.layout.item_goods_info, null);

		GoodsItemHolder holder = new GoodsItemHolder();
		ViewUtils.inject(holder, container);

		holder.marketPriceView.setVisibility(View.GONE);
		holder.goodsImageView.getLayoutParams().width = imageSize;
		holder.goodsImageView.getLayoutParams().height = imageSize;
		holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		holder.nameView.setText(domain.name);
		holder.priceView.setText(domain.price + "");

		// The image is loaded only when a non-empty URL exists; otherwise the layout's default
		// image stays.
		String url = domain.picture == null ? null : domain.picture.src;
		if (url != null && !"".equals(url)) {
			bitmapUtils.display(holder.goodsImageView, url);
		}

		holder.orderTagView.setVisibility(domain.is_presale == 1 ? View.VISIBLE
				: View.GONE);
		holder.stockoutView.setVisibility(domain.is_stockout == 1 ? View.VISIBLE
				: View.GONE);

		container.setTag(domain.action);
		container.setOnClickListener(clickListener);

		// Each item is as wide as its image plus 10 dp padding on both sides, so 121 + 2 × 10 =
		// 141 dp converted to pixels; the height follows the content.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				holderPadding * 2 + imageSize,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		goodsContainer.addView(container, layoutParams);
	}

	protected void setOpinionScore(int score) {

		// 评价得分
		firstOpinionBox.setChecked(score > 0);
		// Box n is checked when score exceeds n − 1. A score of 3 checks the first three, 0 or
		// less checks none, and anything above 5 checks all five.
		secondOpinionBox.setChecked(score > 1);
		thirdOpinionBox.setChecked(score > 2);
		fourthOpinionBox.setChecked(score > 3);
		fifthOpinionBox.setChecked(score > 4);
	}

	@Override
	protected void onRetry() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_opinion_success);
	}


	@Override
	public void handleHttpResult(int flag, int requestCode, Object data) {

	}

}
