/*
 * Drives load-more paging and the back-to-top button for the home fragment's list, reacting to
 * each scroll callback.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final HomeFragment fragment;

    ListScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Scroll position is not checked. Any scroll callback starts a load when the helper allows
        // more, the adapter exists and has rows, and no load is marked as running.
        if ((fragment.loadMoreHelper.canLoadMore())
                && (view.getAdapter() != null)
                && (!view.getAdapter().isEmpty())
                && (!fragment.loadMoreHelper.isLoading)) {
            fragment.loadMoreHelper.startLoading();
        }
        // The button appears when the first row has scrolled off; for example, firstVisibleItem 3
        // shows it and 0 hides it.
        if (firstVisibleItem > 0) {
            fragment.moveTopButton.setVisibility(View.VISIBLE);
        } else
            fragment.moveTopButton.setVisibility(View.GONE);
    }
}
