/*
 * Removes one row from the collection list. It calls deleteCollection for the row's position,
 * copies the list into backupCollections, removes the row from collections and asks the adapter to
 * redraw.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

import com.valneria.daigou.domain.profile.CollectionDomain;

import java.util.ArrayList;

class CollectRemoveListener implements View.OnClickListener {
	final MyCollectActivity.CollectionAdapter collectAdapter;
    private final int position;

	/**
	 * position is fixed when the listener is created, so it must still match the row when the
	 * click comes.
	 */
	CollectRemoveListener(MyCollectActivity.CollectionAdapter adapter, int position) {
		this.collectAdapter = adapter;
        this.position = position;
	}

	@Override
	public void onClick(View v) {
		collectAdapter.activity.deleteCollection(position);
		// The copy is taken before the removal, so backupCollections still contains the removed
		// item.
		collectAdapter.activity.backupCollections = new ArrayList<CollectionDomain>(collectAdapter.activity.collections);
		collectAdapter.activity.collections.remove(position);
		collectAdapter.activity.adapter.notifyDataSetChanged();
	}
}
