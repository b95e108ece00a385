package com.dradavio.cultureweibo;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dradavio.cultureweibo.activity.LoginActivity;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.util.GlobalVal;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh backend stand-in, and drives it as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void startBackend() {
        backend = Backend.start();
        GlobalVal.AppBaseUrl = backend.baseUrl();
        // The app keeps its session in static fields: each test starts as a fresh install.
        MainActivity.userID = null;
        MainActivity.userInfo = null;
        MainActivity.userName = null;
        MainActivity.isLogin = false;
        MainActivity.cityID = "1";
        MainActivity.isCommen = "";
        MainActivity.ftpServer = null;
        MainActivity.serverNet = null;
    }

    @After
    public void stopBackend() {
        ImageLoader.getInstance().destroy();
        backend.stop();
    }

    /** Starts MainActivity and waits for the start-up loads and the home page. */
    protected MainActivity startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor("home page and web base", () -> !main.beansLunBo.isEmpty() && MainActivity.serverNet != null);
        return main;
    }

    /** The login screen that the app opened over MainActivity. */
    protected LoginActivity openedLogin() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (intent == null || !LoginActivity.class.getName().equals(intent.getComponent().getClassName())) {
            fail("the login screen was not opened: " + intent);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        idle();
        return login;
    }

    /** Starts the app and logs in through the login screen it opens. */
    protected MainActivity startLoggedIn(String name, String password) {
        startApp();
        logIn(name, password);
        return main;
    }

    /** Logs in through the login screen that the app opened. */
    protected void logIn(String name, String password) {
        LoginActivity login = openedLogin();
        type(login.findViewById(R.id.usernameLogin), name);
        type(login.findViewById(R.id.passwordLogin), password);
        click(login.findViewById(R.id.Btnlogin));
        waitFor("login", login::isFinishing);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background work and the main looper run until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    /** A finger pulling the view down from its top. */
    protected void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 310, 0));
        idle();
    }

    /** Scrolls the pull list to its end, then a finger pushes it up from there, as to load more. */
    protected void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        idle();
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 300, 0));
        idle();
    }

    /** Does what the user does, then waits for the toast the app answers with. */
    protected String toastAfter(Runnable action) {
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitFor("a toast", () -> ShadowToast.shownToastCount() > shown);
        return lastToast();
    }

    protected void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** The screen shown in MainActivity's fragment container. */
    protected Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
