package com.zalvolor.app.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows open sideways: a swipe to the left on a row shows that row's child with
 * the id given to setHideViewId (a delete button, say), a swipe to the right closes it again, and
 * a touch on any other row closes it without doing anything else. One row at most is open; in
 * every other row that child is gone, whatever the row layout says.
 */
public class SideslipListView extends ListView {

    private int hideViewId;

    private boolean sideslipAble = true;

    /**
     * List position (headers counted) of the open row.
     */
    private int openPosition = INVALID_POSITION;

    private final int touchSlop;

    private float downX;
    private float downY;
    private int downPosition;

    /**
     * The current gesture is a sideways swipe, or a touch that only closed the open row; either
     * way the list keeps it from the rows and from its own scrolling and clicks.
     */
    private boolean swiping;
    /**
     * Set at DOWN when the touch lands off the open row, and held until the next DOWN.
     */
    private boolean closing;

    public SideslipListView(Context context) {
        this(context, null);
    }

    public SideslipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Travel within the system slop is a tap, not a swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHideViewId(int hideViewId) {
        this.hideViewId = hideViewId;
    }

    /**
     * With false a swipe no longer opens rows; rows already open stay so until closeAllItems.
     */
    public void setSideslipAble(boolean sideslipAble) {
        this.sideslipAble = sideslipAble;
    }

    public void closeAllItems() {
        // Only rows on screen are touched here; rows scrolled back in get their state from
        // getView.
        openPosition = INVALID_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            showHideView(getChildAt(i), false);
        }
    }

    /**
     * Closes every row and forgets a swipe in progress (the screen comes back to the front).
     */
    public void resetSideslip() {
        swiping = false;
        closing = false;
        closeAllItems();
    }

    /**
     * Rows are about to change (one was removed), so the open position no longer holds: all rows
     * close.
     */
    public void refresh() {
        closeAllItems();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Positions of a new adapter do not match the old one.
        openPosition = INVALID_POSITION;
        // Wrapped so that every row handed out, recycled ones too, has its hide view set from
        // openPosition.
        super.setAdapter(adapter == null ? null : new HideViewAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once this returns true, the rest of the gesture goes to onTouchEvent instead of the
        // row's children.
        return trackSwipe(ev, true) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return trackSwipe(ev, false) || super.onTouchEvent(ev);
    }

    /**
     * Follows one gesture; true while the list keeps it to itself. A DOWN comes to the intercept
     * first and may then come to onTouchEvent too, so it is read at the intercept only.
     */
    private boolean trackSwipe(MotionEvent ev, boolean intercept) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (intercept) {
                    downX = ev.getX();
                    downY = ev.getY();
                    // INVALID_POSITION when the touch falls between rows or below the last.
                    downPosition = pointToPosition((int) downX, (int) downY);
                    swiping = false;
                    // A touch on the open row itself leaves it open, so its revealed view can
                    // still be pressed.
                    closing = openPosition != INVALID_POSITION && downPosition != openPosition;
                    if (closing) {
                        closeAllItems();
                    }
                }
                // True here takes the whole gesture from the children from its very first event.
                return closing;
            case MotionEvent.ACTION_MOVE:
                // Once decided, the rest of the gesture stays with the list.
                if (swiping || closing) {
                    return true;
                }
                float dx = ev.getX() - downX;
                // Sideways travel must pass the slop and beat vertical travel; headers, footers
                // and gaps never open.
                if (sideslipAble && isRow(downPosition) && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    closeAllItems();
                    // Only a swipe to the left opens; one to the right just leaves every row
                    // closed.
                    if (dx < 0) {
                        openPosition = downPosition;
                        // Positions count from the top of the list, child indices from the first
                        // visible row.
                        showHideView(getChildAt(downPosition - getFirstVisiblePosition()), true);
                    }
                    if (getParent() != null) {
                        // Keeps a scrolling parent, a pager say, from taking the sideways move.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Ends the list's own handling of this gesture (pressed row, long press).
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // Not decided yet, so the list scrolls and the rows get the move as usual.
                return false;
            default:
                // UP and CANCEL of a swiped or closing gesture end without a click.
                return swiping || closing;
        }
    }

    private boolean isRow(int position) {
        // getCount includes headers and footers, so the caller's rows lie between them.
        return position != INVALID_POSITION && position >= getHeaderViewsCount()
                && position < getCount() - getFooterViewsCount();
    }

    private void showHideView(View row, boolean show) {
        // Id 0 means no hide view was set, so nothing changes.
        if (row == null || hideViewId == 0) {
            return;
        }
        View hideView = row.findViewById(hideViewId);
        if (hideView != null) {
            hideView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passes everything to the caller's adapter and sets the hide view of each row it hands out.
     */
    private class HideViewAdapter extends HeaderViewListAdapter {

        HideViewAdapter(ListAdapter adapter) {
            // Null header and footer lists make this a plain pass-through; the list adds its own
            // headers and footers around it.
            super(null, null, adapter);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            // Position here leaves out the list's headers, openPosition counts them: with 2
            // headers, row 3 matches openPosition 5.
            showHideView(row, position + SideslipListView.this.getHeaderViewsCount() == openPosition);
            return row;
        }
    }
}
