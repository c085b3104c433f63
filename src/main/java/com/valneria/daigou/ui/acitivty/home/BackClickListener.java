package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SearchActivity activity;

    BackClickListener(SearchActivity activity0) {
        activity = activity0;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
