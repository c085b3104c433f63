/*
 * Uses the shared ImageLoader instance to stop image loading during a fling and start it again on
 * any other scroll state. The fragment passed in is kept but never read in these methods.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses thumbnail loading while the photo grid flings and resumes it when the grid slows down.
 */
class PhotoScrollListener implements AbsListView.OnScrollListener {
    final PhotoSelectFragment fragment;

    PhotoScrollListener(PhotoSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ImageLoader loader = ImageLoader.getInstance();
        // Nothing is done until ImageLoader has been configured.
        if (!loader.isInited()) {
            return;
        }
        if (scrollState == SCROLL_STATE_FLING) {
            loader.pause();
        } else {
            // Both idle and touch scrolling resume loading, so images appear once the grid is no
            // longer flinging.
            loader.resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
