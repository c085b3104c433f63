/*
 * Click handler that smoothly scrolls the home fragment's list back to position 0, the first row.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ScrollToTopClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listView.smoothScrollToPosition(0);
    }
}
