/*
 * Click handler for one history row. Each instance keeps the keyword it was built with and opens
 * the goods list for that keyword through the adapter's owning activity.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class HistoryKeywordClickListener implements View.OnClickListener {
    final SearchActivity.HistoryAdapter adapter;

    private final String keyword;

    HistoryKeywordClickListener(SearchActivity.HistoryAdapter adapter,
            String keyword) {
        this.adapter = adapter;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.openGoodsList(keyword);
    }
}
