/*
 * Supplies a new ListView, built from the given context, as the view PullToRefreshBase wraps; the
 * layout constructor passes its attributes straight to the base.
 */
package com.zalvolor.app.sdk.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView; see PullToRefreshBase.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }
}
