/*
 * A dialog for upload progress: the constructor inflates upload_loading and exposes the progress
 * bar, the percent text and the type text as public fields for the caller to update. The back key
 * asks for a second press, and a second press within waitTime dismisses the dialog.
 */
package com.dradavio.cultureweibo.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;

public class DlgUpload extends AbsDialog {

    /**
     * Window in milliseconds in which a second back press closes the dialog.
     */
    private long waitTime = 2000;
    /**
     * Starts at 0, and the current time is far above 2000 ms, so the first back press always shows
     * the toast.
     */
    private long touchTime = 0;
    public ProgressBar progressBar;
    public TextView Tvpersent;
    public TextView TvType;
    @Inject
    public DlgUpload(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.upload_loading);
        progressBar = (ProgressBar)this.findViewById(R.id.progressID);
        Tvpersent = (TextView)this.findViewById(R.id.percentID);
        TvType = (TextView)this.findViewById(R.id.audioImgID);
        this.setProperty(1, 1);
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        //拦截back事件
        if (event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the toast and records that time; a press at 11500
            // ms is 1500 ms later, under 2000 ms, and dismisses; a press at 12500 ms instead would
            // show the toast again.
            if ((currentTime - touchTime) >= waitTime) {
                touchTime = currentTime;
                Toast.makeText(MainActivity.mInstance, "再按一次退出", Toast.LENGTH_SHORT).show();
            } else {
                // Dismissing does not reset touchTime, so on the next show a press within 2 s of
                // the old one closes the dialog at once.
                DlgUpload.this.dismiss();
            }

        } else
            result = super.onKeyDown(keyCode,event);
        return result;
    }
}
