package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class HotWordClickListener implements View.OnClickListener {
    final SearchActivity activity;

    private final String keyword;

    HotWordClickListener(SearchActivity activity0, String keyword0) {
        activity = activity0;
        keyword = keyword0;
    }

    @Override
    public void onClick(View v) {
        activity.openGoodsList(keyword);
    }
}
