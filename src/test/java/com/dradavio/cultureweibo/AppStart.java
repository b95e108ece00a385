/*
 * Runs the app once and prints a report of its home page instead of asserting anything. The report
 * gives the current tab and the short class name of any activity started. It also lists the
 * carousel's page count and items. For three home sections it gives the name, play count and
 * loaded picture size of their two slots.
 */
package com.dradavio.cultureweibo;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.bean.MovieListInfo;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The start command (see README): opens MainActivity under Robolectric against the backend
 * stand-in and prints what the home page shows. Not part of the test run.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        startApp();
        // Two seconds with the looper running give the pictures time to load before their sizes
        // are read.
        sleepWhileIdle(2000);
        StringBuilder out = new StringBuilder("\n== MainActivity against the backend stand-in at " + backend.baseUrl() + "\n");
        out.append("tab: ").append(main.tabHost.getCurrentTabTag());
        out.append("\nlogin screen opened for the guest: ").append(shadowStarted()).append("\n");
        // The ViewPager is the carousel's first child because SlideShowView adds it first.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.slideshowView)).getChildAt(0);
        out.append("carousel (").append(pager.getAdapter().getCount()).append(" pictures):\n");
        list(out, main.beansLunBo);
        section(out, "今日推荐", R.id.hotRecommend, main.beansRecommend);
        section(out, "今日最热", R.id.hotTv, main.beansTodayHot);
        section(out, "今日人气", R.id.hotTop, main.beansPopular);
        System.out.println(out);
    }

    private String shadowStarted() {
        // peek leaves the intent queued, unlike getNextStartedActivity, so later reads still see
        // it.
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity();
        return intent == null ? "no" : intent.getComponent().getShortClassName();
    }

    private void list(StringBuilder out, ArrayList<MovieListInfo> items) {
        for (MovieListInfo item : items) {
            out.append("  ").append(item.getVideoName()).append("  plays ").append(item.getVideoPlayTimes())
                    .append("  ").append(MainActivity.getImgServerDress()).append(item.getVideoThumbImg()).append("\n");
        }
    }

    private void section(StringBuilder out, String title, int sectionId, ArrayList<MovieListInfo> items) {
        out.append(title).append(":\n");
        View section = main.findViewById(sectionId);
        // Each row lists one slot's ids in the order container, name, play count, image, matching
        // the indexes used below.
        int[][] ids = {{R.id.v1, R.id.tvTxt1, R.id.playNum1, R.id.ivImg1}, {R.id.v2, R.id.tvTxt2, R.id.playNum2, R.id.ivImg2}};
        for (int[] id : ids) {
            View item = section.findViewById(id[0]);
            ImageView img = (ImageView) item.findViewById(id[3]);
            // Only a BitmapDrawable reports a size; any other drawable, or none, prints "none".
            String picture = img.getDrawable() instanceof BitmapDrawable
                    ? ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() + "x" + ((BitmapDrawable) img.getDrawable()).getBitmap().getHeight()
                    : "none";
            out.append("  ").append(((TextView) item.findViewById(id[1])).getText())
                    .append("  plays ").append(((TextView) item.findViewById(id[2])).getText())
                    .append("  picture ").append(picture).append("\n");
        }
    }

    private void sleepWhileIdle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // waitFor idles the main looper every 20 ms, so background callbacks keep landing while
        // the time runs out.
        waitFor("pictures", () -> System.currentTimeMillis() > end);
    }
}
