package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ScrollToTopClickListener(HomeFragment fragment0) {
        fragment = fragment0;
    }

    @Override
    public void onClick(View v) {
        fragment.listView.smoothScrollToPosition(0);
    }
}
