/*
 * A dialog, one per Context, holding just a list view from the resource_type layout. Callers fill
 * the public listView with their own adapter and handle item clicks themselves.
 */
package com.dradavio.cultureweibo.dialog;

import android.content.Context;
import android.widget.ListView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class DlgChooseSecondType extends AbsDialog {


    public ListView listView;

    @Inject
    public DlgChooseSecondType(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.resource_type);
        this.setProperty(1, 1);
    }

    @Override
    protected void initView() {
        listView = (ListView) this.findViewById(R.id.typeID);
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
