/*
 * Click listener for one row of the server list. It passes that row's URL to the activity's
 * applyServerPath, which validates it and may switch servers.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.view.View;

/**
 * @Description: 测试地址选择事件调用
 */
class ServerItemClickListener implements View.OnClickListener {

    final ServerListActivity.ServerListAdapter adapter;
    private final int position;

    ServerItemClickListener(ServerListActivity.ServerListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The click is silently ignored when the list, or the entry at this position, is null.
        if (adapter.activity.serverUrls == null || adapter.activity.serverUrls.get(position) == null) {
            return;
        }
        // 切换服务器进行重启
        adapter.activity.applyServerPath(adapter.activity.serverUrls.get(position));
    }
}
