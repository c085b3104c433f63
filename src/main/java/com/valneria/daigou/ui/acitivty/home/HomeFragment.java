/*
 * Builds the home tab as one ListView: its header holds the ad banner, a merchant entry and the
 * limited-time promotions, its rows are the hot goods, and its footer holds a view-more link.
 * onRefreshStatus calls onRetry only when the stored city id differs from the one last loaded, and
 * showHomePage draws the answer to request 100 and also sets the shared cart count. More hot goods
 * come through LoadMoreHelper as request 101 and are appended to hotGoods, which HotGoodsAdapter
 * reads directly. The listeners are separate classes that take this fragment, and the static
 * locationChanged flag is raised when the city changes after a first load.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.home.Item_Hot_errand;
import com.valneria.daigou.domain.http.service.home.HttpResultHomePageDomain;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseFragment;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.business.ad.AdBanner;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: 广告、限时抢购、热门类别和热销商品列表
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set when the home page is loaded for a newly chosen city; CategoryFragment then reloads and
	 * clears it.
	 */
	public static boolean locationChanged = false;

	@ViewInject(R.id.tv_location_name)
	TextView locationName;
	@ViewInject(R.id.listView)
	ListView listView;
	@ViewInject(R.id.iv_move_top)
	View moveTopButton;

	// 广告
	View sideLayout;
	private LinearLayout bannerLayout;
	// 热门类别: 商家自营
	private View merchantLayout;
	private TextView merchantName;
	// 限时抢购
	private View limitedModule;
	private LinearLayout limitedLayout;
	private TextView hotTitle;
	// 查看更多
	private View moreView;

	/**
	 * The last answer to request 100, kept even when its status is a failure.
	 */
	HttpResultHomePageDomain homePageResult;
	HotGoodsAdapter hotGoodsAdapter;
	/**
	 * The same list object for the fragment's whole life: it is cleared and refilled on a full
	 * load and appended to on next pages, so the adapter never needs a new list.
	 */
	List<Item_Hot_errand> hotGoods = new ArrayList<Item_Hot_errand>();
	LoadMoreHelper loadMoreHelper = new LoadMoreHelper();
	float lastTouchY;
	boolean animateHotGoods = false;
	// 已加载首页的城市id
	private String cityId;

	@Override
	protected View createView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_main_home, null);
		return rootView;
	}

	@Override
	protected void initViews() {
		// The header views are looked up once here and then filled by showHomePage on each load.
		View headerView = inflater.inflate(R.layout.header_home, null);
		sideLayout = headerView.findViewById(R.id.fl_side);
		bannerLayout = (LinearLayout) headerView.findViewById(R.id.ll_header);
		merchantLayout = headerView.findViewById(R.id.ll_shangjiaziyin);
		merchantName = (TextView) headerView.findViewById(R.id.tv_shangjiaziyin);
		limitedModule = headerView.findViewById(R.id.ll_limited_module);
		limitedLayout = (LinearLayout) headerView.findViewById(R.id.ll_limited_buy);
		hotTitle = (TextView) headerView.findViewById(R.id.tv_hot_title);
		headerView.findViewById(R.id.btn_close_side).setOnClickListener(new HideBannerClickListener(this));
		merchantLayout.setOnClickListener(new HotMerchantClickListener(this));

		View footerView = inflater.inflate(R.layout.footer_home, null);
		moreView = footerView.findViewById(R.id.more);
		hotGoodsAdapter = new HotGoodsAdapter();
		// The view-more listener is handed the adapter rather than the fragment.
		moreView.setOnClickListener(new ViewMoreClickListener(hotGoodsAdapter));

		// Header and footer are added before setAdapter, which older Android versions require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(hotGoodsAdapter);
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnTouchListener(new ScrollDirectionTouchListener(this));
		moveTopButton.setOnClickListener(new ScrollToTopClickListener(this));
	}

	@Override
	protected void onRetry() {
		// The city name is read from preferences on every call, so the label shows the latest
		// choice even when no home action is stored.
		locationName.setText(SharedPreferencesTool.getSharedPreferences(context, StoragePaths.cityNameKey, ""));
		ActionDomain action = commDBDAO.findAction(ActionConstants.homePageRoute);
		// Without a stored homePageRoute action nothing is requested and no loading view is shown.
		if (action != null) {
			showLoadingView(true);
			HttpRequester.get(HttpResultHomePageDomain.class, action.href, this, 100);
		}
	}

	/**
	 * The page is loaded the first time the tab shows, and again when another city has been chosen
	 * (CitySelectActivity, or the location dialog of MainTabActivity).
	 */
	@Override
	public void onRefreshStatus(boolean state) {
		// Example: on the first show cityId is null and the stored id is "A", so the page loads
		// without raising locationChanged; after the user picks "B", the next call raises the flag
		// and loads again.
		String selectedCityId = SharedPreferencesTool.getSharedPreferences(context, StoragePaths.cityIdKey, "");
		if (!selectedCityId.equals(cityId)) {
			if (cityId != null) {
				locationChanged = true;
			}
			// cityId is updated before the request returns, so later calls for the same city do
			// not request again, whatever the answer was.
			cityId = selectedCityId;
			onRetry();
		}
		super.onRefreshStatus(state);
	}

	/**
	 * 显示首页数据
	 */
	private void showHomePage() {
		// data is non-null here: handleHttpResult calls this only after checking it.
		HttpResultHomePageDomain.DataDomain data = homePageResult.data;
		// The home page carries the cart count, so the tab badge shows without a cart request.
		AppState.cartCount = data.cart_goods_count;
		if (getActivity() instanceof MainTabActivity) {
			((MainTabActivity) getActivity()).updateCartBadge();
		}

		// Each section is cleared or hidden before it is filled, so a load for another city leaves
		// nothing from the previous one.
		bannerLayout.removeAllViews();
		if (data.ad != null && data.ad.size() > 0) {
			// The banner is built from a new ArrayList of the ad images and attached into the
			// emptied layout; the side frame shows only when there are ads.
			new AdBanner(context, new ArrayList<ImageDomain>(data.ad), new ActionCallbackListener(this)).attach(bannerLayout);
			sideLayout.setVisibility(View.VISIBLE);
		} else {
			sideLayout.setVisibility(View.GONE);
		}

		if (data.hot_category != null && data.hot_category.merchant_sold != null) {
			merchantName.setText(data.hot_category.merchant_sold.name);
			merchantLayout.setVisibility(View.VISIBLE);
		} else {
			merchantLayout.setVisibility(View.GONE);
		}

		limitedLayout.removeAllViews();
		if (data.hot_promotion != null && data.hot_promotion.size() > 0) {
			for (HttpResultHomePageDomain.DataDomain.Hot_promotion promotion : data.hot_promotion) {
				addLimitedItem(promotion);
			}
			limitedModule.setVisibility(View.VISIBLE);
		} else {
			limitedModule.setVisibility(View.GONE);
		}

		// Cleared even when the answer has no hot_errands, which leaves the hot list empty.
		hotGoods.clear();
		if (data.hot_errands != null) {
			hotTitle.setText(data.hot_errands.title);
			if (data.hot_errands.list != null) {
				hotGoods.addAll(data.hot_errands.list);
			}
		}
		// The next link comes from the page-level actions; a null result means scrolling will not
		// load more.
		loadMoreHelper.nextAction = ActionConstants.findActionByRel(data.actions, ActionConstants.nextTag);
		hotGoodsAdapter.notifyDataSetChanged();
		// The footer link follows view_more, separately from whether a next page exists.
		moreView.setVisibility(data.view_more != null ? View.VISIBLE : View.GONE);
	}

	/**
	 * 添加一个限时抢购商品，点击时执行它的action
	 */
	private void addLimitedItem(HttpResultHomePageDomain.DataDomain.Hot_promotion promotion) {
		// Inflated with limitedLayout as parent only for its layout params; addView attaches it
		// after the fields are set.
		View view = inflater.inflate(R.layout.item_home_limited, limitedLayout, false);
		((TextView) view.findViewById(R.id.tv_limited_name)).setText(promotion.name);
		((TextView) view.findViewById(R.id.tv_limitedgoods_price)).setText(promotion.price_text);
		if (promotion.book_end != null) {
			((TextView) view.findViewById(R.id.tv_limitedtime)).setText(promotion.book_end.end_text);
		}
		if (promotion.picture != null) {
			bitmapUtils.display(view.findViewById(R.id.iv_goods_image), promotion.picture.src);
		}
		// The tag carries the action that onClick reads back; a null action is stored as it is.
		view.setTag(promotion.action);
		view.setOnClickListener(this);
		limitedLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		// 限时抢购商品: tag为其action
		PageNavigator.handleAction(getActivity(), (ActionDomain) v.getTag());
	}

	@Override
	public void handleHttpResult(int result, int id, Object obj) {
		// The loading view is hidden for both request codes before the result is examined.
		hideLoadingView();
		if (result == 1) {
			switch (id) {
			case 100:
				homePageResult = (HttpResultHomePageDomain) obj;
				// A non-success status or a missing data block switches to the reload state.
				if (homePageResult.api_status == 1 && homePageResult.data != null) {
					showHomePage();
				} else {
					showLoadingView(false);
				}
				// info is shown as a toast whether or not the load succeeded.
				showToast(homePageResult.info);
				break;
			case 101:
				// The lock is released first, so another page can be requested even after this
				// answer fails.
				loadMoreHelper.isLoading = false;
				HttpResultHomePageDomain moreResult = (HttpResultHomePageDomain) obj;
				if (moreResult.api_status == 1 && moreResult.data != null) {
					// An empty or missing page ends paging by clearing nextAction; a non-success
					// status leaves nextAction as it was, so scrolling can ask for the same page
					// again.
					if (moreResult.data.hot_errands != null && moreResult.data.hot_errands.list != null
							&& moreResult.data.hot_errands.list.size() > 0) {
						hotGoods.addAll(moreResult.data.hot_errands.list);
						loadMoreHelper.nextAction = ActionConstants.findActionByRel(moreResult.data.actions, ActionConstants.nextTag);
					} else {
						loadMoreHelper.nextAction = null;
					}
					hotGoodsAdapter.notifyDataSetChanged();
				}
				break;
			}
		} else {
			// A transport failure of the full load shows the reload state; for a page it only
			// releases the lock.
			if (id == 100) {
				showLoadingView(false);
			} else {
				loadMoreHelper.isLoading = false;
			}
			PageNavigator.handleError(context, result, obj);
		}
	}

	/**
	 * Pages the hot goods list through the page's "next" action; ListScrollListener drives it.
	 */
	class LoadMoreHelper {
		/**
		 * Set by startLoading and cleared by every answer or failure of request 101.
		 */
		boolean isLoading = false;
		ActionDomain nextAction;

		boolean canLoadMore() {
			// only once the list is scrolled to its end
			return nextAction != null && listView.getLastVisiblePosition() >= listView.getCount() - 1;
		}

		void startLoading() {
			isLoading = true;
			// The next page is fetched from the href exactly as the server gave it.
			HttpRequester.get(HttpResultHomePageDomain.class, nextAction.href, HomeFragment.this, 101);
		}
	}

	/**
	 * Draws hotGoods rows by reading the fragment's list on every call.
	 */
	class HotGoodsAdapter extends BaseAdapter {

		// 外部页面，供列表项点击事件使用
		final HomeFragment fragment = HomeFragment.this;

		@Override
		public int getCount() {
			return hotGoods.size();
		}

		@Override
		public Object getItem(int position) {
			return hotGoods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class HotGoodsViewHolder {
			@ViewInject(R.id.iv_item_home_hot_goods_picture)
			ImageView pictureView;
			@ViewInject(R.id.tv_goods_name)
			TextView nameView;
			@ViewInject(R.id.tv_price)
			TextView priceView;
			@ViewInject(R.id.tv_market_price)
			TextView originalPriceView;
			@ViewInject(R.id.tv_sales)
			TextView salesView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotGoodsViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_home_hot_goods, null);
				holder = new HotGoodsViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (HotGoodsViewHolder) convertView.getTag();
			}

			Item_Hot_errand item = hotGoods.get(position);
			holder.nameView.setText(item.name);
			holder.priceView.setText(item.price);
			holder.originalPriceView.setText(item.original_price);
			holder.salesView.setText(item.total_sale_weight);
			if (item.picture != null) {
				bitmapUtils.display(holder.pictureView, item.picture.src);
			}
			// A new listener on every bind, so a recycled row opens the item it now shows.
			convertView.setOnClickListener(new HotItemClickListener(this, item));
			// Rows coming in while the finger moves up fade in (ScrollDirectionTouchListener).
			if (animateHotGoods) {
				convertView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_alpha_in));
			}
			return convertView;
		}
	}
}
