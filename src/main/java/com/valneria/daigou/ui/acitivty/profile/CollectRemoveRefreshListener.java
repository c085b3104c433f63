/*
 * Removes one row from the collection list the same way as CollectRemoveListener. It calls
 * deleteCollection, copies the list into backupCollections and removes the row, then also
 * refreshes sideslipListView before notifying the adapter.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

import com.valneria.daigou.domain.profile.CollectionDomain;

import java.util.ArrayList;

class CollectRemoveRefreshListener implements View.OnClickListener {
	final MyCollectActivity.CollectionAdapter collectAdapter;
    private final int position;

	CollectRemoveRefreshListener(MyCollectActivity.CollectionAdapter adapter, int position) {
		this.collectAdapter = adapter;
        this.position = position;
	}

	@Override
	public void onClick(View v) {
		collectAdapter.activity.deleteCollection(position);
		// The copy is made before the removal, so the backup still holds the deleted entry.
		collectAdapter.activity.backupCollections = new ArrayList<CollectionDomain>(collectAdapter.activity.collections);
		collectAdapter.activity.collections.remove(position);
		// The list view is refreshed before the adapter redraws the shortened data.
		collectAdapter.activity.sideslipListView.refresh();
		collectAdapter.activity.adapter.notifyDataSetChanged();
	}
}
