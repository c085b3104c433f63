/*
 * Keeps PreviewDialogActivity.currentIndex on the page the pager selected. It then asks the
 * activity to update its page text; scroll events are ignored.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.support.v4.view.ViewPager;

class PreviewDialogPageListener implements ViewPager.OnPageChangeListener
{
	PreviewDialogPageListener(PreviewDialogActivity activity)
	{
		this.activity = activity;
	}

	final PreviewDialogActivity activity;

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int currentIndex)
	{
		// The index is stored before updatePageText runs, so anything that reads currentIndex
		// there already sees the new page.
		activity.currentIndex = currentIndex;
		activity.updatePageText();
	}
}
