/*
 * Routes a click on its view to the search activity's goBack method, which decides what going back
 * means.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SearchActivity activity;

    BackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
