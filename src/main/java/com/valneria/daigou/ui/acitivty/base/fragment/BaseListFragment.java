/*
 * Pull-to-refresh list screen built on BaseFragment. createView supplies a fixed layout, and
 * initViews binds the pull-to-refresh list, its inner ListView, the empty-state views and the
 * loading panel. Pulling down resets the load-more flags before calling loadData, and reaching the
 * bottom calls loadMore. When a request ends, subclasses call finishLoading or completeRefresh,
 * which stop both indicators, stamp the update time and record whether more pages exist.
 */
package com.valneria.daigou.ui.acitivty.base.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshBase;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {
	
    /**
     * This field hides BaseFragment.TAG instead of replacing it.
     */
    protected String TAG = BaseListFragment.class.getName();
    
    public ListView listView;
	
	public TextView emptyView;
	
	private LinearLayout emptyLayout;
	
	public PullToRefreshListView refreshListView;
	
	@Override
	protected View createView(LayoutInflater inflater) {
		// Inflated with no parent, so it is not attached to any container here.
		rootView = inflater.inflate(R.layout.activity_base_list_fragment, null);
		return rootView;
	}
	
	public void showEmptyMessage(String message){
		// The text changes only for a non-empty, different message, so passing null keeps the
		// previous text. emptyView and listView are used directly, so this needs initViews to have
		// run.
		if(!TextUtils.isEmpty(message)&&!emptyView.getText().toString().equals(message)){
			emptyView.setText(message);
		}
		if(emptyLayout != null){
			emptyLayout.setVisibility(View.VISIBLE);
		}
		if(emptyView.getVisibility() != View.VISIBLE){
			emptyView.setVisibility(View.VISIBLE);
		}
		// emptyView is registered once as the list's empty view; from then on the ListView shows
		// or hides it depending on whether the adapter has items.
		if(listView.getEmptyView() == null){
			listView.setEmptyView(emptyView);
		}
	}
	
	/**
	 * Clears a previous load-more failure and assumes more pages exist, so loading at the bottom
	 * can start again.
	 */
	public void resetLoadState(){
		setLoadMoreError(false);
		setHasMoreData(true);
	}
	
	public void setLoadMoreError(boolean state){
		if(refreshListView!=null){
			refreshListView.setLoadMoreError(state);
		}
	}
	
	public void setHasMoreData(boolean state){
		if(refreshListView!=null){
			refreshListView.setHasMoreData(state);
		}
	}
	
	protected void finishLoading(boolean hasMoreData) {
		completeRefresh(hasMoreData);
	}
	
	public void completeRefresh(boolean hasMoreData) {
		// refreshListView is used here without a check, so this must only run after initViews.
		updateRefreshLabel();
        refreshListView.setHasMoreData(hasMoreData);
	}
	
	protected void updateRefreshLabel(){
		if(refreshListView!=null){
			refreshListView.finishRefresh();
    		refreshListView.finishLoadMore();
    		refreshListView.setLastUpdatedLabel(getTime());
		} 
	}
	
	protected String getTime(){
		// Two-digit month and day, then 24-hour hours and minutes, for the last-updated label.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm",Locale.CHINA);
		return dateFormat.format(new Date());
	}
	
	/**
	 * Pulling down clears the error and has-more flags and then calls loadData. Reaching the
	 * bottom calls loadMore.
	 */
	@Override
	public void onRefresh() {
		resetLoadState();
		loadData();
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}
	
	@Override
	protected void initViews() {
		// The loading-panel fields inherited from BaseFragment are reassigned here, and the
		// spinner starts animating at once.
		emptyView = (TextView) rootView.findViewById(R.id.empty);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
		progressView = rootView.findViewById(R.id.progressBar_View);
		progressImage = (ImageView) rootView.findViewById(R.id.iv_progress);
		((AnimationDrawable)progressImage.getDrawable()).start();
		messageText = (TextView) rootView.findViewById(R.id.tv_message);
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
		// Lets reaching the end of the list start the next page, which leads to onLoadMore.
		refreshListView.setAutoLoadOnBottomEnabled(true);
		listView = refreshListView.getRefreshableView();
		refreshListView.setOnRefreshListener(this);
		// These four calls remove fading edges, the cache tint and item dividers.
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setDivider(null);
	}
	
	/**
	 * Called on pull-down after the load flags are reset.
	 */
	protected abstract void loadData();
	
	/**
	 * Called when the list reaches its bottom.
	 */
	protected abstract void loadMore();
	
}
