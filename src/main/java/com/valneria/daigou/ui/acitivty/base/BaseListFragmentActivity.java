/*
 * Base for screens with a pull-to-refresh list: after the common setup it binds the empty text
 * view, the optional R.id.ll_empty layout and the PullToRefreshListView, registers itself as the
 * refresh listener, enables bottom auto-load and sets a line divider. Pulling down resets the
 * load-more state and calls refreshData; pulling up calls loadMoreData. showEmptyMessage and
 * hideEmptyView switch the empty views, and subclasses can turn off pull-down or load-more.
 */
package com.valneria.daigou.ui.acitivty.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshBase;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshListView;

public abstract class BaseListFragmentActivity<T> extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener {

    /**
     * #列表没有数据时的空视图
     */
    protected TextView emptyView;

    protected PullToRefreshListView pullRefreshListView;

    // 列表没有数据时的空视图
    private LinearLayout emptyLayout;

    protected ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews(R.id.empty, R.id.listView);
    }

    // 显示空视图及提示文字
    public void showEmptyMessage(String msg) {
        // A null or empty msg, or one equal to the current text, leaves the text as it is, but the
        // view is still made visible. The empty view is attached to the list only once; after that
        // the ListView itself shows it while its adapter is empty.
        if (emptyView != null) {
            if (!TextUtils.isEmpty(msg)
                    && !emptyView.getText().toString().equals(msg)) {
                emptyView.setText(msg);

            }
            if (emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            if (listView.getEmptyView() == null) {
                listView.setEmptyView(emptyView);
            }
        }
    }

    // 隐藏空视图
    public void hideEmptyView() {
        // Hides both empty views; either may be missing from the layout.
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);

        }
        if (emptyView != null) {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
        }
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
            pullRefreshListView = (PullToRefreshListView) findViewById(listRes);
        }

        // The list is required; only the empty views may be absent.
        if (pullRefreshListView == null) {
            throw new NullPointerException("mPullRefreshListView can not empty");
        }
        // findViewById returns null when the layout has no ll_empty, and the null checks in the
        // show and hide methods allow for that.
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        pullRefreshListView.setAutoLoadOnBottomEnabled(true);
        listView = pullRefreshListView.getRefreshableView();
        pullRefreshListView.setOnRefreshListener(this);
        listView.setFadingEdgeLength(0);
        listView.setCacheColorHint(0);
        listView.setDivider(getResources().getDrawable(R.drawable.ic_tag_horizontal_line));
        // The divider height is in pixels.
        listView.setDividerHeight(2);
    }

    /**
     * #重置刷新状态
     */
    public void resetLoadState() {
        setLoadMoreError(false);
        setHasMoreData(true);
    }

    /**
     * #设置加载更多时的异常状态
     */
    public void setLoadMoreError(boolean isError) {
        // Null-guarded like the other setters, since they may be called from loadData before
        // bindViews has run.
        if (pullRefreshListView != null) {
            pullRefreshListView.setLoadMoreError(isError);
        }
    }

    /**
     * #是否有更多数据
     */
    public void setHasMoreData(boolean hasMore) {
        if (pullRefreshListView != null) {
            pullRefreshListView.setHasMoreData(hasMore);
        }
    }

    /**
     * #disable load more
     */
    protected void disableLoadMore() {
        // Turns off both the pull-up gesture and the automatic load on reaching the bottom.
        if (pullRefreshListView != null) {
            pullRefreshListView.setPullLoadEnabled(false);
            pullRefreshListView.setAutoLoadOnBottomEnabled(false);
        }
    }

    /**
     * #disable pull refresh
     */
    protected void disablePullRefresh() {
        if (pullRefreshListView != null) {
            pullRefreshListView.setPullRefreshEnabled(false);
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
