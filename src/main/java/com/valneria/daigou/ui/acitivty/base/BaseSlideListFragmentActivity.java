/*
 * Base for screens with a pull-to-refresh list whose rows can be slid sideways: after the common
 * setup it binds the empty text view and the PullToRefreshSideslipListView, passes R.id.delete to
 * the list through setHideViewId, registers itself as the refresh listener, enables bottom
 * auto-load and sets a line divider. Pulling down resets the load-more state and calls
 * refreshData; pulling up calls loadMoreData. completeRefresh and completeRefreshAndSetMore end
 * the animations and stamp the update label.
 */
package com.valneria.daigou.ui.acitivty.base;

import android.os.Bundle;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.zalvolor.app.sdk.view.SideslipListView;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshBase;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshSideslipListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseSlideListFragmentActivity<T> extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener {

    /**
     * #列表没有数据时的空视图
     */
    protected TextView emptyView;

    /**
     * pull view
     */
    protected PullToRefreshSideslipListView pullRefreshSideslipListView;

    public SideslipListView sideslipListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews(R.id.empty, R.id.listView);
    }


    /**
     * #绑定控件
     *
     * @param emptyRes 空视图资源ID
     * @param listRes  列表视图资源ID
     */
    private void bindViews(int emptyRes, int listRes) {
        if (emptyRes != 0) {
            emptyView = (TextView) findViewById(emptyRes);
        }
        if (listRes != 0) {
            pullRefreshSideslipListView = (PullToRefreshSideslipListView) findViewById(listRes);
        }

        // The list is required; a layout without R.id.listView fails here at startup.
        if (pullRefreshSideslipListView == null) {
            throw new NullPointerException("mPullRefreshListView can not empty");
        }
        pullRefreshSideslipListView.setAutoLoadOnBottomEnabled(true);
        sideslipListView = pullRefreshSideslipListView.getRefreshableView();
        sideslipListView.setHideViewId(R.id.delete);
        pullRefreshSideslipListView.setOnRefreshListener(this);
        sideslipListView.setFadingEdgeLength(0);
        sideslipListView.setCacheColorHint(0);
        sideslipListView.setDivider(getResources().getDrawable(R.drawable.ic_tag_horizontal_line));
        sideslipListView.setDividerHeight(2);
    }


    /**
     * #get refresh time for label
     */
    protected String getTime() {
        // Formats month-day and 24-hour time, two digits each, in the China locale for the
        // last-updated label.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * #load state
     */
    public void resetLoadState() {
        // Runs on every pull-down so that an earlier load-more error or end-of-data state does not
        // block paging after a refresh.
        setLoadMoreError(false);
        setHasMoreData(true);
    }

    /**
     * #set load more error state
     */
    public void setLoadMoreError(boolean isError) {
        // Null-guarded so these can be called from loadData, which runs in super.onCreate before
        // bindViews.
        if (pullRefreshSideslipListView != null) {
            pullRefreshSideslipListView.setLoadMoreError(isError);
        }
    }

    /**
     * #set has more data state
     */
    public void setHasMoreData(boolean hasMore) {
        if (pullRefreshSideslipListView != null) {
            pullRefreshSideslipListView.setHasMoreData(hasMore);
        }
    }

    /**
     * #complete refresh state and set has more data
     */
    protected void completeRefreshAndSetMore(boolean hasMore) {
        // The animations end and the label updates first, then the more-data state is set.
        completeRefresh();
        if (pullRefreshSideslipListView != null) {
            pullRefreshSideslipListView.setHasMoreData(hasMore);
        }
    }

    /**
     * #complete refresh state
     */
    protected void completeRefresh() {
        // Both completion calls are made so that one method ends whichever gesture started the
        // load.
        if (pullRefreshSideslipListView != null) {
            pullRefreshSideslipListView.onPullDownRefreshComplete();
            pullRefreshSideslipListView.onPullUpRefreshComplete();
            pullRefreshSideslipListView.setLastUpdatedLabel(getTime());
        }
    }

    /**
     * # on refresh listener
     */
    @Override
    public void onPullDownToRefresh() {
        resetLoadState();
        refreshData();
    }

    /**
     * # on load more listener
     */
    @Override
    public void onPullUpToRefresh() {
        loadMoreData();
    }

    /**
     * refresh
     */
    protected abstract void refreshData();

    /**
     * loadMore
     */
    protected abstract void loadMoreData();
}
