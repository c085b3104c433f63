/*
 * Click listener that passes a click on to the city selection activity's onRetry, leaving it to
 * the activity to decide what a retry does.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.view.View;

/**
 * @Description: 城市加载的重新触发
 */
class CitySelectLoadListener implements View.OnClickListener {

    final CitySelectActivity activity;

    CitySelectLoadListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRetry();
    }
}
