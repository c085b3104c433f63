/*
 * Keeps the indicator points in step with the pager: on each page selection it reduces the
 * position modulo pageCount and enables only the point at that index, doing nothing when the
 * banner has a single image.
 */
package com.zalvolor.app.sdk.business.ad;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final AdBanner adBanner;

    PageChangeListener(AdBanner adBanner) {
        this.adBanner = adBanner;
    }

    @Override
    public void onPageSelected(int position) {
        if (!adBanner.singlePage) {
            int currentPosition = position % adBanner.pageCount;

            for (int index = 0; index < adBanner.pageCount; index++) {
                adBanner.pointGroup.getChildAt(index).setEnabled(index == currentPosition);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
