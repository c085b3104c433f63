/*
 * Base for screens whose content sits in a pull-to-refresh scroll view: after the common setup it
 * binds R.id.scrollview, failing at startup if it is missing, turns on the pull-up-down option and
 * registers itself as the refresh listener. Unlike the list bases it defines no refreshData or
 * loadMoreData, so each concrete subclass implements onPullDownToRefresh and onPullUpToRefresh
 * itself.
 */
package com.valneria.daigou.ui.acitivty.base;

import android.os.Bundle;
import android.widget.ScrollView;

import com.valneria.daigou.R;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshBase;
import com.zalvolor.app.sdk.view.pullrefresh.PullToRefreshScrollView;

public abstract class BaseScrollFragmentActivity<T> extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener{

    public PullToRefreshScrollView pullRefreshScrollView;

    protected ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * #绑定控件
     */
    private void initViews() {
        pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        if (pullRefreshScrollView == null) {
            throw new NullPointerException("mPullRefreshScrollView can not empty");
        }
        pullRefreshScrollView.setAwaysPullUpDownEnable(true);
        scrollView = pullRefreshScrollView.getRefreshableView();
        pullRefreshScrollView.setOnRefreshListener(this);
    }

}
