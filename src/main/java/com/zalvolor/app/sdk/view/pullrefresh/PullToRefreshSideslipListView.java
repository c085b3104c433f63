/*
 * Supplies a new SideslipListView, built from the given context, as the view PullToRefreshBase
 * wraps; the layout constructor only passes its XML attributes on to the base class.
 */
package com.zalvolor.app.sdk.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvolor.app.sdk.view.SideslipListView;

/**
 * Pull-to-refresh around a SideslipListView (rows that open sideways); see PullToRefreshBase.
 */
public class PullToRefreshSideslipListView extends PullToRefreshBase<SideslipListView> {

    public PullToRefreshSideslipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SideslipListView createRefreshableView(Context context) {
        return new SideslipListView(context);
    }
}
