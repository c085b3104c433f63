/*
 * Shows a paged goods list fetched from the href of the ActionDomain passed in the intent, with an
 * optional notice line and a two-level filter and sort panel. shouldLoadData reads the intent,
 * loadData wires the listeners and starts the first request, and each answer comes back through
 * handleHttpResult. First loads and refreshes go to bindGoods, which rebuilds goodsList, while
 * next pages are appended to it. The actions list of the latest answer is shared state:
 * loadMoreData looks up its next link there, and both bindGoods and page answers replace it.
 * Choosing a filter or sort entry swaps the current action for that entry's action and restarts
 * from the first page, so the panel entries then come from the new answer.
 */
package com.valneria.daigou.ui.acitivty.goods;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.categroy.FilterDomain;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.valneria.daigou.domain.http.service.goodslist.HttpResultGoodsListDomain;
import com.valneria.daigou.ui.acitivty.base.BaseListFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表：公告、筛选与排序、分页加载。 Request codes: 100 first load (also after a filter or sort
 * choice), 101 pull-to-refresh, 102 next page. A searched list sends its keyword with every request.
 */
public class GoodsListActivity extends BaseListFragmentActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	@ViewInject(R.id.tv_top_info)
	TextView noticeText;
	@ViewInject(R.id.layout_sort)
	View filterBar;
	@ViewInject(R.id.tv_category)
	TextView filterButton;
	@ViewInject(R.id.tv_sort)
	TextView sortButton;
	@ViewInject(R.id.rl_shade_view)
	View filterPanel;
	@ViewInject(R.id.lv_left)
	ListView leftListView;
	@ViewInject(R.id.lv_right)
	ListView rightListView;

	/**
	 * The list endpoint: it starts as the intent's action and is replaced by each chosen filter or
	 * sort entry, so first loads and refreshes use the latest choice.
	 */
	ActionDomain action;
	private String title;
	private String searchText;
	/**
	 * Returned by shouldLoadData; false when the intent does not set extra_isload.
	 */
	private boolean isLoad;

	private HttpResultGoodsListDomain goodsResult;
	private List<GoodsDomain> goodsList;
	private List<ActionDomain> actions;
	private GoodsAdapter adapter;

	/**
	 * Taken from the latest first-load or refresh answer; null when the answer has none, which
	 * hides the matching button.
	 */
	private List<FilterDomain.Filter_Sort> filterItems;
	private List<FilterDomain.Filter_Sort> sortItems;
	/** the entries the filter panel shows now: filter or sort */
	private List<FilterDomain.Filter_Sort> leftItems;
	/**
	 * Sub-entries of the left entry tapped last; reset to null each time the panel is reopened, so
	 * right-list positions index the list that list shows.
	 */
	private List<FilterDomain.Filter_Sort> rightItems;
	/**
	 * Records which button opened the panel; it decides which button label chooseFilter changes
	 * and whether a button tap closes or switches the panel.
	 */
	private boolean showingSort;

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_goodslist);
	}

	@Override
	protected boolean shouldLoadData() {
		Intent intent = getIntent();
		action = (ActionDomain) intent.getSerializableExtra(AppState.actionDomainExtra);
		title = intent.getStringExtra("extra_title");
		searchText = intent.getStringExtra(AppState.searchTextExtra);
		isLoad = intent.getBooleanExtra("extra_isload", false);
		// The action is required: without it the activity finishes before anything loads, so later
		// methods use action without a null check.
		if (action == null) {
			finish();
			return false;
		}
		return isLoad;
	}

	@Override
	protected void loadData() {
		// An explicit title, such as the search keyword, wins; otherwise the action's page_title
		// is used, and failing that the fixed fallback.
		if (TextUtils.isEmpty(title)) {
			title = TextUtils.isEmpty(action.page_title) ? "商品列表" : action.page_title;
		}
		PageNavigator.setTitleWithBack(this, title, null);
		filterButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		filterPanel.setOnClickListener(this);
		leftListView.setOnItemClickListener(this);
		rightListView.setOnItemClickListener(this);
		// The first request takes the same path as a retry after a failure.
		onRetry();
	}

	/**
	 * Every request type uses this map, so a filter or sort choice on a searched list still sends
	 * the keyword; the map is empty when there is no search text.
	 */
	private Map<String, String> requestParams() {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(searchText)) {
			params.put("keyword", searchText);
		}
		return params;
	}

	@Override
	protected void onRetry() {
		showReload(true);
		actions = null; // the old list's next page must not be added to the new one
		resetLoadState();
		// With code 100, a failed answer also switches the screen to the reload state instead of
		// only showing a toast.
		HttpRequester.getWithParams(HttpResultGoodsListDomain.class, action.href, requestParams(), this, 100);
	}

	@Override
	protected void refreshData() {
		// The current rows stay on screen until the answer arrives; bindGoods then replaces
		// goodsList as a whole, so any pages appended so far are dropped.
		HttpRequester.getWithParams(HttpResultGoodsListDomain.class, action.href, requestParams(), this, 101);
	}

	@Override
	protected void loadMoreData() {
		// The next link is taken from the last answer's actions; when none is found, the list is
		// marked as having no more data and nothing is requested.
		ActionDomain nextAction = ActionConstants.findActionByRel(actions, ActionConstants.nextTag);
		if (nextAction == null) {
			setHasMoreData(false);
		} else {
			HttpRequester.getWithParams(HttpResultGoodsListDomain.class, nextAction.href, requestParams(), this, 102);
		}
	}

	/**
	 * Rebuilds the screen from goodsResult: a fresh goodsList replaces appended pages, actions
	 * decides whether paging goes on, and the filter bar shows only when it has entries. A missing
	 * data block is handled like an empty answer: no goods, no notice and no bar.
	 */
	protected void bindGoods() {
		HttpResultGoodsListDomain.DataDomain data = goodsResult.data;
		goodsList = data == null ? null : data.list;
		if (goodsList == null) {
			// Never left null, since page answers call addAll on it and the adapter indexes it.
			goodsList = new ArrayList<GoodsDomain>();
		}
		actions = data == null ? null : data.actions;
		setHasMoreData(ActionConstants.findActionByRel(actions, ActionConstants.nextTag) != null);

		String notice = data == null ? null : data.notice_text;
		if (TextUtils.isEmpty(notice)) {
			noticeText.setVisibility(View.GONE);
		} else {
			noticeText.setText(notice);
			noticeText.setVisibility(View.VISIBLE);
		}

		FilterDomain filterSorting = data == null ? null : data.filter_sorting;
		filterItems = filterSorting == null ? null : filterSorting.filter;
		sortItems = filterSorting == null ? null : filterSorting.sort;
		// Each button hides on its own when its list is null or empty, and the bar hides only when
		// both lists are; for example, filters present with no sort entries leave a bar holding
		// just the filter button.
		filterButton.setVisibility(isEmpty(filterItems) ? View.GONE : View.VISIBLE);
		sortButton.setVisibility(isEmpty(sortItems) ? View.GONE : View.VISIBLE);
		filterBar.setVisibility(isEmpty(filterItems) && isEmpty(sortItems) ? View.GONE : View.VISIBLE);

		if (goodsList.size() == 0) {
			showEmptyMessage("暂无商品");
		} else {
			hideEmptyView();
		}
		// The adapter is created once and reads the goodsList field on every call, so later
		// answers only need a change notification even though goodsList is a new list object.
		if (adapter == null) {
			adapter = new GoodsAdapter();
			listView.setAdapter(adapter);
			// Taps on goods rows reach onItemClick through its last branch.
			listView.setOnItemClickListener(this);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * Opens the panel with the filter or the sort entries; a second tap on the same entry closes it.
	 */
	private void toggleFilterPanel(boolean sort) {
		// The panel closes only when it is open with the same kind of entries; a tap on the other
		// button while it is open switches the content instead.
		if (filterPanel.getVisibility() == View.VISIBLE && showingSort == sort) {
			filterPanel.setVisibility(View.GONE);
			return;
		}
		showingSort = sort;
		leftItems = sort ? sortItems : filterItems;
		// A new adapter each time, so the left list shows exactly the chosen kind of entries.
		leftListView.setAdapter(new FilterAdapter(leftItems));
		rightItems = null;
		rightListView.setVisibility(View.GONE);
		filterPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Loads the list of the chosen entry; its answer brings the new filter and sort entries.
	 */
	private void chooseFilter(FilterDomain.Filter_Sort item) {
		// The panel closes even for an entry without an action; in that case the label and the
		// list stay as they were.
		filterPanel.setVisibility(View.GONE);
		if (item.action != null) {
			(showingSort ? sortButton : filterButton).setText(item.name);
			// Replacing action before onRetry makes the first page, and every later refresh, use
			// the entry's href.
			action = item.action;
			onRetry();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_category:
			toggleFilterPanel(false);
			break;
		case R.id.tv_sort:
			toggleFilterPanel(true);
			break;
		case R.id.rl_shade_view:
			filterPanel.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Three lists share this listener and are told apart by identity.
		if (parent == leftListView) {
			FilterDomain.Filter_Sort item = leftItems.get(position);
			// A leaf entry is applied at once; an entry with sub-entries only fills the right
			// list, and the choice is then made there.
			if (isEmpty(item.sub_category)) {
				chooseFilter(item);
			} else {
				rightItems = item.sub_category;
				rightListView.setAdapter(new FilterAdapter(rightItems));
				rightListView.setVisibility(View.VISIBLE);
			}
		} else if (parent == rightListView) {
			chooseFilter(rightItems.get(position));
		} else {
			// getItemAtPosition is read from the list itself, and rows that hold no GoodsDomain
			// are ignored by the instanceof check.
			Object item = parent.getItemAtPosition(position);
			if (item instanceof GoodsDomain) {
				PageNavigator.handleAction(this,
						ActionConstants.findActionByRel(((GoodsDomain) item).actions, ActionConstants.redirectGoodsRoute));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open filter panel first, and only a second press leaves the screen.
		if (filterPanel != null && filterPanel.getVisibility() == View.VISIBLE) {
			filterPanel.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void handleHttpResult(int resultTag, int reqcode, Object response) {
		hideProgress();
		// Both completion calls are made whatever the request was, so neither pull indicator is
		// left running.
		if (pullRefreshListView != null) {
			pullRefreshListView.onPullDownRefreshComplete();
			pullRefreshListView.onPullUpRefreshComplete();
		}
		// Only resultTag 1 is parsed; any other tag resets the state of the matching request and
		// then goes to PageNavigator.handleError.
		if (resultTag == 1) {
			switch (reqcode) {
			case 100:
			case 101:
				HttpResultGoodsListDomain result = (HttpResultGoodsListDomain) response;
				if (result.api_status == 1) {
					goodsResult = result;
					bindGoods();
				} else {
					// A failed refresh keeps the rows on screen and only shows a toast; a failed
					// first load also switches to the reload state.
					if (reqcode == 100) {
						showReload(false);
					}
					showToast(result.info);
				}
				break;
			case 102:
				HttpResultGoodsListDomain moreResult = (HttpResultGoodsListDomain) response;
				if (moreResult.api_status == 1 && moreResult.data != null) {
					// actions is replaced even when the page is empty, so the next lookup uses
					// this page's links.
					actions = moreResult.data.actions;
					if (moreResult.data.list != null && moreResult.data.list.size() > 0) {
						goodsList.addAll(moreResult.data.list);
						adapter.notifyDataSetChanged();
						// Example: page 2 brings 20 goods with a next link, so 20 rows grow to 40
						// and paging continues; an empty page stops paging whatever links it has.
						setHasMoreData(ActionConstants.findActionByRel(actions, ActionConstants.nextTag) != null);
					} else {
						setHasMoreData(false);
					}
				} else {
					// A failed page leaves goodsList and actions unchanged, so the next
					// loadMoreData asks for the same page again.
					setLoadMoreError(true);
					showToast(moreResult.info);
				}
				break;
			}
		} else {
			// A failed refresh (code 101) needs nothing beyond the completion calls above and the
			// shared error handler.
			if (reqcode == 100) {
				showReload(false);
			} else if (reqcode == 102) {
				setLoadMoreError(true);
			}
			PageNavigator.handleError(context, resultTag, response);
		}
	}

	/**
	 * Draws goodsList rows, reusing recycled views through a holder stored in the view's tag.
	 */
	class GoodsAdapter extends BaseAdapter {

		class GoodsViewHolder {
			@ViewInject(R.id.iv_goods_item)
			ImageView goodsImage;
			@ViewInject(R.id.tv_name_item)
			TextView nameText;
			@ViewInject(R.id.tv_price_item)
			TextView priceText;
			@ViewInject(R.id.tv_market_price_item)
			TextView marketPriceText;
			@ViewInject(R.id.iv_order_item)
			View presaleTag;
			@ViewInject(R.id.fl_stockout)
			View stockoutView;
		}

		@Override
		public int getCount() {
			return goodsList == null ? 0 : goodsList.size();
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_goods_info, parent, false);
				holder = new GoodsViewHolder();
				ViewUtils.inject(holder, convertView);
				// Set once at inflation, because the paint flags stay with the recycled view;
				// setFlags replaces the flags, leaving only strike-through and anti-aliasing.
				holder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}

			GoodsDomain goods = goodsList.get(position);
			holder.nameText.setText(goods.goods_name);
			// The formatted price_text is preferred, with the raw price as fallback.
			holder.priceText.setText(TextUtils.isEmpty(goods.price_text) ? goods.price : goods.price_text);
			holder.marketPriceText.setText(goods.market_price_text);
			holder.presaleTag.setVisibility(goods.is_presale == 1 ? View.VISIBLE : View.GONE);
			holder.stockoutView.setVisibility(goods.is_stockout == 1 ? View.VISIBLE : View.GONE);
			// Reset to the placeholder first, so a recycled row does not keep the previous goods'
			// picture when this goods has no picture source.
			holder.goodsImage.setImageResource(R.drawable.iv_defalut_image);
			if (goods.picture != null && !TextUtils.isEmpty(goods.picture.src)) {
				bitmapUtils.display(holder.goodsImage, goods.picture.src);
			}
			return convertView;
		}
	}

	/**
	 * Rows of one panel column; a null list gives zero rows.
	 */
	class FilterAdapter extends BaseAdapter {
		private final List<FilterDomain.Filter_Sort> items;

		FilterAdapter(List<FilterDomain.Filter_Sort> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_food_filter, parent, false);
			}
			FilterDomain.Filter_Sort item = items.get(position);
			((TextView) convertView.findViewById(R.id.tv_filter_name)).setText(item.name);
			TextView countText = (TextView) convertView.findViewById(R.id.tv_filter_count);
			// Counts of zero or less show blank: 12 shows "12", 0 shows nothing.
			countText.setText(item.goods_number > 0 ? String.valueOf(item.goods_number) : "");
			return convertView;
		}
	}
}
