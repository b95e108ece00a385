/*
 * Checks the home page built from the backend's data at start: the slideshow's page count, the
 * item titles and play counts in each section, and a section picture loaded at full size. The
 * second test builds the activity with the backend stopped. It then restarts the backend and pulls
 * the list down, showing that the page still loads after a failed start.
 */
package com.dradavio.cultureweibo;

import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.fragment.IndexFragment;
import com.dradavio.cultureweibo.util.GlobalVal;
import com.dradavio.cultureweibo.widget.SlideShowView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class HomeTest extends AppTestBase {

    private String text(int section, int item, int id) {
        // Item ids repeat across sections, so the item is looked up inside its section.
        View v = main.findViewById(section).findViewById(item);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheHomePageFromTheBackend() {
        startApp();
        // A guest start also opens the login screen.
        assertNotNull(openedLogin());
        SlideShowView slide = (SlideShowView) main.findViewById(R.id.slideshowView);
        // The slideshow's first child is its ViewPager, whose adapter holds one page per slide.
        ViewPager pager = (ViewPager) slide.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("京剧《贵妃醉酒》选段", text(R.id.hotRecommend, R.id.v1, R.id.tvTxt1));
        assertEquals("昆曲《牡丹亭·游园》", text(R.id.hotRecommend, R.id.v2, R.id.tvTxt2));
        assertEquals("相声《学四省》", text(R.id.hotTv, R.id.v1, R.id.tvTxt1));
        assertEquals("3050", text(R.id.hotTv, R.id.v1, R.id.playNum1));
        assertEquals("评书《三国演义》第一回", text(R.id.hotTop, R.id.v1, R.id.tvTxt1));
        final ImageView img = (ImageView) main.findViewById(R.id.hotTv).findViewById(R.id.ivImg1);
        waitFor("picture", () -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void pullingDownLoadsTheHomePageAfterAFailedStart() {
        // Stopped before the activity is built, so the first home load fails.
        backend.stop();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor("failed home load", () -> screen() instanceof IndexFragment && !ShadowDialog.getLatestDialog().isShowing());
        // The empty title shows the failed load filled nothing in.
        assertEquals("", text(R.id.hotRecommend, R.id.v1, R.id.tvTxt1));

        backend = Backend.start();
        // The restarted backend's base URL is written into GlobalVal.AppBaseUrl before the pull,
        // so the reload goes to it rather than to the stopped one.
        GlobalVal.AppBaseUrl = backend.baseUrl();
        pullDown(main.findViewById(R.id.lvIndex));
        // beansLunBo is filled only when the reload succeeds.
        waitFor("home page", () -> !main.beansLunBo.isEmpty());
        assertEquals("京剧《贵妃醉酒》选段", text(R.id.hotRecommend, R.id.v1, R.id.tvTxt1));
    }
}
