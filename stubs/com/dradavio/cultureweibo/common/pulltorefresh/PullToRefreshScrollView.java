// Stand-in for the vendored pull-to-refresh widgets (the Android-PullToRefresh 2.x API under
// this package), written for this app: a PullToRefreshBase around a ScrollView built in code.
// The one child given in a layout goes inside the ScrollView; the pull indicators sit above and
// below it.
package com.dradavio.cultureweibo.common.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() <= 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View content = scrollView.getChildAt(0);
        if (content == null) {
            return true;
        }
        int visibleBottom = scrollView.getScrollY() + scrollView.getHeight()
                - scrollView.getPaddingBottom();
        return visibleBottom >= content.getBottom();
    }
}
