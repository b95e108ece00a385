/*
 * Base callback whose every outcome, whether item, list or error, ends by calling anyWay, which
 * does nothing here and is left for subclasses to override.
 */
package com.dradavio.cultureweibo.dao;

import android.app.Activity;

import com.dradavio.cultureweibo.activity.MainActivity;

import java.util.ArrayList;

public class ResponseAction implements IResponseAction {
    private MainActivity context ;

    /**
     * The activity must be a MainActivity, or this cast throws ClassCastException.
     */
    protected ResponseAction(Activity activity) {
        context = (MainActivity) activity;
    }

    public void onSuccess(Object t) {
        anyWay();
    }

    public void onSuccess(ArrayList lstData) {
        anyWay();
    }

    public void onFailure(String error) {
        anyWay();
    }

    public void anyWay() {
    }
}
