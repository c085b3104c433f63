/*
 * Click listener that only finishes the city selection activity it was given, so any view wired to
 * it closes that screen.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.view.View;

/**
 * @Description: 城市选择中的结束事件触发
 */
class CitySelectFinishListener implements View.OnClickListener {

    final CitySelectActivity activity;

    CitySelectFinishListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
