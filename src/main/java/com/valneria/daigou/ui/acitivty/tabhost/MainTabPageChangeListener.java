/*
 * Keeps the tabs in step with page swipes. Each time a page is selected, the soft keyboard is
 * hidden and the activity selects the tab at that position. Scroll progress and scroll state
 * changes are ignored.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.support.v4.view.ViewPager;

import com.zalvolor.app.sdk.tool.ViewTool;

/**
 * @Description: 首页页面切换监听事件
 */
class MainTabPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainTabActivity activity;

    MainTabPageChangeListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ViewTool.onHideInputSoftKeyboard(activity);
        activity.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
