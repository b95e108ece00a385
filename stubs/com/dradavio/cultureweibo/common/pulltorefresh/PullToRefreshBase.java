// Stand-in for the vendored pull-to-refresh widgets (the Android-PullToRefresh 2.x API under
// this package), written for this app. Only what the app calls is here. The widget is a
// vertical LinearLayout around its refreshable view, built in code (no layouts, attributes or
// drawables of its own). Pulling down while the view is scrolled to its top (mode
// PULL_FROM_START) or up while it is scrolled to its end (mode PULL_FROM_END) by more than a
// threshold shows a small text indicator and, on release, calls the OnRefreshListener;
// onRefreshComplete() hides the indicator again.
package com.dradavio.cultureweibo.common.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        /** Pull down while the view is at its top (the default). */
        PULL_FROM_START,
        /** Pull up while the view is at its end. */
        PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Finger travel, in dp, past which releasing the pull refreshes. */
    private static final int PULL_THRESHOLD_DP = 64;

    private static final String TEXT_PULL_START = "下拉刷新";
    private static final String TEXT_PULL_END = "上拉加载更多";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";

    private final T mRefreshableView;
    private final TextView mHeaderIndicator;
    private final TextView mFooterIndicator;
    private final int mTouchSlop;
    private final int mPullThreshold;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;

    private boolean mBeingDragged;
    private boolean mPullFromStart;
    private float mInitialX;
    private float mInitialY;
    private float mLastY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullThreshold = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                PULL_THRESHOLD_DP, context.getResources().getDisplayMetrics()));

        mRefreshableView = createRefreshableView(context);
        mHeaderIndicator = createIndicator(context);
        mFooterIndicator = createIndicator(context);
        super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        placeIndicators(mHeaderIndicator, mFooterIndicator);
    }

    /** Builds the view that scrolls and gets refreshed. */
    protected abstract T createRefreshableView(Context context);

    /** Whether the refreshable view is scrolled to its top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view is scrolled to its end, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Puts the two indicators in place: by default above and below the refreshable view.
     * Called once from the constructor.
     */
    protected void placeIndicators(View header, View footer) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.addView(header, 0, params);
        super.addView(footer, -1, new LinearLayout.LayoutParams(params));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Ends the refresh the last pull started: the indicator goes away. */
    public void onRefreshComplete() {
        mRefreshing = false;
        hideIndicators();
    }

    /**
     * Children given in a layout (the inflater adds them here) belong inside the refreshable
     * view, as with the original widget.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            mBeingDragged = false;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    checkForPull(event);
                }
                return mBeingDragged;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                return false;
            default:
                return mBeingDragged;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch: keep the gesture if a pull may start.
                startGesture(event);
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    checkForPull(event);
                    return true;
                }
                mLastY = event.getY();
                showPullProgress();
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mLastY = event.getY();
                    mBeingDragged = false;
                    if (pullDistance() >= mPullThreshold && mOnRefreshListener != null) {
                        startRefresh();
                    } else {
                        hideIndicators();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    hideIndicators();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canPull() {
        return isEnabled() && !mRefreshing;
    }

    private void startGesture(MotionEvent event) {
        mBeingDragged = false;
        mInitialX = event.getX();
        mInitialY = event.getY();
        mLastY = mInitialY;
    }

    /** Starts the pull once the finger has moved past the touch slop in an allowed direction. */
    private void checkForPull(MotionEvent event) {
        float dy = event.getY() - mInitialY;
        float dx = event.getX() - mInitialX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mMode == Mode.PULL_FROM_START && isReadyForPullStart()) {
            mPullFromStart = true;
        } else if (dy < 0 && mMode == Mode.PULL_FROM_END && isReadyForPullEnd()) {
            mPullFromStart = false;
        } else {
            return;
        }
        mBeingDragged = true;
        mLastY = event.getY();
        showPullProgress();
    }

    /** How far the finger has travelled in the pull's direction. */
    private float pullDistance() {
        float dy = mLastY - mInitialY;
        return mPullFromStart ? dy : -dy;
    }

    private void showPullProgress() {
        String text;
        if (pullDistance() >= mPullThreshold) {
            text = TEXT_RELEASE;
        } else {
            text = mPullFromStart ? TEXT_PULL_START : TEXT_PULL_END;
        }
        showIndicator(mPullFromStart, text);
    }

    private void startRefresh() {
        mRefreshing = true;
        showIndicator(mPullFromStart, TEXT_REFRESHING);
        mOnRefreshListener.onRefresh(this);
    }

    private void showIndicator(boolean atStart, String text) {
        TextView shown = atStart ? mHeaderIndicator : mFooterIndicator;
        TextView other = atStart ? mFooterIndicator : mHeaderIndicator;
        other.setVisibility(GONE);
        shown.setText(text);
        shown.setVisibility(VISIBLE);
    }

    private void hideIndicators() {
        mHeaderIndicator.setVisibility(GONE);
        mFooterIndicator.setVisibility(GONE);
    }

    private static TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics()));
        indicator.setPadding(0, padding, 0, padding);
        indicator.setGravity(Gravity.CENTER);
        indicator.setVisibility(GONE);
        return indicator;
    }
}
