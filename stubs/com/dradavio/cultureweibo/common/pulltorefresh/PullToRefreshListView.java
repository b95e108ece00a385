// Stand-in for the vendored pull-to-refresh widgets (the Android-PullToRefresh 2.x API under
// this package), written for this app: a PullToRefreshBase around a ListView built in code.
// As in the original widget, the pull indicators live inside the list as a header row and a
// footer row (neither selectable), so the list's item positions count the header row: the first
// adapter item is at position 1. An OnLastItemVisibleListener hears when the user's scrolling
// stops with the last item in view.
package com.dradavio.cultureweibo.common.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    public PullToRefreshListView(Context context) {
        super(context);
        listenToScrolling();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenToScrolling();
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    /** The indicators go in a header row and a footer row of the list. */
    @Override
    protected void placeIndicators(View header, View footer) {
        ListView listView = getRefreshableView();
        listView.addHeaderView(wrap(header), null, false);
        listView.addFooterView(wrap(footer), null, false);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        if (listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        return first == null || first.getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int lastItem = listView.getCount() - 1 - listView.getFooterViewsCount();
        if (listView.getLastVisiblePosition() < lastItem) {
            return false;
        }
        View last = listView.getChildAt(lastItem - listView.getFirstVisiblePosition());
        return last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    /** Whether the last adapter item (not the footer row) is on screen. */
    private boolean isLastItemVisible() {
        ListView listView = getRefreshableView();
        int items = listView.getCount() - listView.getHeaderViewsCount()
                - listView.getFooterViewsCount();
        int lastItem = listView.getCount() - 1 - listView.getFooterViewsCount();
        return items > 0 && listView.getChildCount() > 0
                && listView.getLastVisiblePosition() >= lastItem;
    }

    private void listenToScrolling() {
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mOnLastItemVisibleListener != null
                        && isLastItemVisible()) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    /** A list row that collapses to nothing while the indicator inside it is hidden. */
    private static View wrap(View indicator) {
        FrameLayout row = new FrameLayout(indicator.getContext());
        row.addView(indicator, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
