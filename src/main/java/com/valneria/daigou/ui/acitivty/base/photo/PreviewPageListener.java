/*
 * Tells PreviewActivity to update its page index each time the pager settles on a page. Scroll
 * events are ignored.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.support.v4.view.ViewPager;

class PreviewPageListener implements ViewPager.OnPageChangeListener
{
	PreviewPageListener(PreviewActivity activity)
	{
		this.activity = activity;
	}

	final PreviewActivity activity;

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int index)
	{
		// The selected index is not passed on, so the activity has to work out the current page
		// itself.
		activity.updatePageIndex();
	}
}
