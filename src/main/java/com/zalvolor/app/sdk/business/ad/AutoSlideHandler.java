/*
 * Moves the banner's pager forward one page when message 11 arrives and posts it again after 5000
 * ms; the loop stops once autoScroll is false or the pending message is removed.
 */
package com.zalvolor.app.sdk.business.ad;

import android.os.Handler;
import android.os.Message;

class AutoSlideHandler extends Handler {

    final AdBanner adBanner;

    AutoSlideHandler(AdBanner adBanner) {
        this.adBanner = adBanner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                if (adBanner.autoScroll) {
                    adBanner.viewPager.setCurrentItem(adBanner.viewPager.getCurrentItem() + 1);
                    adBanner.handler.sendEmptyMessageDelayed(11, 5000);
                }
                break;
        }
    }
}
