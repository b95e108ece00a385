/*
 * A tag picker dialog, one per Context: a public list for callers to fill, a confirm button
 * running the listener that callers supply, and a cancel button that only dismisses it.
 */
package com.dradavio.cultureweibo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class DlgChooseTag extends AbsDialog {

    public ListView listView;
    private Button BtnCertain,BtnCancel;
    private View.OnClickListener mClick;

    @Inject
    public DlgChooseTag(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.resource_tag);
        this.setProperty(1, 1);

    }



    /**
     * Relies on initView having found the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mClick is null until setListenCertain is called, and then the confirm button does
        // nothing.
        BtnCertain.setOnClickListener(mClick);
        BtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without passing any choice back; callers learn of a choice only
                // through the confirm listener.
                DlgChooseTag.this.dismiss();

            }
        });

    }
    /**
     * The confirm button's listener, for the form that shows the dialog next.
     */
    public void setListenCertain(View.OnClickListener listener){
        // Keeping the listener in mClick lets onCreate attach it again whenever the dialog is
        // created.
        mClick = listener;
        BtnCertain.setOnClickListener(listener);
    }

    @Override
    protected void initView() {
        listView = (ListView) this.findViewById(R.id.typeID);
        BtnCertain = (Button)this.findViewById(R.id.certainID);
        BtnCancel =(Button)this.findViewById(R.id.CancelID);
    }

    @Override
    protected void initData() {
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

    }

    @Override
    protected void setListener() {
    }

}
