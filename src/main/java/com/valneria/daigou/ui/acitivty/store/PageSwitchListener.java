/*
 * Moves the store detail pager to a fixed page when its button becomes checked.
 */
package com.valneria.daigou.ui.acitivty.store;

import android.widget.CompoundButton;

class PageSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final StoreDetailActivity activity;
	private final int pageIndex;

	PageSwitchListener(StoreDetailActivity activity, int pageIndex) {
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking is ignored; only the button that gets checked moves the pager.
		if (isChecked) {
			activity.viewPager.setCurrentItem(pageIndex);
		}
	}

}
