package com.valneria.daigou.ui.widgets.pinnedheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a PinnedHeaderAdapter: the group row of the section at the top stays drawn there
 * while the section scrolls, and is pushed up by the next group row. A tap on the pinned header is
 * a section click.
 */
public class PinnedHeaderListView extends ListView {
    /**
     * This is null when the adapter is not a PinnedHeaderAdapter. Then nothing is pinned and
     * touches pass straight through.
     */
    private PinnedHeaderAdapter pinnedAdapter;
    /**
     * The pinned header drawn last, or null when none is drawn.
     */
    private View header;
    /**
     * This is handed back to getGroupView as convertView on each draw, so one header view is
     * reused across frames.
     */
    private View recycledHeader;
    private int headerSection;
    private int headerTop;
    private boolean headerTouched;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
        // A view from the old adapter must not be passed as convertView to the new one.
        header = null;
        recycledHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Cleared on every draw so that a tap only hits a header that is on screen now.
        header = null;
        // List positions count the added header views, and subtracting them gives the adapter
        // position.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (pinnedAdapter == null || getChildCount() == 0 || first < 0 || first >= pinnedAdapter.getCount()) {
            return;
        }
        // A group row lying fully in place at the top needs no pinned copy.
        if (pinnedAdapter.isSectionHeader(first) && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        headerSection = pinnedAdapter.getSectionForPosition(first);
        // The pinned view is not a child of the list, so it is measured and laid out by hand here.
        recycledHeader = pinnedAdapter.getGroupView(headerSection, recycledHeader, this);
        View view = recycledHeader;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // An exact height in its layout params wins. Otherwise the view takes its own measured
        // height.
        int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, width, view.getMeasuredHeight());

        // The next group row on screen pushes the pinned header up as it reaches it.
        headerTop = getPaddingTop();
        // Only the first group row below the top can push, so the loop stops there.
        for (int i = 1; i < getChildCount() && first + i < pinnedAdapter.getCount(); i++) {
            if (pinnedAdapter.isSectionHeader(first + i)) {
                int nextTop = getChildAt(i).getTop();
                // With a 40 px header, top padding 0 and the next group row at 25, headerTop
                // becomes -15.
                if (nextTop < headerTop + view.getHeight()) {
                    headerTop = nextTop - view.getHeight();
                }
                break;
            }
        }
        header = view;
        canvas.save();
        canvas.translate(getPaddingLeft(), headerTop);
        canvas.clipRect(0, 0, width, view.getHeight());
        view.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // This is decided once per gesture, at ACTION_DOWN. A gesture that starts on the
            // header is consumed entirely, and rows beneath it get none of it.
            headerTouched = isOnHeader(ev);
        }
        if (!headerTouched) {
            return super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP) {
            headerTouched = false;
            // It is a click only if the finger lifts while still on the header.
            if (isOnHeader(ev)) {
                performSectionClick();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            headerTouched = false;
        }
        return true;
    }

    private boolean isOnHeader(MotionEvent ev) {
        return header != null && ev.getY() >= headerTop && ev.getY() < headerTop + header.getHeight();
    }

    private void performSectionClick() {
        AdapterView.OnItemClickListener listener = getOnItemClickListener();
        // Only the nested OnItemClickListener hears section clicks, and a plain listener gets
        // nothing. The id passed is 0, matching getItemId for group rows.
        if (listener instanceof OnItemClickListener) {
            playSoundEffect(SoundEffectConstants.CLICK);
            ((OnItemClickListener) listener).onSectionClick(this, header, headerSection, 0);
        }
    }

    /**
     * Item click listener that reports a tap as a section click (group row) or an item click with
     * its section and position within the section. Taps on header and footer views are ignored.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            if (!(parent instanceof PinnedHeaderListView)) {
                return;
            }
            PinnedHeaderListView listView = (PinnedHeaderListView) parent;
            PinnedHeaderAdapter adapter = listView.pinnedAdapter;
            // The raw position counts the list's header views.
            int position = rawPosition - listView.getHeaderViewsCount();
            if (adapter == null || position < 0 || position >= adapter.getCount()) {
                return;
            }
            int section = adapter.getSectionForPosition(position);
            if (adapter.isSectionHeader(position)) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, adapter.getPositionInSectionForPosition(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }
}
