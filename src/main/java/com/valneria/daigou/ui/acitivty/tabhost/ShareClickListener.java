/*
 * Click listener for the share button that shares the activity's current share data. share itself
 * skips a null value.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.view.View;

/**
 * @Description: 分享按钮的点击事件
 */
class ShareClickListener implements View.OnClickListener {
    final WebDetailActivity activity;

    ShareClickListener(WebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share(activity.share);
    }
}
