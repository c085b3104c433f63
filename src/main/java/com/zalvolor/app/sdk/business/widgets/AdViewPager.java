package com.zalvolor.app.sdk.business.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the image banner (layout ad_view, id ad_viewpager); AdBanner gives it the adapter,
 * the page listener and the touch listener.
 */
public class AdViewPager extends ViewPager {

    /**
     * This is the only constructor, so the pager is made from a layout only.
     */
    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
