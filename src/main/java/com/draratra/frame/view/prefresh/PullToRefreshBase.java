/*
 * Hosts one scrolling child between a header above and a footer below, and turns a vertical drag
 * at either end into a scroll of this frame that uncovers one of them. onInterceptTouchEvent
 * decides whether a move past the touch slop is a pull, and from which end, using the mode and the
 * subclass's isReadyForPullStart/End. onTouchEvent then moves the frame by half the finger's
 * travel and, on release, either starts a refresh or springs back. The refreshing flag is set in
 * startRefreshing and cleared only by onRefreshComplete; while it is set, both touch methods
 * ignore events.
 */
package com.draratra.frame.view.prefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draratra.ey.app.R;

/**
 * A scrolling view that refreshes when pulled down past its start (or up past its end). The
 * header (or footer) follows the finger at half its speed; let go beyond its height and it stays
 * showing "refreshing" while the listener runs, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * DISABLED turns off both touch methods; BOTH permits either end, as the two helpers below
     * check.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum AnimationStyle {ROTATE, FLIP}

    public enum Orientation {VERTICAL, HORIZONTAL}

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when the list has scrolled to the middle of its last page, to load the next one. */
    public interface OnMiddleItemVisibleListener {
        void onMiddleVisible();
    }

    /** Told whether a floating bar (the search box pinned on top) should show. */
    public interface FloatLayoutShowListener {
        void setFloatView(boolean isVisble);
    }

    /**
     * Built by the subclass during the constructor and laid out to fill the frame; the subclass's
     * readiness checks read it.
     */
    protected T mRefreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private final View headerLayout;
    private final View footerLayout;
    /**
     * Pixels a finger must move from the down point before a move can count as a pull.
     */
    private final int touchSlop;
    /**
     * Y of the down event; every pull distance is measured from it, so the slop already travelled
     * is part of the pull.
     */
    private float initialY;
    private float lastY;
    /**
     * Set only in onInterceptTouchEvent, once a move is accepted as a pull; onTouchEvent ignores
     * moves and releases while it is false.
     */
    private boolean dragging;
    /**
     * Which end is pulled: true for the header, false for the footer; startRefreshing also uses it
     * to pick the layout and the listener callback.
     */
    private boolean fromStart;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        // The cast picks the (Context, AttributeSet) constructor; a bare null would match both it
        // and the (Context, Mode) one.
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = LayoutInflater.from(context).inflate(R.layout.frame_ptr_header, this, false);
        // Header and footer are inflated from the same layout, so both hold the text and progress
        // views that setLabel looks up.
        footerLayout = LayoutInflater.from(context).inflate(R.layout.frame_ptr_header, this, false);
        // Runs inside this constructor, before any subclass field initializers, so an override
        // cannot rely on its own instance fields yet.
        mRefreshableView = createRefreshableView(context, attrs);
        // Children go in header, content, footer order; onLayout then moves the first and the last
        // out of view.
        addView(headerLayout);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(footerLayout);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context);
        setMode(mode);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        this(context, mode);
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** A list or grid is at its start when it is empty or its first row shows in full. */
    static boolean isFirstItemVisible(AbsListView view) {
        if (view.getChildCount() == 0) {
            return true;
        }
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    /** A list or grid is at its end when it is empty or its last row shows in full. */
    static boolean isLastItemVisible(AbsListView view) {
        if (view.getChildCount() == 0) {
            return true;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        return view.getLastVisiblePosition() == view.getCount() - 1 && last.getBottom() <= view.getHeight();
    }

    /** The header and footer sit just outside the view until pulled in. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int headerHeight = headerLayout.getMeasuredHeight();
        int footerHeight = footerLayout.getMeasuredHeight();
        super.onLayout(changed, l, t, r, b);
        // The header spans -height..0 above the top edge, so scrollTo(0, -h) uncovers exactly h
        // pixels of it; the footer starts at the frame's bottom edge.
        headerLayout.layout(0, -headerHeight, r - l, 0);
        footerLayout.layout(0, b - t, r - l, b - t + footerHeight);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        // Only one listener is kept; setting either kind clears the other.
        onRefreshListener2 = null;
    }

    /** A listener for both directions lets the view be pulled from both ends. */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
        mode = Mode.BOTH;
    }

    /** This frame draws no pull indicators, so there is nothing to show or hide. */
    public void setShowIndicator(boolean showIndicator) {
    }

    /** Shows the header as refreshing and runs the refresh listener. */
    public final void setRefreshing(boolean doScroll) {
        // Ignored while a refresh runs; it always counts as a pull from the start, so the header
        // shows.
        if (!refreshing) {
            fromStart = true;
            startRefreshing(doScroll);
        }
    }

    public final void onRefreshComplete() {
        // Resets both labels, hides both progress views and scrolls back; calling it while idle
        // does only that.
        refreshing = false;
        setLabel(headerLayout, R.string.frame_pull_to_refresh, false);
        setLabel(footerLayout, R.string.frame_pull_to_refresh, false);
        scrollTo(0, 0);
    }

    private void startRefreshing(boolean doScroll) {
        refreshing = true;
        View layout = fromStart ? headerLayout : footerLayout;
        setLabel(layout, R.string.frame_refreshing, true);
        if (doScroll) {
            // Keeps the whole header (negative scroll) or footer (positive scroll) in view while
            // refreshing; a release past the height also snaps to exactly this point.
            scrollTo(0, fromStart ? -headerLayout.getHeight() : footerLayout.getHeight());
        }
        // The single-callback listener comes first; with the two-way listener, fromStart picks
        // which callback runs.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Expects the layout to hold a TextView with id frame_ptr_text and a view with id
     * frame_ptr_progress; the progress view shows only while busy.
     */
    private static void setLabel(View layout, int text, boolean busy) {
        ((TextView) layout.findViewById(R.id.frame_ptr_text)).setText(text);
        layout.findViewById(R.id.frame_ptr_progress).setVisibility(busy ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // No pull is tracked while disabled or refreshing, so the child gets every event.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // Moves within the slop leave dragging false. Past it, a downward move at a ready
                // start or an upward move at a ready end becomes a pull; any other move leaves the
                // child scrolling.
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        dragging = true;
                        fromStart = true;
                    } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        dragging = true;
                        fromStart = false;
                    }
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the child, which receives ACTION_CANCEL, and later
        // events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                // Claims the down event only if some permitted end is ready, so the later events
                // of the gesture keep coming here.
                return mode.permitsPullFromStart() && isReadyForPullStart() || mode.permitsPullFromEnd() && isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                lastY = event.getY();
                // Half the finger's travel: a 300px drag down gives offset 150 and scrollTo(0,
                // -150), and a 300px drag up gives -150 and scrollTo(0, 150). The clamp stops a
                // pull from crossing to the other side.
                int offset = Math.round((lastY - initialY) / 2);
                View layout = fromStart ? headerLayout : footerLayout;
                offset = fromStart ? Math.max(offset, 0) : Math.min(offset, 0);
                scrollTo(0, -offset);
                // With a 120px header, offset 150 reads release to refresh and offset 100 reads
                // pull to refresh.
                setLabel(layout, Math.abs(offset) >= layout.getHeight() ? R.string.frame_release_to_refresh
                        : R.string.frame_pull_to_refresh, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                View pulled = fromStart ? headerLayout : footerLayout;
                // Uses the same threshold as the label: at or past the layout's height the refresh
                // starts; below it the frame scrolls back to 0. CANCEL is treated like UP.
                if (Math.abs(getScrollY()) >= pulled.getHeight()) {
                    startRefreshing(true);
                } else {
                    scrollTo(0, 0);
                }
                return true;
            default:
                return false;
        }
    }
}
