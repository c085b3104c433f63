package com.zalvolor.app.sdk.view.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvolor.app.sdk.R;

/**
 * Holds a scrolling view (the refreshable view) with a header above it and a load-more footer.
 * Pulling the content down from its top shows the header; let go past the header's height and a
 * refresh starts: the header stays with its spinner and the listener hears onPullDownToRefresh
 * and onRefresh. Pulling up at the bottom, a tap on the footer, or, with auto-load on, a list
 * showing its last row starts a load: the footer shows its spinner and the listener hears
 * onPullUpToRefresh and onLoadMore. The owner ends them with onPullDownRefreshComplete /
 * finishRefresh and onPullUpRefreshComplete / finishLoadMore. The footer also tells that there is
 * no more data, or that loading failed (a tap retries).
 * A ListView takes the footer as its last row; any other view has it below, shown by the pull-up.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout
        implements AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * Every method does nothing unless the owner overrides it; owners use either pair.
     */
    public interface OnRefreshListener {

        default void onPullDownToRefresh() {
        }

        default void onPullUpToRefresh() {
        }

        default void onRefresh() {
        }

        default void onLoadMore() {
        }
    }

    /**
     * The content moves by the finger's distance divided by this.
     */
    private static final float FRICTION = 2f;

    /**
     * The pull of the current gesture. It is reset on every ACTION_DOWN and after release.
     */
    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final T refreshableView;

    private final View header;
    private final TextView headerHint;
    private final TextView headerTime;
    private final View headerProgress;

    private final View footer;
    private final View footerContent;
    private final TextView footerHint;
    private final View footerProgress;
    /**
     * Fixed when constructed. It decides whether the footer is a list row or a child laid out
     * below the content.
     */
    private final boolean footerInList;

    private OnRefreshListener refreshListener;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = true;
    private boolean autoLoadOnBottom;
    private boolean awaysPullUpDown;
    private boolean hasMoreData = true;
    private boolean loadMoreError;
    private boolean refreshing;
    private boolean loadingMore;

    private int pull = NONE;
    private float downX;
    private float downY;
    private final int touchSlop;

    /**
     * A footer changed during the list's own layout asks again afterwards (the list drops layout
     * requests while it lays out).
     */
    private final Runnable footerRelayout = new Runnable() {
        @Override
        public void run() {
            footer.requestLayout();
        }
    };

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent. addView supplies the layout params.
        header = inflater.inflate(R.layout.pull_to_refresh_header, null);
        headerHint = (TextView) header.findViewById(R.id.pull_to_refresh_header_hint_textview);
        headerTime = (TextView) header.findViewById(R.id.pull_to_refresh_header_time);
        headerProgress = header.findViewById(R.id.iv_header_progressbar);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        footer = inflater.inflate(R.layout.pull_to_load_footer, null);
        footerContent = footer.findViewById(R.id.pull_to_load_footer_content);
        footerHint = (TextView) footer.findViewById(R.id.pull_to_load_footer_hint_textview);
        footerProgress = footer.findViewById(R.id.pull_to_load_footer_progressbar);
        footer.setOnClickListener(this);
        // A ListView takes the footer as its last row, added as not selectable.
        footerInList = refreshableView instanceof ListView;
        if (footerInList) {
            ((ListView) refreshableView).addFooterView(footer, null, false);
        } else {
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        setHeaderState(R.string.pull_to_refresh_header_hint_normal, false);
        updateFooter();
        // An AbsListView has a single scroll listener, so an owner setting its own later would
        // stop auto-load.
        if (refreshableView instanceof AbsListView) {
            ((AbsListView) refreshableView).setOnScrollListener(this);
        }
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
        updateFooter();
    }

    public void setAutoLoadOnBottomEnabled(boolean autoLoadOnBottom) {
        this.autoLoadOnBottom = autoLoadOnBottom;
        updateFooter();
    }

    /**
     * With true both pulls stay on even when there is no more data (they still start at the
     * content's top or bottom, so the content keeps scrolling).
     */
    public void setAwaysPullUpDownEnable(boolean awaysPullUpDown) {
        this.awaysPullUpDown = awaysPullUpDown;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        updateFooter();
    }

    /**
     * An error ends the load; the footer then offers a retry.
     */
    public void setLoadMoreError(boolean loadMoreError) {
        this.loadMoreError = loadMoreError;
        if (loadMoreError) {
            loadingMore = false;
            scrollBack();
        }
        updateFooter();
    }

    public void setLastUpdatedLabel(CharSequence label) {
        // A null or empty label hides the time line.
        if (TextUtils.isEmpty(label)) {
            headerTime.setVisibility(View.GONE);
        } else {
            headerTime.setText(getResources().getString(R.string.pull_to_refresh_header_last_time) + label);
            headerTime.setVisibility(View.VISIBLE);
        }
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        setHeaderState(R.string.pull_to_refresh_header_hint_normal, false);
        scrollBack();
    }

    public void onPullUpRefreshComplete() {
        loadingMore = false;
        updateFooter();
        scrollBack();
    }

    public void finishRefresh() {
        onPullDownRefreshComplete();
    }

    public void finishLoadMore() {
        onPullUpRefreshComplete();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The header sits just above the visible area and the footer just below it; scrolling the
        // whole view shows them.
        int width = right - left;
        int height = bottom - top;
        // Laid out above the top edge, so a negative scrollY shows the header.
        header.layout(0, -header.getMeasuredHeight(), width, 0);
        refreshableView.layout(0, 0, width, height);
        if (!footerInList) {
            // Laid out below the bottom edge, so a positive scrollY shows the footer.
            footer.layout(0, height, width, height + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // The down event is never intercepted, so the content still gets taps and its own
            // scrolling. Only a started pull takes the gesture.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pull = NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return pull != NONE || startPull(ev);
            default:
                return pull != NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pull = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull != NONE || startPull(ev)) {
                    // The distance is measured from the down point, not the last move, so pullTo
                    // always gets the total pull.
                    pullTo(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != NONE) {
                    release();
                }
                pull = NONE;
                break;
        }
        return true;
    }

    /**
     * A vertical drag past the touch slop at the content's top (down) or bottom (up) starts a
     * pull. At a list's bottom the footer is its own last row, so the drag starts the load there.
     */
    private boolean startPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // Drags that are more sideways than vertical are left to the content.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
            return false;
        }
        // canScroll(-1) false means the content is at its top.
        if (dy > 0 && pullRefreshEnabled && !refreshing && !canScroll(-1)) {
            pull = PULL_DOWN;
        } else if (dy < 0 && pullLoadEnabled && (hasMoreData || awaysPullUpDown) && !loadingMore
                && !refreshing && !canScroll(1)) {
            // With the footer inside the list, the load starts at once and the drag is not taken,
            // so the list keeps scrolling.
            if (footerInList) {
                startLoadMore();
                return false;
            }
            pull = PULL_UP;
        } else {
            return false;
        }
        pullTo(dy);
        return true;
    }

    private void pullTo(float dy) {
        // The content follows at half the finger's distance. For example, a 120 px drag moves it
        // 60 px.
        int offset = (int) (dy / FRICTION);
        if (pull == PULL_DOWN) {
            // Dragging back above the down point stops at 0 instead of scrolling the header away
            // the other way.
            offset = Math.max(offset, 0);
            scrollTo(0, -offset);
            setHeaderState(offset >= threshold(header) ? R.string.pull_to_refresh_header_hint_ready
                    : R.string.pull_to_refresh_header_hint_normal, false);
        } else {
            // A drag up has a negative dy, which becomes a positive scrollY, held at 0 or more.
            scrollTo(0, Math.max(-offset, 0));
        }
    }

    private void release() {
        if (pull == PULL_DOWN) {
            pull = NONE;
            // The header must be fully in sight to start a refresh. Shorter pulls spring back.
            if (-getScrollY() >= threshold(header)) {
                startRefresh();
            } else {
                scrollBack();
            }
        } else {
            pull = NONE;
            if (getScrollY() >= threshold(footer)) {
                startLoadMore();
            } else {
                scrollBack();
            }
        }
    }

    /**
     * Starts a pull-down refresh from code after delayMillis, as if the user had pulled; the
     * header shows at once either way, so smoothScroll changes nothing here.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    startRefresh();
                }
            }
        }, delayMillis);
    }

    private void startRefresh() {
        refreshing = true;
        // Stays scrolled by the header's height while refreshing, until onPullDownRefreshComplete.
        scrollTo(0, -header.getHeight());
        setHeaderState(R.string.pull_to_refresh_header_hint_loading, true);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh();
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        loadMoreError = false;
        updateFooter();
        if (!footerInList) {
            // Keeps the footer in sight below the content while loading, until
            // onPullUpRefreshComplete or an error.
            scrollTo(0, footer.getHeight());
        }
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh();
            refreshListener.onLoadMore();
        }
    }

    /**
     * Back to the content alone, unless a finger is pulling or a refresh still shows its header
     * or a load its footer below the content.
     */
    private void scrollBack() {
        if (pull == NONE && !refreshing && (footerInList || !loadingMore)) {
            scrollTo(0, 0);
        }
    }

    private boolean canScroll(int direction) {
        if (refreshableView instanceof AbsListView) {
            return ((AbsListView) refreshableView).canScrollList(direction);
        }
        return refreshableView.canScrollVertically(direction);
    }

    private int threshold(View view) {
        int height = view.getHeight();
        // Used before the view is measured, as 50 dp. For example, at density 2 that is 100 px.
        return height > 0 ? height : (int) (50 * getResources().getDisplayMetrics().density);
    }

    private void setHeaderState(int hint, boolean loading) {
        headerHint.setText(hint);
        headerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void updateFooter() {
        int hint;
        boolean shown = true;
        if (loadingMore) {
            hint = R.string.pushmsg_center_load_more_ongoing_text;
        } else if (loadMoreError) {
            hint = R.string.click_to_reload_more;
        } else if (!hasMoreData) {
            hint = R.string.pushmsg_center_no_more_msg;
        } else {
            hint = R.string.pull_to_refresh_header_hint_normal2;
            // The footer's content is hidden only in the plain state with both pull-up and
            // auto-load off. Loading, error and end texts always show.
            shown = pullLoadEnabled || autoLoadOnBottom;
        }
        footerHint.setText(hint);
        footerProgress.setVisibility(loadingMore ? View.VISIBLE : View.GONE);
        footerContent.setVisibility(shown ? View.VISIBLE : View.GONE);
        // Removed before posting, so several updates in one pass lead to a single relayout.
        removeCallbacks(footerRelayout);
        post(footerRelayout);
    }

    /**
     * The footer: a tap loads the next page, or retries after an error.
     */
    @Override
    public void onClick(View v) {
        // An error does not block a tap, so the tap retries. With no more data, a tap does
        // nothing.
        if (hasMoreData && !loadingMore && !refreshing && (pullLoadEnabled || autoLoadOnBottom)) {
            startLoadMore();
        }
    }

    /**
     * Auto-load: the list shows its last row (the footer, in a ListView) while it has rows.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header and footer views are not counted. For example, a ListView with only its footer
        // has totalItemCount 1 and rows 0, so it never auto-loads.
        int rows = totalItemCount;
        if (view instanceof ListView) {
            rows -= ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount();
        }
        if (autoLoadOnBottom && rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && hasMoreData && !loadMoreError && !loadingMore && !refreshing) {
            startLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
