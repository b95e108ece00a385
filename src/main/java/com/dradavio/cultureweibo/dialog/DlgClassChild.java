/*
 * A dialog, one per Context, holding an expandable list from the resource_child_xml layout.
 * Callers give the public expandableListView its adapter and handle group and child clicks.
 */
package com.dradavio.cultureweibo.dialog;

import android.content.Context;
import android.widget.ExpandableListView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class DlgClassChild extends AbsDialog {


    public ExpandableListView expandableListView;

    @Inject
    public DlgClassChild(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.resource_child_xml);
        this.setProperty(1, 1);
    }

    @Override
    protected void initView() {
        expandableListView = (ExpandableListView) this.findViewById(R.id.expandview);
    }

    @Override
    protected void initData() {
        // Either the back key or a touch outside closes it.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void setListener() {
    }

}
