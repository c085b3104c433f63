package com.valneria.daigou.ui.acitivty.store;

import android.support.v4.view.ViewPager;

/**
 * Forwards page selection to the activity so the matching tab gets checked.
 */
class PagePageChangeListener implements ViewPager.OnPageChangeListener {

    final StoreDetailActivity activity;

    PagePageChangeListener(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection matters here; scroll callbacks are left empty.
        activity.selectTab(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
