/*
 * Pauses auto-scrolling while the pager is touched: down and move events remove any pending
 * message 11, and lifting the finger posts it again after 5000 ms. Returning false lets the pager
 * still handle the swipe.
 */
package com.zalvolor.app.sdk.business.ad;

import android.view.MotionEvent;
import android.view.View;

class PageTouchListener implements View.OnTouchListener {

    final AdBanner adBanner;

    PageTouchListener(AdBanner adBanner) {
        this.adBanner = adBanner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                adBanner.handler.removeMessages(11);
                break;
            case MotionEvent.ACTION_UP:
                adBanner.handler.sendEmptyMessageDelayed(11, 5000);
                break;
            case MotionEvent.ACTION_MOVE:
                adBanner.handler.removeMessages(11);
                break;
        }
        return false;
    }
}
