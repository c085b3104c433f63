/*
 * Draws a column of text items around a shaded middle band and turns it by touch. A drag feeds
 * scrollBy directly. On release, either a Scroller fling or justify's short scroll is stepped
 * frame by frame by the scrollStep runnable, which also feeds scrollBy. scrollBy keeps
 * scrollingOffset under one row height by moving currentItem, so the current item's center always
 * lies less than one row from the middle. changeCurrentItem reports each move to the listeners.
 */
package com.valneria.daigou.ui.widgets.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the current item sits in the middle band, a drag or fling
 * turns the wheel and it settles on the nearest item. Changing listeners hear of every change of
 * the current item.
 */
public class WheelView extends View {
    /**
     * The height the view asks for, in rows. onDraw draws one more row on each side, so rows
     * sliding in during a scroll are already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint();
    /**
     * Two and a half times the 16sp text size, so each row leaves space around its text.
     */
    private int itemHeight;

    /**
     * Pixels the items are moved from their rest place; positive moves them down.
     */
    private int scrollingOffset;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    /**
     * The Scroller Y already applied by scrollStep. Scroller positions count from 0, so only the
     * difference since the last frame goes to scrollBy.
     */
    private int lastScrollerY;
    private final int minFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0x22000000);
        itemHeight = (int) (textSize * 2.5f);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts at item 0 by direct assignment, so no change listener is told.
        currentItem = 0;
        scrollingOffset = 0;
        stopScrolling();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * The text of the current item, or null while the wheel has no items.
     */
    public String getCurrentItemValue() {
        return adapter == null ? null : adapter.getItem(currentItem);
    }

    /**
     * Makes the item at index current; an index outside the items is ignored.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        // A running fling or settle is stopped first, so it cannot move the wheel off the chosen
        // item.
        stopScrolling();
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Listeners are called on a copy, so a listener can add another one during the callback.
        for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(changingListeners)) {
            listener.onWheelChanged(this, old, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // Asks for five rows of height and six text sizes of width, plus padding; resolveSize lets
        // the parent's spec limit or replace these.
        int width = resolveSize((int) (textPaint.getTextSize() * 6) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, centerPaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float x = getWidth() / 2f;
        // This offset puts the text's vertical middle on itemCenter.
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2;
        // Draws 3 rows on each side of the current one, one more than fits in the five-row height.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            float itemCenter = centerY + (i - currentItem) * itemHeight + scrollingOffset;
            float distance = Math.abs(itemCenter - centerY) / itemHeight;
            textPaint.setColor(distance < 0.5f ? Color.BLACK : Color.GRAY);
            // Text within half a row of the middle is black. Alpha drops by 70 per row of
            // distance, down to 40 at least, so 2 rows away gives 255 - 140 = 115.
            textPaint.setAlpha(Math.max(40, 255 - (int) (distance * 70)));
            canvas.drawText(adapter.getItem(i), x, itemCenter + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0 || !isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy((int) (event.getY() - lastTouchY));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                // The tracker is recycled after each gesture, and the next touch obtains a fresh
                // one.
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerY = 0;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // With bounds of plus or minus half of Integer.MAX_VALUE the fling is
                    // effectively unbounded here; scrollBy enforces the wheel's ends instead.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(scrollStep);
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the items by delta pixels, making the item that passes the middle the current one.
     * The wheel stops at its first and last items.
     */
    private void scrollBy(int delta) {
        scrollingOffset += delta;
        int count = getItemsCount();
        // Integer division truncates toward zero, so the index moves only after a whole row has
        // passed. With itemHeight 40 and currentItem 5, offset 90 gives index 3 and leaves 90 - 80
        // = 10, while offset -50 gives index 6 and leaves -10.
        int index = currentItem - scrollingOffset / itemHeight;
        if (index < 0) {
            index = 0;
        } else if (index > count - 1) {
            index = count - 1;
        }
        scrollingOffset -= (currentItem - index) * itemHeight;
        // Past the first or last item the offset is zeroed and any fling is ended, so scrollStep
        // stops on its next run.
        if ((index == 0 && scrollingOffset > 0) || (index == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        changeCurrentItem(index);
        invalidate();
    }

    /**
     * Settles the wheel so that the nearest item sits in the middle band.
     */
    private void justify() {
        int delta = -scrollingOffset;
        // Settles on whichever neighbour is nearer. With itemHeight 40, offset 25 moves a further
        // 15 so the item above becomes current, offset 10 moves back 10, and offset -25 moves -15.
        if (scrollingOffset > itemHeight / 2) {
            delta = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2) {
            delta = -itemHeight - scrollingOffset;
        }
        if (delta != 0) {
            lastScrollerY = 0;
            // A 300 ms scroll from 0 by delta, which scrollStep applies frame by frame.
            scroller.startScroll(0, 0, 0, delta, 300);
            postOnAnimation(scrollStep);
        }
    }

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            // Frames are posted until the Scroller finishes, and a fling that stops between rows
            // is then settled by justify.
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (scrollingOffset != 0) {
                justify();
            }
        }
    };
}
