package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class HistoryKeywordClickListener implements View.OnClickListener {
    final SearchActivity.HistoryAdapter holder;

    private final String keyword;

    HistoryKeywordClickListener(SearchActivity.HistoryAdapter holder0,
            String keyword0) {
        holder = holder0;
        keyword = keyword0;
    }

    @Override
    public void onClick(View v) {
        holder.activity.openGoodsList(keyword);
    }
}
