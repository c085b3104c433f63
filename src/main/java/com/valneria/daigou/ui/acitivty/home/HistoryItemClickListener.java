package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class HistoryItemClickListener implements View.OnClickListener {
    final SearchActivity activity;

    private final String keyword;

    HistoryItemClickListener(SearchActivity activity0, String keyword0) {
        activity = activity0;
        keyword = keyword0;
    }

    @Override
    public void onClick(View v) {
        activity.openGoodsList(keyword);
    }
}
