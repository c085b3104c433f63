/*
 * Shows a paged list of the user's orders, with a live payment countdown on unpaid ones and
 * per-order buttons chosen from the actions each order carries. Requests go through HttpRequester
 * with this fragment as callback, and handleHttpResult branches on the request code: 100 for a
 * first load or retry, 101 for a refresh, 102 for the next page and 13 for buy-again. A first page
 * replaces orders, stamps each with the current uptime and rebinds OrderAdapter. The countdown
 * views the adapter builds are kept in remainTimeViews by position and rewritten every second by
 * CountdownHandler.
 */
package com.valneria.daigou.ui.acitivty.order.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.util.TimeFormatter;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.http.service.order.HttpResultOrderListDomain;
import com.valneria.daigou.domain.order.OrderGoodsDomain;
import com.valneria.daigou.domain.order.OrderStatusDomain;
import com.valneria.daigou.domain.profile.MyOrderDomain;
import com.valneria.daigou.domain.profile.MyOrderDomain.OrderGoodsGroupDomain;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseListFragment;
import com.valneria.daigou.ui.acitivty.order.BalanceCenterActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class MyOrderFragment extends BaseListFragment implements AdapterView.OnItemClickListener {
	private int screenWidth;
	private int margin;
	/**
	 * Side length of one goods thumbnail, sized so that four fit across with a margin after each;
	 * see initViews.
	 */
	private int goodsImageSize;
	private LinearLayout.LayoutParams goodsImageParams;
	private OrderAdapter orderAdapter;
	/**
	 * Last first-page result; null means nothing has loaded yet, which makes onRefreshStatus
	 * fetch.
	 */
	private HttpResultOrderListDomain listResult;
	private HttpResultOrderListDomain moreResult;
	/**
	 * Links from the most recent page, including the one loadMore follows to fetch the next page.
	 */
	private List<ActionDomain> actions;
	/**
	 * Package-visible so CountdownHandler can read end_time and phone_time at the positions keyed
	 * in remainTimeViews.
	 */
	List<MyOrderDomain> orders;
	/**
	 * List endpoint for requests 100 and 101; only the one-argument constructor sets it.
	 */
	private String url;

	public MyOrderFragment() {

	}

	public MyOrderFragment(String url) {
		this.url = url;
	}

	@Override
	protected void onRetry() {
		// Resets paging state before requesting the first page again as request 100, whose failure
		// handling differs from a plain refresh.
		showLoadingView(true);
		resetLoadState();
		HttpRequester.get(HttpResultOrderListDomain.class, url, this,
				100);
	}

	@Override
	protected void initViews() {
		super.initViews();
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(Color.TRANSPARENT);
		screenWidth = ViewTool.getWidth(getActivity());
		margin = ViewTool.dip2px(context, 10);
		// Example: a 1080 px screen and a 30 px margin give (1080 - 30) / 4 - 30 = 232. Four 232
		// px images with a 30 px right margin each then take 1048 px, plus the 30 px subtracted
		// first.
		goodsImageSize = (screenWidth - margin) / 4 - margin;
		goodsImageParams = new LinearLayout.LayoutParams(goodsImageSize, goodsImageSize);
		goodsImageParams.setMargins(0, 0, margin, 0);
	}

	protected void showOrders() {
		actions = listResult.data.actions;
		orders = listResult.data.list;

		// Countdown views are keyed by list position, so views bound to the previous list must be
		// dropped before the positions are reused.
		remainTimeViews.clear();
		stampPhoneTime(orders);
		updateList(true);

		// Each tick reposts itself, so removing pending ticks first keeps a single countdown chain
		// running however often the orders reload.
		countdownHandler.removeMessages(0);
		countdownHandler.sendEmptyMessageAtTime(0, 1000);
	}

	/**
	 * Saves the device uptime at the moment the orders arrived. Elapsed seconds since then are
	 * taken off end_time, which is counted from that point. A null list (no orders) has nothing
	 * to stamp.
	 */
	private void stampPhoneTime(List<MyOrderDomain> orders) {
		if (orders == null)
			return;
		long msec = SystemClock.uptimeMillis();
		for (MyOrderDomain order : orders) {
			order.phone_time = msec;
		}
	}

	protected void updateList(boolean reset) {
		// A null list becomes empty so that getCount and later appends have a list to work on.
		if (orders == null) {
			orders = new ArrayList<MyOrderDomain>();
		}
		if (orders.size() == 0) {
			showEmptyMessage("暂无订单");
		} else {
			// The adapter is created once and reused; later calls only reattach it if the list
			// view lost it, then refresh the rows.
			if (orderAdapter == null) {
				orderAdapter = new OrderAdapter();
				listView.setAdapter(orderAdapter);
			} else {
				if (listView.getAdapter() == null) {
					listView.setAdapter(orderAdapter);
				}
				orderAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		onRefreshStatus(false);
	}

	@Override
	public void onRefreshStatus(boolean force) {
		// Reloads only when nothing has loaded yet or a reload is forced, so resuming keeps the
		// current list.
		if (listResult == null || force) {
			onRetry();
		}
		super.onRefreshStatus(force);
	}

	@Override
	protected void loadMore() {
		// Follows the next-page link from the latest page; with no such link, no request is made.
		ActionDomain nextAction = ActionConstants.findActionByRel(actions,
				ActionConstants.nextTag);
		if (nextAction != null) {
			HttpRequester.get(HttpResultOrderListDomain.class, nextAction.href,
					this, 102);
		}
	}

	@Override
	protected void loadData() {
		HttpRequester.get(HttpResultOrderListDomain.class, url, this,
				101);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position goes straight to the order list, and the order's own action decides
		// which page opens.
		MyOrderDomain order = orderAdapter.getOrder(position);
		PageNavigator.handleAction(getActivity(), order.action);
	}

	/**
	 * Binds each order to a recycled row, building its countdown, action buttons and goods groups;
	 * its buyAgain also decides how reordering proceeds.
	 */
	class OrderAdapter extends BaseAdapter {
		// outer fragment, used by the click listeners of this package
		final MyOrderFragment fragment = MyOrderFragment.this;

		@Override
		public Object getItem(int position) {
			return getOrder(position);
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		public MyOrderDomain getOrder(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyOrderDomain order = orders.get(position);
			OrderViewHolder holder;
			// A recycled view without a holder tag is treated like a new one and inflated afresh.
			if (convertView == null || convertView.getTag() == null) {
				holder = new OrderViewHolder();
				convertView = inflater.inflate(R.layout.item_order_myorder,
						null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}

			holder.orderNoText.setText(order.order_no + "");
			// Only status value 1 gets a countdown view. It is built once per position and then
			// reused, so CountdownHandler's per-second text changes show in whichever row holds
			// it. The first text clamps a negative remainder to zero.
			if (order.order_status != null && order.order_status.status_value == 1) {
				if (!remainTimeViews.containsKey(position)) {
					Long currentTime = SystemClock.uptimeMillis();
					Long remainTime = order.end_time
							- (currentTime - order.phone_time) / 1000;
					View remainView = inflater.inflate(
							R.layout.include_topay_layout, null);
					TextView remainTimeText = (TextView) remainView
							.findViewById(R.id.tv_remain_time);
					if (remainTime <= 0) {
						remainTime = 0L;
					}
					remainTimeText.setText(TimeFormatter
							.formatMinuteSecond(remainTime) + " 去付款");
					remainTimeViews.put(position, remainView);
				}
				// A view can have only one parent, so the shared countdown view is detached from
				// any earlier row before it is added here.
				holder.toPayLayout.removeAllViews();
				View v = remainTimeViews.get(position);
				if (v.getParent() != null) {
					((ViewGroup) v.getParent()).removeView(v);
				}
				holder.toPayLayout.addView(v);
			}
			String prompt = order.notice_info;
			if (prompt == null || "".equals(prompt.trim())) {
				holder.promptText.setVisibility(View.GONE);
			} else {
				holder.promptText.setVisibility(View.VISIBLE);
				holder.promptText.setText(order.notice_info);
			}
			// Only the exact string "0" hides these fields; a value such as "0.00" still shows.
			holder.discountText.setVisibility("0".equals(order.sale_amount) ? View.GONE
					: View.VISIBLE);
			holder.discountText.setText("优惠: ￥" + order.sale_amount);
			holder.runFeeText
					.setVisibility("0".equals(order.distribution_fee) ? View.GONE
							: View.VISIBLE);
			holder.runFeeText
					.setText("(含跑腿费￥" + order.distribution_fee + ")");
			// When no label text is given, the pay label keeps its existing text.
			if (order.pay_price_text != null
					&& !"".equals(order.pay_price_text.trim())) {
				holder.payTextView.setText(order.pay_price_text + ":");
			}
			holder.payPriceText.setText("￥" + order.pay_price);

			// Each button is shown only when the order carries an action with the matching rel.
			// Listeners are still attached with a possibly null action, but views set to GONE
			// receive no clicks.
			ActionDomain payAction = ActionConstants.findActionByRel(
					order.actions, ActionConstants.payingOrderRoute);
			ActionDomain buyAgainAction = ActionConstants.findActionByRel(
					order.actions, ActionConstants.buyAgainRoute);
            ActionDomain opinionAction = ActionConstants.findActionByRel(
                    order.actions, ActionConstants.orderGoodsListRoute);
			ActionDomain trackAction = ActionConstants.findActionByRel(
					order.actions, ActionConstants.orderTrackRoute);
			ActionDomain confirmAction = ActionConstants.findActionByRel(
					order.actions, ActionConstants.confirmReceivesRoute);
			if (payAction == null) {
				holder.toPayLayout.setVisibility(View.GONE);
			} else {
				holder.toPayLayout.setVisibility(View.VISIBLE);
			}
			if (buyAgainAction == null) {
				holder.buyAgainButton.setVisibility(View.GONE);
			} else {
				holder.buyAgainButton.setVisibility(View.VISIBLE);
			}
            if (opinionAction == null) {
                holder.opinionButton.setVisibility(View.GONE);
            } else {
                holder.opinionButton.setVisibility(View.VISIBLE);
            }
			if (trackAction == null) {
				holder.trackButton.setVisibility(View.GONE);
			} else {
				holder.trackButton.setVisibility(View.VISIBLE);
			}
			if (confirmAction == null) {
				holder.confirmButton.setVisibility(View.GONE);
			} else {
				holder.confirmButton.setVisibility(View.VISIBLE);
			}

			holder.toPayLayout
					.setOnClickListener(new PayClickListener(this, payAction, order));
			holder.buyAgainButton
					.setOnClickListener(new BuyAgainClickListener(this, order, buyAgainAction));
            holder.opinionButton
                    .setOnClickListener(new OpinionClickListener(this, opinionAction));
			holder.confirmButton
					.setOnClickListener(new ActionRequestListener(this, confirmAction));
			holder.trackButton
					.setOnClickListener(new OrderTrackClickListener(this, trackAction));

			// The status color and text come from the server and are wrapped in a font tag for
			// Html.fromHtml; without a status the label is cleared.
			String statusHtml = "";
			OrderStatusDomain orderStatus = order.order_status;
			if (orderStatus != null) {
				statusHtml = "<font color='" + orderStatus.color + "'>"
						+ orderStatus.text + "</font>";
			}
			holder.orderTypeText.setText(Html.fromHtml(statusHtml));

			// Cleared first because a recycled row still holds the previous order's goods.
			holder.goodsListLayout.removeAllViews();
			List<OrderGoodsGroupDomain> goodsList = order.goods_list;
			if (goodsList != null) {
				for (OrderGoodsGroupDomain group : goodsList) {
					addGoodsGroup(holder.goodsListLayout, group);
				}
			}
			return convertView;
		}

		/**
		 * Inflates one store group and hides its title when the store name is blank. It then lays
		 * out a single goods item in the single layout, two or more in the image grid, and none
		 * when the list is null or empty.
		 */
		private void addGoodsGroup(LinearLayout parent,
				OrderGoodsGroupDomain group) {
			if (group == null)
				return;
			List<OrderGoodsDomain> goods = group.goodsList;
			String groupName = group.store_name;

			View v = inflater.inflate(R.layout.item_order_goods_group, null);
			TextView groupNameText = (TextView) v
					.findViewById(R.id.tv_group_name);
			LinearLayout groupTitleLayout = (LinearLayout) v
					.findViewById(R.id.ll_group_title);
			ViewGroup goodsLayout = (ViewGroup) v
					.findViewById(R.id.ll_goods_list);
			if (groupName == null || "".equals(groupName.trim())) {
				groupTitleLayout.setVisibility(View.GONE);
			} else {
				groupTitleLayout.setVisibility(View.VISIBLE);
				groupNameText.setText(groupName);
			}
			goodsLayout.removeAllViews();
			if (goods != null) {
				int count = goods.size();
				if (count == 1) {
					addSingleGoods(goodsLayout, goods);
				} else if (count > 1) {
					addManyGoods(goodsLayout, goods);
				}
			}
			parent.addView(v);
		}

		public void addSingleGoods(ViewGroup parent, List<OrderGoodsDomain> goods) {
			OrderGoodsDomain goodsDomain = goods.get(0);
			View goodsView = inflater.inflate(R.layout.item_order_goods_single,
					null);
			ImageView image = (ImageView) goodsView
					.findViewById(R.id.iv_goods_imge);
			View imageLayout = goodsView.findViewById(R.id.fl_goods_image);
			View sellout = goodsView.findViewById(R.id.fl_stockout);
			View presale = goodsView.findViewById(R.id.iv_tag_presale);
			TextView goodsLabel = (TextView) goodsView
					.findViewById(R.id.tv_goods_label);
			ImageView freeIcon = (ImageView) goodsView
					.findViewById(R.id.iv_goods_free);
			TextView nameText = (TextView) goodsView
					.findViewById(R.id.tv_goods_name);
			TextView numText = (TextView) goodsView
					.findViewById(R.id.tv_goods_num);
			TextView priceText = (TextView) goodsView
					.findViewById(R.id.tv_goods_price);

			if (goodsDomain.is_presale == 1) {
				presale.setVisibility(View.VISIBLE);
			} else {
				presale.setVisibility(View.GONE);
			}
			if (goodsDomain.is_stockout == 1) {
				sellout.setVisibility(View.VISIBLE);
			} else {
				sellout.setVisibility(View.GONE);
			}

			nameText.setText(goodsDomain.goods_name);
			numText.setText("数量：" + goodsDomain.goods_number);
			priceText.setText("￥" + goodsDomain.price);
			if (goodsDomain.is_free == 1) {
				freeIcon.setVisibility(View.VISIBLE);
			} else {
				freeIcon.setVisibility(View.GONE);
			}
			// The label starts hidden and only activity types 1, 2 and 4 show it, each with its
			// own background. Type 4 stays hidden for free goods, which show the free icon
			// instead.
			goodsLabel.setVisibility(View.GONE);
			switch (goodsDomain.activity_type) {
			case 1:
				goodsLabel.setText(goodsDomain.activity_text + "");
				goodsLabel.setBackgroundColor(0xffe9d001);
				goodsLabel.setVisibility(View.VISIBLE);
				break;
			case 2:
				goodsLabel.setText(goodsDomain.activity_text + "");
				goodsLabel.setBackgroundColor(0xff8acf41);
				goodsLabel.setVisibility(View.VISIBLE);
				break;
			case 4:
				if (goodsDomain.is_free != 1) {
					goodsLabel.setText(goodsDomain.activity_text + "");
					goodsLabel.setBackgroundColor(0xffff644f);
					goodsLabel.setVisibility(View.VISIBLE);
				}
				break;
			}
			imageLayout.setLayoutParams(goodsImageParams);
			if (goodsDomain.picture != null) {
				bitmapUtils.display(image, goodsDomain.picture.src);
			}

			parent.addView(goodsView);
		}

		public void addManyGoods(ViewGroup parent, List<OrderGoodsDomain> goods) {
			int count = goods.size();
			View goodsView;
			GoodsManyHolder goodsHolder;
			// The inflated grid is cached in the parent's tag, with its holder in the grid's own
			// tag, so a later call with the same parent reuses it.
			if (parent.getTag() == null) {
				goodsHolder = new GoodsManyHolder();
				goodsView = inflater.inflate(R.layout.item_order_goods_many,
						null);
				ViewUtils.inject(goodsHolder, goodsView);
				goodsView.setTag(goodsHolder);
				parent.setTag(goodsView);
			} else {
				goodsView = (View) parent.getTag();
			}
			goodsHolder = (GoodsManyHolder) goodsView.getTag();

			// Slot i shows when count exceeds i; the first row shows with any goods and the second
			// row only past four. E.g. 6 goods show slots 1 to 6 across both rows and hide 7 and
			// 8.
			goodsHolder.goodsImage1.setVisibility(count > 0 ? View.VISIBLE
					: View.GONE);
			goodsHolder.goodsImage2.setVisibility(count > 1 ? View.VISIBLE
					: View.GONE);
			goodsHolder.goodsImage3.setVisibility(count > 2 ? View.VISIBLE
					: View.GONE);
			goodsHolder.goodsImage4.setVisibility(count > 3 ? View.VISIBLE
					: View.GONE);
			goodsHolder.goodsImage5.setVisibility(count > 4 ? View.VISIBLE
					: View.GONE);
			goodsHolder.goodsImage6.setVisibility(count > 5 ? View.VISIBLE
					: View.GONE);
			goodsHolder.goodsImage7.setVisibility(count > 6 ? View.VISIBLE
					: View.GONE);
			goodsHolder.goodsImage8.setVisibility(count > 7 ? View.VISIBLE
					: View.GONE);
			goodsHolder.goodsFirstLayout.setVisibility(count > 0 ? View.VISIBLE
					: View.GONE);
			goodsHolder.goodsSecondLayout.setVisibility(count > 4 ? View.VISIBLE
					: View.GONE);

			View goodsItem = null;
			// Items past the eighth have no slot and are left out.
			for (int i = 0; i < count && i < 8; i++) {
				OrderGoodsDomain goodsDomain = goods.get(i);
				switch (i) {
				case 0:
					goodsItem = goodsHolder.goodsImage1;
					break;
				case 1:
					goodsItem = goodsHolder.goodsImage2;
					break;
				case 2:
					goodsItem = goodsHolder.goodsImage3;
					break;
				case 3:
					goodsItem = goodsHolder.goodsImage4;
					break;
				case 4:
					goodsItem = goodsHolder.goodsImage5;
					break;
				case 5:
					goodsItem = goodsHolder.goodsImage6;
					break;
				case 6:
					goodsItem = goodsHolder.goodsImage7;
					break;
				case 7:
					goodsItem = goodsHolder.goodsImage8;
					break;
				}
				bindGoodsItem(goodsItem, goodsDomain);
			}
			parent.addView(goodsView);
		}

		class GoodsManyHolder {
			@ViewInject(R.id.ll_goods_f)
			View goodsFirstLayout;
			@ViewInject(R.id.ll_goods_s)
			View goodsSecondLayout;
			@ViewInject(R.id.iv_goods_1)
			View goodsImage1;
			@ViewInject(R.id.iv_goods_2)
			View goodsImage2;
			@ViewInject(R.id.iv_goods_3)
			View goodsImage3;
			@ViewInject(R.id.iv_goods_4)
			View goodsImage4;
			@ViewInject(R.id.iv_goods_5)
			View goodsImage5;
			@ViewInject(R.id.iv_goods_6)
			View goodsImage6;
			@ViewInject(R.id.iv_goods_7)
			View goodsImage7;
			@ViewInject(R.id.iv_goods_8)
			View goodsImage8;
		}

		/**
		 * Sets the presale and stockout badges, loads the picture when present, and gives the slot
		 * the shared thumbnail size.
		 */
		private void bindGoodsItem(View goodsItem, OrderGoodsDomain goodsDomain) {
			ImageView image = (ImageView) goodsItem
					.findViewById(R.id.iv_goods_imge);
			ImageView presale = (ImageView) goodsItem
					.findViewById(R.id.iv_tag_presale);
			View sellout = goodsItem.findViewById(R.id.fl_stockout);
			if (goodsDomain.is_presale == 1) {
				presale.setVisibility(View.VISIBLE);
			} else {
				presale.setVisibility(View.GONE);
			}
			if (goodsDomain.is_stockout == 1) {
				sellout.setVisibility(View.VISIBLE);
			} else {
				sellout.setVisibility(View.GONE);
			}
			if (goodsDomain.picture != null) {
				bitmapUtils.display(image, goodsDomain.picture.src);
			}
			goodsItem.setLayoutParams(goodsImageParams);
		}

		/**
		 * Does nothing unless the order, its goods groups and the action are all present. Any
		 * presale item among the goods sends the user to BalanceCenterActivity with the action and
		 * a buy-again flag. Otherwise the action's link is requested as 13 behind a progress
		 * dialog.
		 */
		protected void buyAgain(MyOrderDomain order, ActionDomain buyAgain) {
			if (order != null && order.goods_list != null && buyAgain != null) {
				boolean hasSaleGoods = false;
				for (OrderGoodsGroupDomain orderGoodsGroupDomain : order.goods_list) {
					if (orderGoodsGroupDomain == null || orderGoodsGroupDomain.goodsList == null)
						continue;
					for (OrderGoodsDomain goods : orderGoodsGroupDomain.goodsList) {
						if (goods!=null) {
							if (goods.is_presale == 1) {
								hasSaleGoods = true;
							}
						}
					}
				}
				if (hasSaleGoods) {//跳转判断是否为预售商品
					Intent intent = new Intent(getActivity(),
							BalanceCenterActivity.class);
					intent.putExtra("extra_buy_again", true);
					intent.putExtra(AppState.actionDomainExtra, buyAgain);
					IntentTool.startActivity(getActivity(), intent);
				} else {
					showDialog();
					HttpRequester.get(HttpResultDomain.class, buyAgain.href,MyOrderFragment.this,
							13);
				}
			}
		}
		
		
		
		class OrderViewHolder {
			@ViewInject(R.id.tv_order_no)
			TextView orderNoText;
			@ViewInject(R.id.tv_order_type)
			TextView orderTypeText;
			@ViewInject(R.id.ll_goods_list)
			LinearLayout goodsListLayout;
			@ViewInject(R.id.tv_discount_price)
			TextView discountText;
			@ViewInject(R.id.tv_run_fee)
			TextView runFeeText;
			@ViewInject(R.id.tv_pay_price)
			TextView payPriceText;
			@ViewInject(R.id.btn_buy_again)
			Button buyAgainButton;
			@ViewInject(R.id.btn_order_track)
			Button trackButton;
			@ViewInject(R.id.btn_confirm)
			Button confirmButton;
			@ViewInject(R.id.ll_to_pay)
			LinearLayout toPayLayout;
			@ViewInject(R.id.btn_to_opinion)
			Button opinionButton;
			@ViewInject(R.id.tv_prompt)
			TextView promptText;
			@ViewInject(R.id.tv_pay_text)
			TextView payTextView;
		}
	}
	
	
	
	/**
	 * Countdown view per adapter position, filled by getView for status 1 orders and rewritten by
	 * CountdownHandler every second; cleared on each new first page.
	 */
	Map<Integer, View> remainTimeViews = new HashMap<Integer, View>();
	/**
	 * Shared with CountdownHandler, which reposts message 0 on it after every tick.
	 */
	Handler countdownHandler = new CountdownHandler(this);

	@Override
	public void handleHttpResult(int resultCode, int requestCode, Object obj) {
		// Loading indicators and the progress dialog are cleared for every result before
		// branching.
		updateRefreshLabel();
		hideLoadingView();
		dismissProgressDialog();
		// Any result code other than 1 is handled as a failure. The first load shows the reload
		// prompt and paging shows its error before the common error handling.
		if (resultCode != 1) {
			if(requestCode == 100){
				showLoadingView(false);
			}else if(requestCode == 102){
				setLoadMoreError(true);
			}
			PageNavigator.handleError(context, resultCode, obj);
			return;
		}
		// Requests 100 and 101 both replace the list on success. On an api_status failure, 100
		// also returns the loading view to its false state, while 101 only shows the message.
		switch (requestCode) {
		case 100:
			listResult = (HttpResultOrderListDomain) obj;
			if (listResult.api_status == 1) {
				showOrders();
			} else {
				showLoadingView(false);
				showToast(listResult.info);
			}
			break;
		case 101:
			listResult = (HttpResultOrderListDomain) obj;
			if (listResult.api_status == 1) {
				showOrders();
			} else {
				showToast(listResult.info);
			}
			break;
		// A page is appended only when it has orders, and only the new orders are stamped, so
		// earlier countdowns keep their start time. An empty page ends paging, and the page's
		// links replace actions either way.
		case 102:
			moreResult = (HttpResultOrderListDomain) obj;
			if (moreResult.api_status == 1) {
				List<MyOrderDomain> appendOrders = moreResult.data.list;
				actions = moreResult.data.actions;
				if (appendOrders != null && appendOrders.size() > 0) {
					stampPhoneTime(appendOrders);
					orders.addAll(appendOrders);
					orderAdapter.notifyDataSetChanged();
				} else {
					setHasMoreData(false);
				}
			} else {
				setLoadMoreError(true);
				showToast(moreResult.info);
			}
			break;
		// On success reloads the list as request 101; the server message is shown either way.
		case 15:
			HttpResultDomain httpResult = (HttpResultDomain) obj;
			if(httpResult.api_status == 1){
				loadData();
			}
			showToast(httpResult.info);
			break;
		// A successful buy-again opens the main tab screen on its cart and finishes the host
		// activity; the message is shown either way.
		case 13:
			HttpResultDomain resultDomain = (HttpResultDomain) obj;
			if(resultDomain.api_status == 1){
				Intent intent = new Intent(context, MainTabActivity.class);
				intent.putExtra(AppState.startActivityExtra, AppState.toCartExtra);
				IntentTool.startActivity(context, intent);
				getActivity().finish();
			}
			showToast(resultDomain.info);
			break;
		}
	}
}
