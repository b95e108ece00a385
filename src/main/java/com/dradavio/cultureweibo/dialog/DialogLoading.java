/*
 * A loading dialog, one per Context, that shows a message text. The text must be stored with
 * setTvloading before initView copies it into the view.
 */
package com.dradavio.cultureweibo.dialog;

import android.content.Context;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class DialogLoading extends AbsDialog {
    private TextView Tvloading;
    private String strloading;
    /**
     * Only stores the text; calling it after initView has run leaves the displayed text unchanged.
     */
    public void setTvloading(String text){

        strloading = text;
    }
    public String getTvloading(){
        return strloading;
    }

    @Inject
    public DialogLoading(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_load);
        this.setProperty(1, 1);
    }
    @Override
    protected void initView() {

        Tvloading = (TextView) this.findViewById(R.id.loading_text);
        Tvloading.setText(getTvloading());

    }

    @Override
    protected void initData() {
        // The back key can close the loading dialog, but a touch outside it cannot.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void setListener() {

    }

}
