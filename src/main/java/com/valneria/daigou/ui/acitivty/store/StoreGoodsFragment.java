/*
 * Shows a store's goods as a list with two goods per row, loaded from the url kept in the
 * fragment's arguments. onRetry (request 100) and loadData (request 101) fetch that url, and
 * loadMore (request 102) follows the latest next-tagged action; handleHttpResult routes each reply
 * by its code. Replies to 100 and 101 replace goodsList and actions through bindGoodsData, and
 * load-more pages are appended. refreshList either creates the GoodsAdapter or tells it to redraw,
 * and the adapter reads goodsList directly and attaches listeners that open each goods' page.
 */
package com.valneria.daigou.ui.acitivty.store;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.valneria.daigou.domain.http.service.store.HttpResultStoreGoodsDomain;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseListFragment;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.util.ArrayList;
import java.util.List;

public class StoreGoodsFragment extends BaseListFragment {

	/**
	 * Result of the latest load-more request; only its list and actions are used.
	 */
	private HttpResultStoreGoodsDomain moreGoodsResult;
	/**
	 * Latest result of request 100 or 101; while it is null, onRefreshStatus reloads the page.
	 */
	private HttpResultStoreGoodsDomain goodsResult;
	/**
	 * Shared with GoodsAdapter, which reads it on every draw; load-more pages are appended to it.
	 */
	private List<GoodsDomain> goodsList;
	/**
	 * Actions of the most recent page; loadMore looks up the next-page link here.
	 */
	private List<ActionDomain> actions;
	private GoodsAdapter adapter;
	/**
	 * Store header added to the list; it stays null until a bind can build it.
	 */
	private View headerView = null;

	public StoreGoodsFragment() {
		super();
	}

	public StoreGoodsFragment(String url) {
		super();
		// Kept in the arguments, which a fragment the system recreates gets back.
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	@Override
	public void handleHttpResult(int serviceStatus, int requestType,
			Object result) {
		// Every reply first hides the loading view and updates the refresh label, whatever its
		// status.
		hideLoadingView();
		updateRefreshLabel();
		// Only service status 1 reads the reply; any other status goes to
		// PageNavigator.handleError.
		if (serviceStatus == 1) {
			switch (requestType) {
			case 100:
				// Request 100 comes from onRetry; on an api_status other than 1 the page is left
				// in showLoadingView(false) and the message is shown as a toast.
				goodsResult = ((HttpResultStoreGoodsDomain) result);
				if (goodsResult.api_status == 1) {
					bindGoodsData();
				} else {
					showLoadingView(false);
					showToast(goodsResult.info);
				}
				break;
			case 101:
				// Request 101 comes from loadData; it binds the same way, but a failure only shows
				// the message.
				goodsResult = ((HttpResultStoreGoodsDomain) result);
				if (goodsResult.api_status == 1) {
					bindGoodsData();
				} else {
					showToast(goodsResult.info);
				}
				break;
			case 102:
				moreGoodsResult = (HttpResultStoreGoodsDomain) result;
				if (moreGoodsResult.api_status == 1) {
					List<GoodsDomain> goodsDomains = moreGoodsResult.data.list;
					// The new page's actions replace the old ones, so the next loadMore follows
					// this page's next link.
					actions = moreGoodsResult.data.actions;
					if (goodsDomains != null && goodsDomains.size() > 0) {
						goodsList.addAll(goodsDomains);
						adapter.notifyDataSetChanged();
					} else {
						// An empty or null page ends paging.
						setHasMoreData(false);
					}
				} else {
					setLoadMoreError(true);
					showToast(moreGoodsResult.info);
				}
				break;
			}
		} else {
			// On a failed call, request 100 and request 102 each reset their own indicator before
			// the error is handled.
			if (requestType == 100) {
				showLoadingView(false);
			}
			if (requestType == 102) {
				setLoadMoreError(true);
			}
			PageNavigator.handleError(context, serviceStatus, result);
		}
	}

	@Override
	protected void loadMore() {
		ActionDomain action = ActionConstants.findActionByRel(actions,
				ActionConstants.nextTag);
		// When no action has the next tag, load more is marked as failed and no request is sent.
		if (action == null) {
			setLoadMoreError(true);
		} else {
			HttpRequester.get(HttpResultStoreGoodsDomain.class,
					action.href, this, 102);
		}
	}

	@Override
	protected void loadData() {
		HttpRequester.get(HttpResultStoreGoodsDomain.class, getArguments().getString("url"), this,
				101);
	}

	@Override
	protected void onRetry() {
		showLoadingView(true);
		resetLoadState();
		HttpRequester.get(HttpResultStoreGoodsDomain.class, getArguments().getString("url"), this,
				100);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Rows are separated by a divider 2 pixels high, drawn in a solid ARGB color.
		listView.setDivider(new ColorDrawable(0xFFEDEDED));
		listView.setDividerHeight(2);
	}

	protected void bindGoodsData() {
		// With null data, goodsList and actions keep their previous values and the list is redrawn
		// from them.
		if (goodsResult.data != null) {
			goodsList = goodsResult.data.list;
			actions = goodsResult.data.actions;
		}

		// The header is built once and added only when the host is a StoreDetailActivity that has
		// its store (a page the system restored can load first), so later binds do not stack
		// extra headers.
		if (headerView == null) {
			FragmentActivity activity = getActivity();
			if (activity != null && activity instanceof StoreDetailActivity && ((StoreDetailActivity) activity).storeInfo != null) {
				headerView = ((StoreDetailActivity) activity)
						.createHeaderView(true);
				listView.addHeaderView(headerView);
			}
		}

		refreshList(true);
	}

	protected void refreshList(boolean hasMinePadding) {
		// A missing list is replaced by an empty one, so the size check below and later load-more
		// appends have a list to work on.
		if (goodsList == null) {
			goodsList = new ArrayList<GoodsDomain>();
		}
		if (goodsList.size() == 0) {
			showEmptyMessage("暂无商品");
			// A list that showed goods before is told it is now empty.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			// The adapter is created and set only the first time there are goods; after that the
			// same adapter is only notified.
			if (adapter == null) {
				adapter = new GoodsAdapter();
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Adapts goodsList to rows of two goods each: row n shows goods 2n on the left and goods 2n+1
	 * on the right.
	 */
	class GoodsAdapter extends BaseAdapter {

		/**
		 * Lets the click listeners reach the fragment's activity.
		 */
		final StoreGoodsFragment fragment = StoreGoodsFragment.this;

		@Override
		public int getCount() {
			// Rounds up so an odd last item still gets a row: 5 goods give (5+1)/2 = 3 rows, and
			// the third row holds only goods 4.
			return goodsList == null ? 0 : (goodsList.size() + 1) / 2;
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder;
			// A view without a holder tag is inflated fresh rather than reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.item_store_goods, null);
				holder = new GoodsViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				holder.marketPriceText1.setVisibility(View.VISIBLE);
				holder.marketPriceText2.setVisibility(View.VISIBLE);
				// setFlags replaces the paint's flags, so market prices get strike-through plus
				// anti-aliasing; this runs once per inflated view, and reused views keep that
				// paint.
				holder.marketPriceText1.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG
								| Paint.ANTI_ALIAS_FLAG);
				holder.marketPriceText2.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG
								| Paint.ANTI_ALIAS_FLAG);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}

			bindGoodsRow(holder, position);
			return convertView;
		}

		private void bindGoodsRow(GoodsViewHolder holder, int position) {
			// For any position below getCount, position*2 is within the list, so only the right
			// slot needs a bounds check.
			GoodsDomain goods1 = goodsList.get(position * 2);
			if (goods1 != null) {
				holder.nameText1.setText(goods1.goods_name);
				holder.marketPriceText1.setText(goods1.market_price_text);
				// Concatenating with an empty string passes text to setText instead of a number.
				holder.priceText1.setText(goods1.price + "");
				// Visibilities are set in both directions because row views are recycled and may
				// still show the previous goods' state.
				if(goods1.is_limited_promotion==1){
					holder.grabIcon1.setVisibility(View.VISIBLE);
				}else{
					holder.grabIcon1.setVisibility(View.GONE);
				}
				String picUrl1 = goods1.picture.src;
				// A null or empty picture url shows the default image, not a recycled row's picture.
				if (picUrl1 != null && !picUrl1.isEmpty()) {
					bitmapUtils.display(holder.goodsImage1, picUrl1);
				} else {
					holder.goodsImage1.setImageResource(R.drawable.iv_defalut_image);
				}

				// 促销
				if (goods1.promotion_info != null) {
					// Types 1, 2 and 4 each show one label and hide the other two; any other type
					// leaves the three labels as they were.
					if (goods1.promotion_info.promotion_type == 1) {
						holder.discountText1.setVisibility(View.VISIBLE);
						holder.saveInfoText1.setVisibility(View.GONE);
						holder.buyOneGiveTwoText1.setVisibility(View.GONE);
						holder.discountText1
								.setText(goods1.promotion_info.promotion_name);
					} else if (goods1.promotion_info.promotion_type == 2) {
						holder.saveInfoText1.setVisibility(View.VISIBLE);
						holder.discountText1.setVisibility(View.INVISIBLE);
						holder.buyOneGiveTwoText1.setVisibility(View.GONE);
						holder.saveInfoText1
								.setText(goods1.promotion_info.promotion_name
										+ goods1.promotion_info.promotion_value);
					} else if (goods1.promotion_info.promotion_type == 4) {
						holder.buyOneGiveTwoText1.setVisibility(View.VISIBLE);
						holder.discountText1.setVisibility(View.INVISIBLE);
						holder.saveInfoText1.setVisibility(View.GONE);
						holder.buyOneGiveTwoText1
								.setText(goods1.promotion_info.promotion_name
										+ "");
					}
				} else {
					// With no promotion, the labels are INVISIBLE and keep their space.
					holder.discountText1.setVisibility(View.INVISIBLE);
					holder.saveInfoText1.setVisibility(View.INVISIBLE);
					holder.buyOneGiveTwoText1.setVisibility(View.INVISIBLE);
				}

				holder.orderIcon1.setVisibility(goods1.is_presale == 1 ? View.VISIBLE
						: View.GONE);

				holder.leftLayout.setVisibility(View.VISIBLE);
				// A new listener is attached on each bind, so a click opens the goods now in this
				// slot and not the one the view showed before.
				holder.leftLayout.setOnClickListener(new LeftGoodsClickListener(
						this, goods1));
			} else {
				// A null goods leaves an empty slot that still takes its space.
				holder.leftLayout.setVisibility(View.INVISIBLE);
			}

			// For 5 goods, row 2 checks 5 < 5, so its right slot is hidden.
			if (position * 2 + 1 < goodsList.size()) {
				GoodsDomain goods2 = goodsList.get(position * 2 + 1);

				holder.nameText2.setText(goods2.goods_name);
				holder.marketPriceText2.setText(goods2.market_price_text);
				holder.priceText2.setText(goods2.price + "");
				if(goods2.is_limited_promotion==1){
					holder.grabIcon2.setVisibility(View.VISIBLE);
				}else{
					holder.grabIcon2.setVisibility(View.GONE);
				}
				String picUrl2 = goods2.picture.src;
				if (picUrl2 != null && !picUrl2.isEmpty()) {
					bitmapUtils.display(holder.goodsImage2, picUrl2);
				} else {
					holder.goodsImage2.setImageResource(R.drawable.iv_defalut_image);
				}

				// 促销
				if (goods2.promotion_info != null) {
					if (goods2.promotion_info.promotion_type == 1) {
						holder.discountText2.setVisibility(View.VISIBLE);
						holder.saveInfoText2.setVisibility(View.GONE);
						holder.buyOneGiveTwoText2.setVisibility(View.GONE);
						holder.discountText2
								.setText(goods2.promotion_info.promotion_name);
					} else if (goods2.promotion_info.promotion_type == 2) {
						holder.saveInfoText2.setVisibility(View.VISIBLE);
						holder.discountText2.setVisibility(View.INVISIBLE);
						holder.buyOneGiveTwoText2.setVisibility(View.GONE);
						holder.saveInfoText2
								.setText(goods2.promotion_info.promotion_name
										+ goods2.promotion_info.promotion_value);
					} else if (goods2.promotion_info.promotion_type == 4) {
						holder.buyOneGiveTwoText2.setVisibility(View.VISIBLE);
						holder.discountText2.setVisibility(View.INVISIBLE);
						holder.saveInfoText2.setVisibility(View.GONE);
						holder.buyOneGiveTwoText2
								.setText(goods2.promotion_info.promotion_name
										+ "");
					}
				} else {
					holder.discountText2.setVisibility(View.INVISIBLE);
					holder.saveInfoText2.setVisibility(View.INVISIBLE);
					holder.buyOneGiveTwoText2.setVisibility(View.INVISIBLE);
				}

				holder.orderIcon2.setVisibility(goods2.is_presale == 1 ? View.VISIBLE
						: View.GONE);

				holder.rightLayout.setVisibility(View.VISIBLE);

				holder.rightLayout
						.setOnClickListener(new RightGoodsClickListener(this,
								goods2));
			} else {
				// INVISIBLE rather than GONE, so the lone left item keeps its place.
				holder.rightLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Holds the views of one two-goods row, filled by ViewUtils.inject from the ViewInject ids;
	 * fields ending in 1 belong to the left slot and those ending in 2 to the right.
	 */
	class GoodsViewHolder {

		@ViewInject(R.id.iv_order_item1)
		ImageView orderIcon1;
		@ViewInject(R.id.iv_goods_item1)
		ImageView goodsImage1;
		@ViewInject(R.id.tv_name_item1)
		TextView nameText1;
		@ViewInject(R.id.tv_market_price_item1)
		TextView marketPriceText1;
		@ViewInject(R.id.tv_price_item1)
		TextView priceText1;
		@ViewInject(R.id.tv_discount1)
		TextView discountText1;
		@ViewInject(R.id.tv_buy_one_give_two1)
		TextView buyOneGiveTwoText1;
		@ViewInject(R.id.tv_save_info1)
		TextView saveInfoText1;
		@ViewInject(R.id.iv_grab1)
		View grabIcon1;

		@ViewInject(R.id.iv_order_item2)
		ImageView orderIcon2;
		@ViewInject(R.id.iv_goods_item2)
		ImageView goodsImage2;
		@ViewInject(R.id.tv_name_item2)
		TextView nameText2;
		@ViewInject(R.id.tv_market_price_item2)
		TextView marketPriceText2;
		@ViewInject(R.id.tv_price_item2)
		TextView priceText2;
		@ViewInject(R.id.tv_discount2)
		TextView discountText2;
		@ViewInject(R.id.tv_buy_one_give_two2)
		TextView buyOneGiveTwoText2;
		@ViewInject(R.id.tv_save_info2)
		TextView saveInfoText2;
		@ViewInject(R.id.iv_grab2)
		View grabIcon2;
		@ViewInject(R.id.rl_goods_r)
		RelativeLayout rightLayout;
		@ViewInject(R.id.rl_goods_l)
		RelativeLayout leftLayout;
	}

	@Override
	public void onResume() {
		// Runs before super.onResume and reloads only when no result from request 100 or 101 has
		// arrived yet.
		onRefreshStatus(false);
		super.onResume();
	}

	@Override
	public void onRefreshStatus(boolean forceRefresh) {
		// A forced refresh or a missing result triggers onRetry, which calls resetLoadState and
		// fetches the url again.
		if (goodsResult == null || forceRefresh) {
			onRetry();
		}
		super.onRefreshStatus(forceRefresh);
	}

}
