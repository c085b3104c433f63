/*
 * Base for screens that show a pull-to-refresh grid: after the common setup it binds the empty
 * text view and the PullToRefreshGridView, registers itself as the refresh listener and enables
 * automatic loading at the bottom. Pulling down resets the load-more state and calls refreshData;
 * pulling up calls loadMoreData. Subclasses report the outcome through completeRefresh or
 * completeRefreshAndSetMore, which end both refresh animations and stamp the update label.
 */
package com.valneria.daigou.ui.acitivty.base;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshBase;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseGridFragmentActivity<T> extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener{

    /**
     * #列表没有数据时的空视图
     */
    protected TextView emptyView;

    public PullToRefreshGridView pullRefreshGridView;

    public GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so loadData has already been called when the grid is bound.
        bindViews(R.id.empty, R.id.gridView);
    }

    /**
     * #绑定控件
     *
     * @param emptyRes 空视图资源ID
     * @param gridRes  列表视图资源ID
     */
    private void bindViews(int emptyRes, int gridRes) {
        if (emptyRes != 0) {
            emptyView = (TextView) findViewById(emptyRes);
        }
        if (gridRes != 0) {
            pullRefreshGridView = (PullToRefreshGridView) findViewById(gridRes);
        }

        // The grid is required; a layout without R.id.gridView fails here at startup.
        if (pullRefreshGridView == null) {
            throw new NullPointerException("mPullRefreshListView can not empty");
        }
        pullRefreshGridView.setAutoLoadOnBottomEnabled(true);
        gridView = pullRefreshGridView.getRefreshableView();
        pullRefreshGridView.setOnRefreshListener(this);
        gridView.setFadingEdgeLength(0);
        gridView.setCacheColorHint(0);
    }

    /**
     * #get refresh time for label
     */
    protected String getTime() {
        // The label shows month-day and 24-hour time, two digits each, in the China locale.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * #load state
     */
    public void resetLoadState() {
        // Clears an earlier load-more error and assumes more pages exist, so paging works again
        // after a pull-down.
        setLoadMoreError(false);
        setHasMoreData(true);
    }

    /**
     * #set load more error state
     */
    public void setLoadMoreError(boolean isError) {
        // Null-guarded because these setters may be called before bindViews, for example from
        // loadData.
        if (pullRefreshGridView != null) {
            pullRefreshGridView.setLoadMoreError(isError);
        }
    }

    /**
     * #set has more data state
     */
    public void setHasMoreData(boolean hasMore) {
        if (pullRefreshGridView != null) {
            pullRefreshGridView.setHasMoreData(hasMore);
        }
    }

    /**
     * #complete refresh state and set has more data
     */
    protected void completeRefreshAndSetMore(boolean hasMore) {
        completeRefresh();
        if (pullRefreshGridView != null) {
            pullRefreshGridView.setHasMoreData(hasMore);
        }
    }

    /**
     * #complete refresh state
     */
    protected void completeRefresh() {
        // Ends both the pull-down and pull-up animations, whichever was running, and stamps the
        // label with the current time.
        if (pullRefreshGridView != null) {
            pullRefreshGridView.onPullDownRefreshComplete();
            pullRefreshGridView.onPullUpRefreshComplete();
            pullRefreshGridView.setLastUpdatedLabel(getTime());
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
