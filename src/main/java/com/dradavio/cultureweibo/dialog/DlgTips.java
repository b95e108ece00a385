/*
 * A tip dialog with a message and confirm and cancel buttons. The setters store the text and
 * listeners in fields and also apply them to views that already exist; onCreate inflates the views
 * and applies whatever values are stored. Because there is one instance per Context, the text and
 * listeners from the last show remain until they are replaced.
 */
package com.dradavio.cultureweibo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;

import roboguice.inject.ContextSingleton;

/**
 * The layout is set in onCreate, not the constructor, so the views stay null until the dialog is
 * first created; the setters also apply to the views once they exist.
 */
@ContextSingleton
public class DlgTips extends AbsDialog {


    public Button BtnCertain;
    private Button BtnCancel;
    public TextView Tvtips;
    /**
     * Holds the message so text set before onCreate is still shown when the views are created.
     */
    private String strTips;
    @Inject
    public DlgTips(Context context) {
        super(context, R.style.dialog_normal);


    }

    @Override
    protected void initView() {



    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }
    public void SetTip(String msg){
        strTips = msg;
        // Tvtips is still null before onCreate, so the text waits in strTips until then.
        if (Tvtips != null) Tvtips.setText(msg);
    }
    private String  GetTip(){
        return  strTips;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, and each view lookup below depends on it.
        setContentView(R.layout.tip_dialog);
        Tvtips = (TextView) this.findViewById(R.id.EmailTip);
        BtnCertain = (Button) this.findViewById(R.id.CertainID);
        BtnCancel = (Button) this.findViewById(R.id.CancelID);
        Tvtips.setText(strTips);
        // A null listener leaves that button doing nothing.
        BtnCertain.setOnClickListener(certainListen);
        BtnCancel.setOnClickListener(cancelListen);
    }

    private View.OnClickListener certainListen;
    private View.OnClickListener cancelListen;

    public void setCertainListen(View.OnClickListener listen){
        // The listener is stored so that an onCreate running later attaches it too, and it is set
        // straight away if the button already exists.
        this.certainListen = listen;
        if (BtnCertain != null) BtnCertain.setOnClickListener(listen);
    }


    public void setCancelListen(View.OnClickListener listen){
        this.cancelListen = listen;
        if (BtnCancel != null) BtnCancel.setOnClickListener(listen);
    }

}
