/*
 * ViewPager whose drag paging can be turned off at runtime through setSlideable; it starts with
 * paging on.
 */
package com.valneria.daigou.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging can be switched off; pages then change only through
 * setCurrentItem.
 */
public class MyViewPager extends ViewPager {
    private boolean slideable = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is off, super is never called, so the pager starts no drag and the touch
        // events stay with its child views.
        return slideable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return slideable && super.onTouchEvent(event);
    }
}
