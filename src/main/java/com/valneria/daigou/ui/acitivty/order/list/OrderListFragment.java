/*
 * Shows the user's orders as a paged list: onRetry, loadData and loadMore send GET requests tagged
 * 100, 101 and 102, and handleHttpResult routes every response by that tag. A first-page load
 * replaces orderList and the actions holding the next-page link, stamps each order with the
 * current uptime, redraws and restarts the once-per-second countdown on timerHandler; a further
 * page is appended instead. OrderAdapter draws each order with its store groups of goods, its
 * action buttons and, for unpaid orders, a countdown view cached by position in remainTimeViews,
 * which RemainTimeHandler reads together with orderList. Button clicks go through small listener
 * classes that call back into the adapter or fragment, such as buyAgain, whose request returns as
 * type 13.
 */
package com.valneria.daigou.ui.acitivty.order.list;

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
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.util.TimeFormatter;
import com.valneria.daigou.domain.http.service.order.HttpResultOrderListDomain;
import com.valneria.daigou.domain.order.OrderGoodsDomain;
import com.valneria.daigou.domain.order.OrderStatusDomain;
import com.valneria.daigou.domain.profile.MyOrderDomain;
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

public class OrderListFragment extends BaseListFragment implements AdapterView.OnItemClickListener {

	/**
	 * Latest first-page response from request 100 or 101; onRefreshStatus treats null as never
	 * loaded and retries.
	 */
	private HttpResultOrderListDomain orderListResult;
	/**
	 * Latest further-page response from request 102, read only for its list, actions and info.
	 */
	private HttpResultOrderListDomain moreOrderListResult;
	/**
	 * Orders shown by the adapter, package-visible so RemainTimeHandler can compute each countdown
	 * from end_time and phone_time by position.
	 */
	List<MyOrderDomain> orderList;
	/**
	 * Page-level actions of the latest response; loadMore looks up the next-page link here.
	 */
	private List<ActionDomain> actions;
	private OrderAdapter adapter;
	private int screenWidth;
	private int margin;
	/**
	 * Side length in pixels of one goods thumbnail, set in initViews so that four thumbnails with
	 * their right margins fit one row.
	 */
	private int itemSize;
	private LinearLayout.LayoutParams itemLayoutParams;

	/**
	 * Countdown view for each unpaid order, keyed by list position; getView creates one on first
	 * draw and RemainTimeHandler rewrites its text every tick. Cleared on each first-page load,
	 * since positions then refer to a new list.
	 */
	Map<Integer, View> remainTimeViews = new HashMap<Integer, View>();

	/**
	 * Reposts message 0 to itself every second once applyResult starts it; applyResult removes
	 * message 0 first so only one chain runs.
	 */
	Handler timerHandler = new RemainTimeHandler(this);
	/**
	 * List endpoint for the first page; stays null when the no-argument constructor is used.
	 */
	private String url;

	public OrderListFragment() {
	}

	public OrderListFragment(String url) {
		this.url = url;
	}

	/**
	 * Reloads the first page behind the full-screen loading view as request 100, so a failure
	 * calls showLoadingView(false) in handleHttpResult.
	 */
	@Override
	protected void onRetry() {
		showLoadingView(true);
		resetLoadState();
		HttpRequester.get(HttpResultOrderListDomain.class, url, this, 100);

	}

	@Override
	protected void initViews() {
		super.initViews();
		listView.setOnItemClickListener(this);

		listView.setCacheColorHint(Color.TRANSPARENT);

		screenWidth = ViewTool.getWidth(getActivity());
		margin = ViewTool.dip2px(context, 10.0F);
		// With a 1080 px screen and a 30 px margin, (1080 - 30) / 4 = 262 by integer division,
		// minus 30 gives 232 px per thumbnail.
		itemSize = (screenWidth - margin) / 4 - margin;
		itemLayoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
		itemLayoutParams.setMargins(0, 0, margin, 0);

	}

	/**
	 * Applies a successful first-page response: replaces actions and orders, drops cached
	 * countdown views, stamps load times, redraws, then restarts the timer.
	 */
	protected void applyResult() {
		actions = orderListResult.data.actions;
		orderList = orderListResult.data.list;
		remainTimeViews.clear();
		updatePhoneTimes(orderList);

		updateList(true);

		timerHandler.removeMessages(0);
		// sendEmptyMessageAtTime takes an uptime instant; 1000 ms of uptime has already passed, so
		// the first tick runs as soon as the main looper reaches it and later ticks follow every
		// second.
		timerHandler.sendEmptyMessageAtTime(0, 1000);
	}

	private void updatePhoneTimes(List<MyOrderDomain> orderList) {
		// Uptime is used rather than wall time, so changing the device clock does not shift the
		// countdown. A null list (no orders) has nothing to stamp.
		if (orderList == null) {
			return;
		}
		// Every order in one call gets the same stamp, so their countdowns advance together from
		// this moment.
		long timeNow = SystemClock.uptimeMillis();
		for (MyOrderDomain orderDomain : orderList) {
			orderDomain.phone_time = timeNow;
		}
	}

	/**
	 * Binds orderList to the list: the adapter is created once and afterwards only notified;
	 * isAnimation is not read here.
	 */
	protected void updateList(boolean isAnimation) {

		// Null becomes an empty list so the adapter's getCount never reads null.
		if (orderList == null) {
			orderList = new ArrayList<MyOrderDomain>();
		}
		// With no orders only the empty message is shown; no adapter is created or notified.
		if (orderList.size() == 0) {
			showEmptyMessage("暂无订单");
		} else {
			if (null == adapter) {
				adapter = new OrderAdapter();
				listView.setAdapter(adapter);
			} else {
				// The adapter may have been detached from listView, so it is set again before
				// notifying.
				if (listView.getAdapter() == null) {
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onRefreshStatus(boolean showProgress) {
		// Re-fetches the first page when nothing has loaded yet or a visible refresh is asked for;
		// the base class refresh runs in both cases.
		if (orderListResult == null || showProgress) {
			onRetry();
		}
		super.onRefreshStatus(showProgress);
	}

	@Override
	protected void loadMore() {
		// The next-page link comes from the latest page's actions, so each successful request 102
		// advances it; without one no request is sent.
		ActionDomain nextAction = ActionConstants.findActionByRel(actions, ActionConstants.nextTag);

		if (nextAction != null) {
			HttpRequester.get(HttpResultOrderListDomain.class, nextAction.href, this, 102);
		}
	}

	/**
	 * Reloads the first page as request 101 without the loading view; a successful action request
	 * 15 also lands here.
	 */
	@Override
	protected void loadData() {
		HttpRequester.get(HttpResultOrderListDomain.class, url, this, 101);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opening an order follows that order's own action through PageNavigator.
		MyOrderDomain itemOrder = adapter.getOrder(position);
		PageNavigator.handleAction(getActivity(), itemOrder.action);
	}

	@Override
	public void handleHttpResult(int requestStatus, int httpRequestType, Object result) {
		// Progress dialog, loading view and the loading indicator are cleared for every response,
		// whatever its type or outcome.
		dismissProgressDialog();
		hideLoadingView();
		finishLoading(true);
		// Status 1 means the request completed with a parsed body; api_status == 1 inside it means
		// the server accepted it.
		if (requestStatus == 1) {
			switch (httpRequestType) {
			// On a rejected type 100 the loading view is shown with false, while type 101 only
			// shows the toast, so an already shown list stays.
			case 100:
				orderListResult = (HttpResultOrderListDomain) result;
				if (orderListResult.api_status == 1) {
					applyResult();
				} else {
					showLoadingView(false);
					showToast(orderListResult.info);
				}
				break;
			case 102:
				moreOrderListResult = (HttpResultOrderListDomain) result;
				if (moreOrderListResult.api_status == 1) {
					List<MyOrderDomain> newOrders = moreOrderListResult.data.list;
					// actions is replaced even when the page is empty, so the next-page link
					// always matches the newest response.
					actions = moreOrderListResult.data.actions;
					// A non-empty page is stamped and appended; an empty or null list ends paging
					// through setHasMoreData(false).
					if (newOrders != null && newOrders.size() > 0) {
						updatePhoneTimes(newOrders);
						orderList.addAll(newOrders);
						adapter.notifyDataSetChanged();
					} else {
						setHasMoreData(false);
					}
				} else {
					setLoadMoreError(true);
					showToast(moreOrderListResult.info);
				}
				break;
			case 101:
				orderListResult = (HttpResultOrderListDomain) result;
				if (orderListResult.api_status == 1) {
					applyResult();
				} else {
					showToast(orderListResult.info);
				}
				break;
			// An accepted order action reloads the list; the server's info message is shown in
			// both outcomes.
			case 15:
				HttpResultDomain actionResult = (HttpResultDomain) result;
				if (actionResult.api_status == 1) {
					loadData();
				}
				showToast(actionResult.info);
				break;
			// Accepted buy again opens the main tab page on its cart and closes the current
			// activity; the info toast follows either way.
			case 13:
				HttpResultDomain buyAgainResult = (HttpResultDomain) result;
				if (buyAgainResult.api_status == 1) {
					Intent intent = new Intent(context, MainTabActivity.class);
					intent.putExtra(AppState.startActivityExtra, AppState.toCartExtra);
					IntentTool.startActivity(context, intent);
					getActivity().finish();
				}
				showToast(buyAgainResult.info);
			}
		} else {
			// Failed requests: first-page and further-page loads restore their own indicators,
			// then PageNavigator reports the error.
			if (httpRequestType == 100) {
				showLoadingView(false);
			} else if (httpRequestType == 102) {
				setLoadMoreError(true);
			}
			PageNavigator.handleError(context, requestStatus, result);
		}
	}

	/**
	 * Adapter over orderList with one row per order; each getView rebuilds the row's goods groups,
	 * while countdown views come from remainTimeViews.
	 */
	class OrderAdapter extends BaseAdapter {
		// Outer fragment, reached by the item click listeners
		final OrderListFragment fragment = OrderListFragment.this;

		@Override
		public Object getItem(int position) {
			return getOrder(position);
		}

		@Override
		public int getCount() {
			// Reads orderList directly; updateList has replaced null with an empty list before
			// this adapter exists.
			return orderList.size();
		}

		public MyOrderDomain getOrder(int position) {
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final MyOrderDomain order = orderList.get(position);
			OrderItemHolder holder = null;
			// Rows reuse the holder stored as the view tag; a recycled view without a tag is
			// replaced by a fresh inflation.
			if ((convertView == null) || (convertView.getTag() == null)) {
				holder = new OrderItemHolder();
				convertView = inflater.inflate(R.layout.item_order_myorder, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder); // 绑定ViewHolder对象
			} else {
				holder = (OrderItemHolder) convertView.getTag();
			}

			// Concatenating with an empty string turns order_no into text whatever its type, and a
			// null shows as the word null.
			holder.orderNoText.setText("" + order.order_no);
			
			// Only status_value 1 gets a countdown; its view is built once per position and reused
			// so RemainTimeHandler keeps updating the same TextView.
			if(order.order_status != null && order.order_status.status_value == 1){
				//未支付的需要显示支付剩余时间
				if(!remainTimeViews.containsKey(position)){
					Long time = SystemClock.uptimeMillis();
					// end_time is treated as seconds left at load time, minus whole seconds
					// elapsed since phone_time: end_time 900 with 30,000 ms of uptime since
					// loading gives 900 - 30 = 870.
					Long remainTime = order.end_time - (time - order.phone_time)/1000;
					
					View timeView = inflater.inflate(R.layout.include_topay_layout, null);
					TextView timeText = (TextView)timeView.findViewById(R.id.tv_remain_time);
					// An expired order shows zero rather than a negative time.
					if(remainTime <= 0){
						remainTime = 0l;
					}
					timeText.setText(TimeFormatter.formatMinuteSecond(remainTime)+" 去付款");
					remainTimeViews.put(position, timeView);
				}
				holder.toPayLayout.removeAllViews();
				View timeLayout = remainTimeViews.get(position);
				// A view can have only one parent, and a cached countdown may still sit in another
				// recycled row's layout, so it is detached before being added here.
				if(timeLayout.getParent() != null){
					((ViewGroup)timeLayout.getParent()).removeView(timeLayout);
				}
				holder.toPayLayout.addView(timeLayout);
			}

			// 订单列表的温馨提示显示与否
			if ((order.notice_info != null) && !"".equals(order.notice_info.trim())) {
				holder.promptText.setVisibility(View.VISIBLE);
				holder.promptText.setText(order.notice_info);
			} else {
				holder.promptText.setVisibility(View.GONE);
			}
			
			// Discount and fee lines hide only for the exact string 0; any other value, including
			// 0.00 or null, stays visible with its text.
			holder.discountPriceText.setVisibility("0".equals(order.sale_amount)?View.GONE:View.VISIBLE);
			holder.discountPriceText.setText("优惠: ￥"+order.sale_amount);

			holder.runFeeText.setVisibility("0".equals(order.distribution_fee)?View.GONE:View.VISIBLE);
			holder.runFeeText.setText("(含跑腿费￥"+order.distribution_fee+")");
				
			// When pay_price_text is blank the label is left unchanged.
			if (order.pay_price_text != null && !"".equals(order.pay_price_text.trim())) {
				holder.payTextView.setText(order.pay_price_text + ":");
			}
			holder.payPriceText.setText("￥" + order.pay_price);

			// 根据bean对象里的actions判断按钮是否显示
			ActionDomain payingActionD = ActionConstants.findActionByRel(order.actions, ActionConstants.payingOrderRoute);
			ActionDomain buyAgainActionD = ActionConstants.findActionByRel(order.actions, ActionConstants.buyAgainRoute);
			ActionDomain orderGoodsListActionD = ActionConstants.findActionByRel(order.actions, ActionConstants.orderGoodsListRoute);
			ActionDomain orderTrackActionD = ActionConstants.findActionByRel(order.actions, ActionConstants.orderTrackRoute);
			ActionDomain confirmReceivesActionD = ActionConstants.findActionByRel(order.actions, ActionConstants.confirmReceivesRoute);

			// Each control is visible only when its action is present; the listeners below are
			// attached either way.
			if (payingActionD == null) {
				holder.toPayLayout.setVisibility(View.GONE);
			} else {
				holder.toPayLayout.setVisibility(View.VISIBLE);
			}

			if (buyAgainActionD == null) {
				holder.buyAgainButton.setVisibility(View.GONE);
			} else {
				holder.buyAgainButton.setVisibility(View.VISIBLE);
			}

			if (orderGoodsListActionD == null) {
				holder.opinionButton.setVisibility(View.GONE);
			} else {
				holder.opinionButton.setVisibility(View.VISIBLE);
			}

			if (orderTrackActionD == null) {
				holder.orderTrackButton.setVisibility(View.GONE);
			} else {
				holder.orderTrackButton.setVisibility(View.VISIBLE);
			}

			if (confirmReceivesActionD == null) {
				holder.confirmButton.setVisibility(View.GONE);
			} else {
				holder.confirmButton.setVisibility(View.VISIBLE);
			}

			// New listeners on every bind capture this row's order and actions, so a recycled row
			// fires for the order it now shows.
			holder.toPayLayout.setOnClickListener(new OrderListPayClickListener(this, payingActionD, order));
			holder.buyAgainButton.setOnClickListener(new OrderListBuyAgainClickListener(this, order, buyAgainActionD));
			holder.opinionButton.setOnClickListener(new OpenOpinionListener(this, orderGoodsListActionD));
			holder.confirmButton.setOnClickListener(new OrderListActionRequestListener(this, confirmReceivesActionD));
			holder.orderTrackButton.setOnClickListener(new OpenTrackListener(this, orderTrackActionD));

			String orderTypeText = "";
			OrderStatusDomain status = order.order_status;
			if (status != null) {
				// Status text is wrapped in a font tag with the server's color and rendered
				// through Html.fromHtml; a null status renders an empty string.
				orderTypeText = "<font color='" + status.color + "'>" + status.text + "</font>";
			}

			holder.orderTypeText.setText(Html.fromHtml(orderTypeText));

			// Goods are rebuilt from scratch on every bind, so no views from the previously shown
			// order remain.
			holder.goodsListLayout.removeAllViews();
			List<MyOrderDomain.OrderGoodsGroupDomain> groupList = order.goods_list;
			if (groupList != null) {
				for (MyOrderDomain.OrderGoodsGroupDomain group : groupList) {
					addGoodsGroup(holder.goodsListLayout, group);
				}
			}

			return convertView;
		}

		/**
		 * Buy again with presale goods opens BalanceCenterActivity with the action and a buy-again
		 * flag; otherwise the action's href is requested directly as type 13 behind a progress
		 * dialog. Nothing happens when the order, its goods list or the action is null.
		 */
		protected void buyAgain(MyOrderDomain order, final ActionDomain actionDomain) {
			if (order != null && order.goods_list != null && actionDomain != null) {
				boolean hasPresale = false;
				for (MyOrderDomain.OrderGoodsGroupDomain storeDomain : order.goods_list) {
					// A missing store group or goods list is skipped, as the rows skip it.
					if (storeDomain == null || storeDomain.goodsList == null) {
						continue;
					}
					for (OrderGoodsDomain goods : storeDomain.goodsList) {
						// One presale item anywhere in the order is enough to choose the balance
						// page.
						if (goods != null && goods.is_presale == 1) {
							hasPresale = true;
						}
					}
				}

				if (hasPresale) {
					Intent intent = new Intent(getActivity(), BalanceCenterActivity.class);
					intent.putExtra("extra_buy_again", true);
					intent.putExtra(AppState.actionDomainExtra, actionDomain);
					IntentTool.startActivity(getActivity(), intent);
				} else {
					showDialog();
					HttpRequester.get(HttpResultDomain.class, actionDomain.href, OrderListFragment.this, 13);
				}
			}
		}

		/**
		 * Builds one store group: a title row shown only for a non-blank store name, then a
		 * single-goods layout for one item or a thumbnail grid for more; null or empty goods add
		 * only the group shell.
		 */
		private void addGoodsGroup(LinearLayout goodsListLayout, MyOrderDomain.OrderGoodsGroupDomain group) {
			if (group != null) {
				List<OrderGoodsDomain> goodsList = group.goodsList;
				String store_name = group.store_name;
				View groupView = inflater.inflate(R.layout.item_order_goods_group, null);
				TextView storeNamText = (TextView) groupView.findViewById(R.id.tv_group_name);
				LinearLayout titleLayout = (LinearLayout) groupView.findViewById(R.id.ll_group_title);
				ViewGroup itemGroupLayout = (ViewGroup) groupView.findViewById(R.id.ll_goods_list);
				if (store_name == null || "".equals(store_name.trim())) {
					titleLayout.setVisibility(View.GONE);
				} else {
					titleLayout.setVisibility(View.VISIBLE);
					storeNamText.setText(store_name);
				}

				itemGroupLayout.removeAllViews();
				if (goodsList != null) {
					int size = goodsList.size();
					if (size == 1) {
						addSingleGoods(itemGroupLayout, goodsList);
					} else if (size > 1) {
						addManyGoods(itemGroupLayout, goodsList);
					}
				}

				goodsListLayout.addView(groupView);
			}
		}

		/**
		 * Detailed row for a group holding exactly one item: name, quantity, price, presale,
		 * stockout and free markers, an activity label and the picture at the shared thumbnail
		 * size.
		 */
		public void addSingleGoods(ViewGroup itemGroupLayout, List<OrderGoodsDomain> goodsList) {
			OrderGoodsDomain goods = goodsList.get(0);
			View singleGoodsItem = inflater.inflate(R.layout.item_order_goods_single, null);
			ImageView goodsImaView = (ImageView) singleGoodsItem.findViewById(R.id.iv_goods_imge);
			View goodsImageFrame = singleGoodsItem.findViewById(R.id.fl_goods_image);
			View stockoutFrame = singleGoodsItem.findViewById(R.id.fl_stockout);
			View presaleTag = singleGoodsItem.findViewById(R.id.iv_tag_presale);
			TextView actityTag = (TextView) singleGoodsItem.findViewById(R.id.tv_goods_label);
			ImageView goodsFree = (ImageView) singleGoodsItem.findViewById(R.id.iv_goods_free);
			TextView goodsNameText = (TextView) singleGoodsItem.findViewById(R.id.tv_goods_name);
			TextView goodsNumberText = (TextView) singleGoodsItem.findViewById(R.id.tv_goods_num);
			TextView goodsPriceText = (TextView) singleGoodsItem.findViewById(R.id.tv_goods_price);

			if (goods.is_presale == 1) {
				presaleTag.setVisibility(View.VISIBLE);
			} else {
				presaleTag.setVisibility(View.GONE);
			}

			if (goods.is_stockout == 1) {
				stockoutFrame.setVisibility(View.VISIBLE);
			} else {
				stockoutFrame.setVisibility(View.GONE);
			}

			goodsNameText.setText(goods.goods_name);
			goodsNumberText.setText("数量：" + goods.goods_number);
			goodsPriceText.setText("￥" + goods.price);
			

			if (goods.is_free == 1) {
				goodsFree.setVisibility(View.VISIBLE);
			} else {
				goodsFree.setVisibility(View.GONE);
			}

			// The label starts hidden and only activity types 1, 2 and 4 show it, each with its
			// own background; type 4 is skipped for free goods, which already show the free
			// marker.
			actityTag.setVisibility(View.GONE);

			switch (goods.activity_type) {
			case 1:
				actityTag.setText("" + goods.activity_text);
				actityTag.setBackgroundColor(0xFFE9D001);
				actityTag.setVisibility(View.VISIBLE);
				break;
			case 2:
				actityTag.setText("" + goods.activity_text);
				actityTag.setBackgroundColor(0xFF8ACF41);
				actityTag.setVisibility(View.VISIBLE);
				break;
			case 4:
				if (goods.is_free != 1) {
					actityTag.setText("" + goods.activity_text);
					actityTag.setBackgroundColor(0xFFFF644F);
					actityTag.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

			goodsImageFrame.setLayoutParams(itemLayoutParams);
			// A missing picture leaves the image view as inflated.
			if (goods.picture != null) {
				bitmapUtils.display(goodsImaView, goods.picture.src);
			}

			itemGroupLayout.addView(singleGoodsItem);

		}

		/**
		 * Grid of up to eight thumbnails in two rows of four: with 6 goods, items 1 to 6 and both
		 * rows show while items 7 and 8 are gone; goods beyond the eighth are not shown.
		 */
		public void addManyGoods(ViewGroup itemGroupLayout, List<OrderGoodsDomain> goodsList) {
			View goodsLayout;
			int count = goodsList.size();

			// The grid is cached on the group layout's tag; addGoodsGroup inflates a fresh group
			// on each call, so this normally inflates a new grid.
			if (itemGroupLayout.getTag() == null) {
				GoodsManyHolder holder = new GoodsManyHolder();
				goodsLayout = inflater.inflate(R.layout.item_order_goods_many, null);
				ViewUtils.inject(holder, goodsLayout);
				goodsLayout.setTag(holder);
				itemGroupLayout.setTag(goodsLayout);
			} else {
				goodsLayout = (View) itemGroupLayout.getTag();
			}

			GoodsManyHolder holder = (GoodsManyHolder) goodsLayout.getTag();

			holder.goodsItem1.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
			holder.goodsItem2.setVisibility((count > 1) ? View.VISIBLE : View.GONE);
			holder.goodsItem3.setVisibility((count > 2) ? View.VISIBLE : View.GONE);
			holder.goodsItem4.setVisibility((count > 3) ? View.VISIBLE : View.GONE);
			holder.goodsItem5.setVisibility((count > 4) ? View.VISIBLE : View.GONE);
			holder.goodsItem6.setVisibility((count > 5) ? View.VISIBLE : View.GONE);
			holder.goodsItem7.setVisibility((count > 6) ? View.VISIBLE : View.GONE);
			holder.goodsItem8.setVisibility((count > 7) ? View.VISIBLE : View.GONE);

			holder.groupFirst.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
			// The second row is needed only from the fifth item on.
			holder.groupSecond.setVisibility((count > 4) ? View.VISIBLE : View.GONE);

			View itemView = null;
			// Fills slots in order, mapping index i to goodsItem i+1.
			for (int i = 0; i < count && i < 8; i++) {
				OrderGoodsDomain domain = goodsList.get(i);
				switch (i) {
				case 0:
					itemView = holder.goodsItem1;
					break;
				case 1:
					itemView = holder.goodsItem2;
					break;
				case 2:
					itemView = holder.goodsItem3;
					break;
				case 3:
					itemView = holder.goodsItem4;
					break;
				case 4:
					itemView = holder.goodsItem5;
					break;
				case 5:
					itemView = holder.goodsItem6;
					break;
				case 6:
					itemView = holder.goodsItem7;
					break;
				case 7:
					itemView = holder.goodsItem8;
					break;
				}
				bindGoodsItem(itemView, domain);
			}
			itemGroupLayout.addView(goodsLayout);
		}

		/**
		 * Binds one grid thumbnail: presale and stockout markers, the picture when present, and
		 * the shared square size from initViews.
		 */
		private void bindGoodsItem(View view, OrderGoodsDomain domain) {
			ImageView goodsImage = (ImageView) view.findViewById(R.id.iv_goods_imge);
			ImageView presaleTag = (ImageView) view.findViewById(R.id.iv_tag_presale);
			View stockoutFrame = view.findViewById(R.id.fl_stockout);

			if (domain.is_presale == 1) {
				presaleTag.setVisibility(View.VISIBLE);
			} else {
				presaleTag.setVisibility(View.GONE);
			}

			if (domain.is_stockout == 1) {
				stockoutFrame.setVisibility(View.VISIBLE);
			} else {
				stockoutFrame.setVisibility(View.GONE);
			}
			
			if (domain.picture != null) {
				bitmapUtils.display(goodsImage, domain.picture.src);
			}
			view.setLayoutParams(itemLayoutParams);
		}

		/**
		 * Slots injected from item_order_goods_many: eight thumbnail containers and the two row
		 * layouts holding them.
		 */
		class GoodsManyHolder {
			@ViewInject(R.id.iv_goods_1)
			View goodsItem1;
			@ViewInject(R.id.iv_goods_2)
			View goodsItem2;
			@ViewInject(R.id.iv_goods_3)
			View goodsItem3;
			@ViewInject(R.id.iv_goods_4)
			View goodsItem4;
			@ViewInject(R.id.iv_goods_5)
			View goodsItem5;
			@ViewInject(R.id.iv_goods_6)
			View goodsItem6;
			@ViewInject(R.id.iv_goods_7)
			View goodsItem7;
			@ViewInject(R.id.iv_goods_8)
			View goodsItem8;
			@ViewInject(R.id.ll_goods_f)
			View groupFirst;
			@ViewInject(R.id.ll_goods_s)
			View groupSecond;
		}

		/**
		 * Row views injected by ViewUtils from item_order_myorder and stored as the row view's
		 * tag.
		 */
		class OrderItemHolder {

			@ViewInject(R.id.btn_buy_again)
			Button buyAgainButton;

			@ViewInject(R.id.tv_order_no)
			TextView orderNoText;

			@ViewInject(R.id.tv_prompt)
			TextView promptText;

			@ViewInject(R.id.tv_discount_price)
			TextView discountPriceText;

			@ViewInject(R.id.tv_pay_text)
			TextView payTextView;

			@ViewInject(R.id.tv_pay_price)
			TextView payPriceText;

			@ViewInject(R.id.btn_order_track)
			Button orderTrackButton;

			@ViewInject(R.id.btn_confirm)
			Button confirmButton;

			@ViewInject(R.id.ll_to_pay)
			LinearLayout toPayLayout;

			@ViewInject(R.id.btn_to_opinion)
			Button opinionButton;

			@ViewInject(R.id.tv_order_type)
			TextView orderTypeText;

			@ViewInject(R.id.tv_run_fee)
			TextView runFeeText;

			@ViewInject(R.id.ll_goods_list)
			LinearLayout goodsListLayout;
		}
	}
}
