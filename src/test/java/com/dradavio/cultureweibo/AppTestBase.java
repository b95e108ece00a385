package com.dradavio.cultureweibo;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dradavio.cultureweibo.activity.MainActivity;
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

    /** Starts MainActivity. */
    protected MainActivity startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        return main;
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

    protected void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
