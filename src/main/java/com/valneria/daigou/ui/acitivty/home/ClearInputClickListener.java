/*
 * Click handler that empties the search activity's input field by setting its text to an empty
 * string.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final SearchActivity activity;

    ClearInputClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
    }
}
