/*
 * Click handler that hides the home fragment's side layout with GONE, so the layout also stops
 * taking space.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class HideBannerClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HideBannerClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sideLayout.setVisibility(View.GONE);
    }
}
