/*
 * Lists the goods of an order so that each one can be reviewed. The list is loaded from the intent
 * action's href with request code 100, and the load runs again on every onResume, so the commented
 * state is refreshed when the user comes back. GoodsAdapter reads goodsList directly, so each
 * successful reply replaces the data behind a new adapter. Each row's button is enabled only for
 * goods not yet commented, and it carries that goods item to OpinionEntryClickListener.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.http.service.opinion.HttpResultToOpinionDomain;
import com.valneria.daigou.domain.profile.GoodsInfoDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.util.List;

public class OrderToOpinionActivity extends BaseFragmentActivity {
	@ViewInject(R.id.listView)
	ListView goodsListView;

	private GoodsAdapter goodsAdapter;
	private List<GoodsInfoDomain> goodsList;

	HttpResultToOpinionDomain toOpinionResult;

	ActionDomain action;

	@Override
	protected void initData(Bundle bundle) {
		setContentView(R.layout.activity_opinion_list);
	}

	private void initTitleBar() {
		PageNavigator.setTitleWithBack(this, "评价", null);
	}

	/**
	 * Runs before loading; without the action extra, the page closes.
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
	protected void loadData() {
		this.initTitleBar();
	}

	/**
	 * Loading here instead of in loadData also repeats it on every return to the page.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onRetry();
	}

	@Override
	protected void onRetry() {
		showReload(true);
		HttpRequester.get(HttpResultToOpinionDomain.class,
				action.href, this, 100);
	}

	protected void showGoodsList() {
		this.goodsList = toOpinionResult.data;
		// An empty or null list clears the rows of an earlier load.
		if (this.goodsList != null && this.goodsList.size() > 0) {
			goodsAdapter = new GoodsAdapter();
			this.goodsListView.setAdapter(goodsAdapter);
		} else {
			this.goodsListView.setAdapter(null);
		}
	}

	/**
	 * getCount and getView read goodsList directly, so it must not be null while this adapter is
	 * set; showGoodsList sets the adapter only for a non-empty list.
	 */
	class GoodsAdapter extends BaseAdapter {
		final OrderToOpinionActivity activity = OrderToOpinionActivity.this;

		@Override
		public int getCount() {
			return goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through the holder stored in the tag. A view without a tag gets a new
		 * holder, and a null goods entry makes the method return null instead of a row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsInfoDomain goods = goodsList.get(position);
			GoodsViewHolder goodsViewHolder = null;
			if (goods == null) {
				return null;
			}
			if (convertView == null || convertView.getTag() == null) {
				goodsViewHolder = new GoodsViewHolder();
				convertView = inflater.inflate(R.layout.item_order_goods_single,
						null);
				ViewUtils.inject(goodsViewHolder, convertView);
				convertView.setTag(goodsViewHolder);
			} else {
				goodsViewHolder = (GoodsViewHolder) convertView.getTag();
			}

			if (goods.picture != null) {
				bitmapUtils.display(goodsViewHolder.goodsImage,
						goods.picture.src);
			}

			if (goods.is_presale == 1) {
				goodsViewHolder.presaleTag.setVisibility(View.VISIBLE);
			} else {
				goodsViewHolder.presaleTag.setVisibility(View.GONE);
			}

			if (goods.is_stockout == 1) {
				goodsViewHolder.stockoutView.setVisibility(View.VISIBLE);
			} else {
				goodsViewHolder.stockoutView.setVisibility(View.GONE);
			}

			goodsViewHolder.goodsNameText.setText(goods.name);
			goodsViewHolder.goodsNumText.setText("数量：" + goods.count);
			goodsViewHolder.goodsPriceText.setText("￥" + goods.price);
			goodsViewHolder.opinionButton.setVisibility(View.VISIBLE);
			// Only the last row hides its divider; for a list of 3, positions 0 and 1 show it and
			// position 2 does not.
			if (position == goodsList.size() - 1) {
				goodsViewHolder.divider.setVisibility(View.GONE);
			} else {
				goodsViewHolder.divider.setVisibility(View.VISIBLE);
			}
			// Reused rows need every state reset, so both branches set the text and the enabled
			// flag, and the listener is replaced for every row.
			if (goods.commented == 1) {
				goodsViewHolder.opinionButton.setText("已评价");
				goodsViewHolder.opinionButton.setEnabled(false);
			} else {
				goodsViewHolder.opinionButton.setEnabled(true);
				goodsViewHolder.opinionButton.setText("发表评价");
			}

			goodsViewHolder.opinionButton
					.setOnClickListener(new OpinionEntryClickListener(this,
							goods));

			return convertView;
		}

		class GoodsViewHolder {
			@ViewInject(R.id.iv_goods_imge)
			ImageView goodsImage;
			@ViewInject(R.id.tv_goods_name)
			TextView goodsNameText;
			@ViewInject(R.id.fl_stockout)
			View stockoutView;
			@ViewInject(R.id.iv_tag_presale)
			ImageView presaleTag;
			@ViewInject(R.id.tv_goods_price)
			TextView goodsPriceText;
			@ViewInject(R.id.tv_goods_num)
			TextView goodsNumText;
			@ViewInject(R.id.btn_opinion)
			Button opinionButton;
			@ViewInject(R.id.h_line)
			View divider;
		}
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
				toOpinionResult = (HttpResultToOpinionDomain) obj;
				if (toOpinionResult.api_status == 1) {
					showGoodsList();
				} else {
					showReload(false);
					showToast(toOpinionResult.info);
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
