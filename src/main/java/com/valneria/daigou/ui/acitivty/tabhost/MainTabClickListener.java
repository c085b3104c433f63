/*
 * Click handler that checks the cart radio button and unchecks the home, category and profile
 * buttons. It then passes the clicked view's own id to onTabChecked.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.view.View;

/**
 * @Description: 首页标签点击监听
 */
class MainTabClickListener implements View.OnClickListener{

    final MainTabActivity activity;

    MainTabClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.homeRadio.setChecked(false);
        activity.categoryRadio.setChecked(false);
        activity.cartRadio.setChecked(true);
        activity.profileRadio.setChecked(false);
        activity.onTabChecked(v.getId());
    }
}
