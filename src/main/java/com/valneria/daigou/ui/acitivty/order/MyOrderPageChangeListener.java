/*
 * Keeps MyOrderActivity's tabs in step with its ViewPager by selecting the tab for each page that
 * becomes current.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.support.v4.view.ViewPager;

class MyOrderPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyOrderActivity activity;

    MyOrderPageChangeListener(MyOrderActivity orderActivity) {
        activity = orderActivity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // MyOrderTabCheckListener works the other way, moving the pager when a tab is checked.
        activity.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
