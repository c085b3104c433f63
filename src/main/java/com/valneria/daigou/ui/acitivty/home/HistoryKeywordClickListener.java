package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class HistoryKeywordClickListener implements View.OnClickListener {
    final SearchActivity.HistoryAdapter adapter;

    private final String keyword;

    HistoryKeywordClickListener(SearchActivity.HistoryAdapter adapter0,
            String keyword0) {
        adapter = adapter0;
        keyword = keyword0;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.openGoodsList(keyword);
    }
}
