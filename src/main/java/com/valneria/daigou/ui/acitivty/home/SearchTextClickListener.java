/*
 * Runs a search on click by reading the current input text and passing it untrimmed, even when it
 * is empty, to openGoodsList.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class SearchTextClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchTextClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String keywords = activity.searchInput.getText().toString();
        activity.openGoodsList(keywords);
    }
}
