/*
 * Gives every activity RoboGuice field injection and its own scoped objects, and declares the
 * fragment-navigation operations each subclass supplies. Injection runs at the start of onCreate,
 * before the framework's onCreate, so dialogLoading and the other injected fields are ready in a
 * subclass's onCreate once super returns. The injector is released in onDestroy. One loading
 * dialog serves the whole activity, and showDialog and dissMissDialog check its state so repeated
 * calls do not stack or fail.
 */
package com.dradavio.cultureweibo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.widget.Toast;

import com.google.inject.Inject;
import com.google.inject.Key;
import com.dradavio.cultureweibo.dialog.DialogLoading;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.util.RoboContext;

/**
 * Base of the app's activities: a RoboGuice context hosting support fragments, with the shared
 * loading dialog and centred toast. A subclass may set its content view before onCreate.
 */
public abstract class RoboActivity extends FragmentActivity implements RoboContext {

    static {
        // No annotation databases are generated for this app.
        RoboGuice.setUseAnnotationDatabases(false);
    }

    /**
     * Returned by getScopedObjectMap. RoboGuice keeps this activity's context-scoped instances in
     * it.
     */
    private HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();

    @Inject
    DialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injects only non-view fields, which is why it can run before any layout is set.
        RoboGuice.getInjector(this).injectMembersWithoutViews(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        try {
            // The finally block makes the framework's onDestroy run even if releasing the injector
            // throws.
            RoboGuice.destroyInjector(this);
        } finally {
            super.onDestroy();
        }
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return scopedObjects;
    }

    protected abstract FragmentTransaction ensureTransaction();

    protected abstract void commitTransactions();

    public abstract void replaceFragment(Fragment fragment, String fragmentName, boolean isAnim, boolean fragmentAdd);

    public abstract void back(Bundle bundle);

    public abstract void removeLastBack();

    public void showDialog() {
        // Skipped while the activity is finishing and when the dialog is already showing, so
        // several requests at once show a single dialog.
        if (!isFinishing() && !dialogLoading.isShowing()) {
            dialogLoading.show();
        }
    }

    public void dissMissDialog() {
        if (dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }

    /**
     * May be called from any thread.
     */
    public void showCenterToast(final String msg) {
        // Posting to the UI thread is what lets callers on other threads use this; msg is final so
        // the Runnable can capture it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(RoboActivity.this, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
