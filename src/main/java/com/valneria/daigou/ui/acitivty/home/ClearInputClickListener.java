package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final SearchActivity activity;

    ClearInputClickListener(SearchActivity activity0) {
        activity = activity0;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
    }
}
