/*
 * Fragment showing a two-pane category screen. onRetry looks up the category route in the local
 * database and requests it with request id 100. handleHttpResult stores the response and calls
 * onCategoryDataLoaded. That fills the left list with top-level groups, the right grid with the
 * selected group's children, and a header image that opens the group's goods list. selectedGroup,
 * groupList and goodsList are package fields that CategoryItemClickListener rewrites on a group
 * tap. It then refreshes both adapters, resizes the grid and rebinds the header. onRefreshStatus
 * reloads from scratch when HomeFragment.locationChanged is set or nothing has loaded yet.
 */
package com.valneria.daigou.ui.acitivty.category;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.domain.home.CategoryDomain;
import com.valneria.daigou.domain.http.service.category.HttpResultCategoryDomain;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseFragment;
import com.valneria.daigou.ui.acitivty.home.HomeFragment;
import com.valneria.daigou.ui.widgets.UnscrollGridView;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.MyBitmapCallBack;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {

	@ViewInject(R.id.tv_title_info)
	TextView titleInfo;
	@ViewInject(R.id.rl_title_right)
	RelativeLayout titleRight;
	@ViewInject(R.id.iv_right)
	ImageView rightIcon;
	@ViewInject(R.id.lv_category)
	ListView categoryListView;
	@ViewInject(R.id.gv_goods)
	UnscrollGridView goodsGridView;
	@ViewInject(R.id.v_category)
	View categoryView;
	@ViewInject(R.id.ll_category)
	View categoryLayout;
	@ViewInject(R.id.ll_category_parent)
	View categoryParentLayout;
	@ViewInject(R.id.ll_nogoods)
	View noGoodsView;
	@ViewInject(R.id.sc_category)
	ScrollView categoryScrollView;

	/**
	 * Built in initTitleBar with the default category drawable, then passed to every grid image
	 * load.
	 */
	private MyBitmapCallBack bitmapCallBack;
	/**
	 * Top-level groups from the last successful response; both adapters read this field on every
	 * call.
	 */
	List<CategoryDomain> groupList;
	/**
	 * Children of the selected group, used directly by GoodsAdapter; it may be null after a tap,
	 * and getCount then returns 0.
	 */
	List<CategoryDomain> goodsList;
	GoodsAdapter goodsAdapter;
	HttpResultCategoryDomain resultData;
	/**
	 * Index into groupList; reset to 0 on reload and changed only by CategoryItemClickListener.
	 */
	int selectedGroup = 0;
	/**
	 * Receives DELAYED_LOAD_END 500 ms after a group change, to redraw the grid.
	 */
	Handler mHandler = new CategoryHandler(this);
	
	
	/**
	 * Gets database access lazily, then looks up the stored category route. If no route is stored,
	 * no request is sent and the loading view is not shown.
	 */
	@Override
	protected void onRetry() {
		if (commDBDAO == null) {
			commDBDAO = DatabaseAccess.getInstance(context);
		}
		ActionDomain actionDomain = commDBDAO.findAction(ActionConstants.goodsCategoryRoute);
		
		if (actionDomain != null) {
			showLoadingView(true);
			// Request id 100 is the value handleHttpResult switches on.
			HttpRequester.get(HttpResultCategoryDomain.class, actionDomain.href, this, 100);
		}
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.activity_fragment_category, null);
		return rootView;
	}

	@Override
	protected void initViews() {
		initTitleBar();
	}

	private void initTitleBar() {
		titleInfo.setText("分类");
		titleRight.setVisibility(View.GONE);
		rightIcon.setBackgroundResource(R.drawable.nav_search);
		rightIcon.setVisibility(View.VISIBLE);
		bitmapCallBack = new MyBitmapCallBack(R.drawable.iv_fenlei_default);
	}

	/**
	 * Message code shared with CategoryHandler and CategoryItemClickListener.
	 */
	final static int DELAYED_LOAD_END = 11;
	
	/**
	 * 当获取到分类信息以后
	 */
	protected void onCategoryDataLoaded() {
		// When data is null nothing changes, and the search icon gets no listener.
		if (resultData.data != null) {
			rightIcon.setOnClickListener(new SearchClickListener(this));
			if(resultData.data.list!=null &&resultData.data.list.size()!=0){
				groupList = resultData.data.list;
				categoryListView.setVisibility(View.VISIBLE);
				noGoodsView.setVisibility(View.GONE);
				categoryScrollView.setVisibility(View.VISIBLE);
				// 配置分类组
				final CategoryGroupAdapter groupAdapter = new CategoryGroupAdapter();
				categoryListView.setAdapter(groupAdapter);
				categoryListView.setCacheColorHint(Color.TRANSPARENT);
				categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

				// 配置分类组下的分类
				goodsAdapter = new GoodsAdapter();
				// Guards a selectedGroup left over from a longer list, e.g. index 3 when the new
				// response has 2 groups; the grid then starts empty.
				if (groupList.size() > selectedGroup) {
					if (groupList.get(selectedGroup).list != null && groupList.get(selectedGroup).list.size() != 0) {
						goodsList = groupList.get(selectedGroup).list;
					} else {
						goodsList = new ArrayList<CategoryDomain>();
					}
				} else {
					goodsList = new ArrayList<CategoryDomain>();
				}
				goodsGridView.setAdapter(goodsAdapter);

				// Points the header image at the current group's goods list.
				bindCategoryClick();

				categoryListView.setOnItemClickListener(new CategoryItemClickListener(this, groupAdapter));
			}
			else{
				categoryListView.setVisibility(View.GONE);
				noGoodsView.setVisibility(View.VISIBLE);
				categoryScrollView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 按行数计算网格高度，每行两个子项
	 */
	public void adjustGridHeight() {
		ListAdapter adapter = goodsGridView.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			// Row count rounds up for two columns, e.g. 5 items give (5+1)/2 = 3 rows. Items 0 to
			// rows-1 are measured, each standing for one row.
			for (int i = 0, len = (adapter.getCount() + 1) / 2; i < len; i++) { // 每行取一个子项
				View listItem = adapter.getView(i, null, goodsGridView);
				// measure(0, 0) passes UNSPECIFIED for both sides, so each item reports its own
				// content height.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 累加每行的高度
			}

			ViewGroup.LayoutParams params = goodsGridView.getLayoutParams();
			// Fixing the height to the sum lets the grid show every row inside the ScrollView
			// without scrolling itself.
			params.height = totalHeight;
			goodsGridView.setLayoutParams(params);
			categoryScrollView.scrollTo(0, 0);
		}
	}

	/**
	 * Needs selectedGroup to be a valid index into a non-null groupList; it runs after each load
	 * and each group change.
	 */
	final void bindCategoryClick() {
		String title = groupList.get(selectedGroup).name;
		ActionDomain actionDomain = groupList.get(selectedGroup).action;
		categoryView.setOnClickListener(new CategoryGoodsClickListener(this, actionDomain, title));
	}

	class CategoryGroupAdapter extends BaseAdapter {

		/**
		 * Row drawn as selected. It is kept apart from selectedGroup, and
		 * CategoryItemClickListener sets both.
		 */
		private int selectedIndex = 0;
		
		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		@Override
		public int getCount() {
			return groupList == null ? 0 : groupList.size();
		}

		@Override
		public Object getItem(int position) {
			return groupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class GroupViewHolder {
			@ViewInject(R.id.tv)
			TextView nameText;
			@ViewInject(R.id.group_divider)
			View groupDivider;
			@ViewInject(R.id.vertical_divider)
			View verticalDivider;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.categroy_lv_group, null);
				holder = new GroupViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			holder.groupDivider.setVisibility(View.VISIBLE);
			holder.verticalDivider.setVisibility(View.VISIBLE);
			holder.nameText.setText(groupList.get(position).name);
			
			// The header image comes from the selected group, not from this row. Every row binding
			// redisplays the same image and sets the header's visibility.
			String imgUrl = "";
			if (groupList.get(selectedGroup).picture != null) {
				imgUrl = groupList.get(selectedGroup).picture.src;
			}
			
			if (!TextUtils.isEmpty(imgUrl)) {
				bitmapUtils.display(categoryView, imgUrl);
				categoryLayout.setVisibility(View.VISIBLE);
			} else {
				categoryLayout.setVisibility(View.GONE);
			}
			
			// Selected row: highlight colour, white background and no vertical divider. Every
			// other row gets the normal colour, item background and divider.
			if (position == selectedIndex) {
				holder.nameText.setTextColor(getResources().getColor(R.color.categroy_list_group_h));
				holder.verticalDivider.setVisibility(View.GONE);
				convertView.setBackgroundResource(android.R.color.white);
			} else {
				holder.nameText.setTextColor(getResources().getColor(R.color.categroy_list_group_n));
				holder.verticalDivider.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.color.categroy_item_background);
			}

			return convertView;
		}

	}

	class GoodsAdapter extends BaseAdapter {
		private AbsListView.LayoutParams itemLayoutParams;
		private int columnWidth;

		public GoodsAdapter() {
			int space = ViewTool.dip2px(context, 10);
			// Two columns share the width minus one 10dp gap. E.g. width 700 px and gap 20 px give
			// columns of 340 px and items 340 by 400 px.
			columnWidth = (goodsGridView.getMeasuredWidth() - space) / 2;
			itemLayoutParams = new AbsListView.LayoutParams(columnWidth, columnWidth + space * 3);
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

		class GoodsViewHolder {
			@ViewInject(R.id.iv_category_image)
			ImageView imageView;
			@ViewInject(R.id.tv_category_name)
			TextView nameView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.categroy_gv_goods, null);
				holder = new GoodsViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}

			String imgUrl = "";
			if (goodsList.get(position).picture != null) {
				imgUrl = goodsList.get(position).picture.src;
			}
			
			// Applied on every bind so recycled views keep the fixed cell size.
			convertView.setLayoutParams(itemLayoutParams);
			
			if (!TextUtils.isEmpty(imgUrl)) {
				bitmapUtils.display(holder.imageView, imgUrl,bitmapCallBack);
			} else {
				// With an empty URL a recycled view shows the placeholder, not its previous image.
				holder.imageView.setImageResource(R.drawable.iv_fenlei_default);
			}
			holder.nameView.setText(goodsList.get(position).name);
			
			String title = goodsList.get(position).name;
			ActionDomain actionDomain = goodsList.get(position).action;
			// A fresh listener on each bind captures this position's action and name, so a
			// recycled view opens the right category.
			convertView.setOnClickListener(new GoodsAdapterClickListener(CategoryFragment.this, actionDomain, title));
			return convertView;
		}
	}

	@Override
	public void onRefreshStatus(boolean initLoad) {
		super.onRefreshStatus(initLoad);
		
		if (HomeFragment.locationChanged || resultData == null) {
			// The views may not be injected yet when this runs, hence the null check.
			if (noGoodsView != null) {
				noGoodsView.setVisibility(View.GONE);
			}
			selectedGroup = 0;
			// Empties the grid data before the request so a stale group's children aren't shown.
			goodsList = new ArrayList<CategoryDomain>();
			onRetry();
			// The static flag is cleared here, after the reload has started.
			HomeFragment.locationChanged = false;
		}
	}
	
	@Override
	public void handleHttpResult(int result, int id, Object obj) {
		// Loading and progress indicators are cleared before any branch, on success and on
		// failure.
		hideLoadingView();
		dismissProgressDialog();
		
		if (result == 1) {
			switch (id) {
			case 100:
				resultData = (HttpResultCategoryDomain)obj;
				// Only api_status 1 fills the screen; any other status calls
				// showLoadingView(false). The info toast is shown in both cases.
				if (resultData.api_status == 1) {
					onCategoryDataLoaded();
				}else{
					showLoadingView(false);
				}
				showToast(resultData.info);
				break;
			}
		} else {
			// A failed category request also calls showLoadingView(false) before the shared error
			// handling.
			if(100 == id){
				showLoadingView(false);
			} 
			PageNavigator.handleError(context, result, obj);
		}
	}
}
