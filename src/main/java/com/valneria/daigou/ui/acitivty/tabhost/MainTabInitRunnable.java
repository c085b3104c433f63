/*
 * Runnable that clicks the cart radio button and then selects tab 0 of the main tab activity.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

/**
 * @Description: 首页标签创建触发事件
 */
class MainTabInitRunnable implements Runnable {

    final MainTabActivity activity;

    MainTabInitRunnable(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cartRadio.performClick();
        activity.selectTab(0);

    }
}
