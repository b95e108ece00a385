package com.dradavio.cultureweibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * Base of the app's dialogs. The views are looked up as soon as the content view is set, so
 * callers can reach them before the first show.
 */
public abstract class AbsDialog extends Dialog {

    public AbsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initData();
        setListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    /**
     * Places the window at x, y.
     */
    public void setProperty(int x, int y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
    }
}
