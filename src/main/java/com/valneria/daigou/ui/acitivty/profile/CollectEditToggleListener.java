/*
 * Switches the collection screen between edit mode and normal mode, calling exitEditMode or
 * enterEditMode according to the activity's current editMode flag.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

class CollectEditToggleListener implements View.OnClickListener {
	final MyCollectActivity myCollectActivity;

	CollectEditToggleListener(MyCollectActivity activity) {
		this.myCollectActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// This listener only reads editMode, so each click relies on those two methods to update
		// it.
		if (myCollectActivity.editMode) {
			myCollectActivity.exitEditMode();
		} else {
			myCollectActivity.enterEditMode();
		}

	}
}
