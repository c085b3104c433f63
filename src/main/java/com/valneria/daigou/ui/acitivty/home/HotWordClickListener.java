/*
 * Click handler bound to one hot search word. A click opens the goods list for the stored keyword
 * through the search activity.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class HotWordClickListener implements View.OnClickListener {
    final SearchActivity activity;

    private final String keyword;

    HotWordClickListener(SearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        activity.openGoodsList(keyword);
    }
}
