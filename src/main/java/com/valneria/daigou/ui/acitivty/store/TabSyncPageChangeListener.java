package com.valneria.daigou.ui.acitivty.store;

import android.support.v4.view.ViewPager;

/**
 * Keeps the store detail tabs in step with the pager. When a page becomes selected, selectTab
 * checks the tab at the same index and refreshes that page, while scroll callbacks are ignored.
 */
class TabSyncPageChangeListener implements ViewPager.OnPageChangeListener {

    final StoreDetailActivity activity;

    TabSyncPageChangeListener(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // position comes from the pager, so it is always below the page count, which matches the
        // tab count.
        activity.selectTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
