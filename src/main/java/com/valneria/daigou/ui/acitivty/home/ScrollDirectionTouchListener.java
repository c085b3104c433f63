/*
 * Tracks which way the finger moves on a home fragment view and stores the result in the
 * fragment's animateHotGoods flag. The fragment's lastTouchY holds the previous position between
 * events.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.view.MotionEvent;
import android.view.View;

class ScrollDirectionTouchListener implements View.OnTouchListener {
    final HomeFragment fragment;

    ScrollDirectionTouchListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            fragment.lastTouchY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // moving the finger up sets the flag, moving it down clears it
            if (event.getY() - fragment.lastTouchY < 0.0F) {
                fragment.animateHotGoods = true;
            } else if (event.getY() - fragment.lastTouchY > 0.0F) {
                fragment.animateHotGoods = false;
            }
            // For example, a touch that goes down at y 500 and then moves to 480 gives -20, so the
            // flag is set and 480 becomes the new reference. Movement with an equal y leaves the
            // flag unchanged.
            fragment.lastTouchY = event.getY();
            break;
        }
        // Returning false leaves the event unconsumed, so the view still handles it normally, for
        // example by scrolling.
        return false;
    }
}
