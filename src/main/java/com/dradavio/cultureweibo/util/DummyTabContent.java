package com.dradavio.cultureweibo.util;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * An empty tab body: the tab's screen is a fragment shown in its own container.
 */
public class DummyTabContent implements TabHost.TabContentFactory {
    private Context mContext;

    public DummyTabContent(Context context) {
        mContext = context;
    }

    @Override
    public View createTabContent(String tag) {
        return new View(mContext);
    }
}
