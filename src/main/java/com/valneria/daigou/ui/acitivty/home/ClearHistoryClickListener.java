/*
 * Click handler that wipes the search history from the two in-memory lists and from the activity's
 * editor, then hides the history section along with the view passed in.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
    final SearchActivity activity;

    private final View view;
    private final SearchActivity.HistoryAdapter adapter;

    ClearHistoryClickListener(SearchActivity activity,
            SearchActivity.HistoryAdapter adapter, View view) {
        this.activity = activity;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        activity.historyItems.clear();
        activity.recentSearches.clear();
        // Clearing the editor changes nothing stored until commit runs. The adapter is notified
        // only after the lists are empty, so the list redraws with no rows.
        activity.editor.clear();
        activity.editor.commit();
        adapter.notifyDataSetChanged();
        activity.historyLayout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }
}
