/*
 * Confirm button handler: reads the typed URL, trims surrounding whitespace and passes it to
 * applyServerPath, so an entry of only spaces gets the empty-address toast.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.view.View;

/**
 * @Description: 测试地址确认事件调用类
 */
class ServerSureClickListener implements View.OnClickListener {

    final ServerListActivity activity;

    ServerSureClickListener(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String path = activity.pathEditText.getText().toString().trim();
        activity.applyServerPath(path);
    }
}
