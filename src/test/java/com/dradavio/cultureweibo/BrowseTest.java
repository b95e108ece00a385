/*
 * Exercises browsing from MainActivity and checks which screens open and what their lists hold.
 * Covered are home items and the carousel, paged "more" lists, a city change, the notice link,
 * live sessions, search and category lists. Helpers find the current fragment, reach the adapter
 * behind pull-to-refresh lists and drag slowly so lists scroll without fling and load more at
 * their end. Some tests hold the backend's monitor to delay its answers, so a page can be left or
 * asked again while its request is open. Others stop and restart the backend to check that a
 * failed page is asked for again. publish adds approved items through the app's own upload calls
 * so that a category has a second page.
 */
package com.dradavio.cultureweibo;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.Common.GalleryAdapter;
import com.dradavio.cultureweibo.adapter.Common.ImgGalleryAdapter;
import com.dradavio.cultureweibo.bean.ImageInfo;
import com.dradavio.cultureweibo.bean.MovieListInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.dialog.DlgChooseType;
import com.dradavio.cultureweibo.fragment.IndexFragment;
import com.dradavio.cultureweibo.fragment.OnLine.OnLineDetailFragment;
import com.dradavio.cultureweibo.fragment.OnLine.OnLineFragment;
import com.dradavio.cultureweibo.fragment.common.MovieDetailFragment;
import com.dradavio.cultureweibo.fragment.common.MovieListInfoFragment;
import com.dradavio.cultureweibo.fragment.common.PictureDetailFragment;
import com.dradavio.cultureweibo.fragment.common.PictureListInfoFragment;
import com.dradavio.cultureweibo.fragment.common.SearchFragment;
import com.dradavio.cultureweibo.fragment.resource.MoreResourceFragment;
import com.dradavio.cultureweibo.localcity.LocalActivity;
import com.dradavio.cultureweibo.util.GlobalVal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTestBase {

    /**
     * Waits for a fragment of this type that also has its view, since the transaction and view
     * creation happen on later looper turns.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T waitScreen(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(screen()) && screen().getView() != null);
        return (T) screen();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The video detail page opened, with this item, and shows it once loaded. */
    private void assertVideoDetail(String vid, String name, String author) {
        MovieDetailFragment detail = waitScreen(MovieDetailFragment.class);
        // The fragment must carry the tapped item under "object", and the title shows the name at
        // once. The author appears only once the detail request has answered.
        assertEquals(vid, ((MovieListInfo) detail.getArguments().getSerializable("object")).getVid());
        assertEquals(name, main.TvCenterTitle.getText().toString());
        waitFor("video detail", () -> author.equals(text(detail.getView(), R.id.autorName)));
    }

    private void assertPictureDetail(String id, String name, String author) {
        PictureDetailFragment detail = waitScreen(PictureDetailFragment.class);
        assertEquals(id, ((ImageInfo) detail.getArguments().getSerializable("object")).getId());
        assertEquals(name, main.TvCenterTitle.getText().toString());
        waitFor("picture detail", () -> author.equals(text(detail.getView(), R.id.autorName)));
    }

    private void back() {
        click(main.ImgBtnBackIcon);
    }

    /** The adapter behind a pull-to-refresh list (the list wraps it for its header and footer rows). */
    private Object gallery(ListView list) {
        // A list without an adapter yields null, so cells is empty while the first page loads.
        // Otherwise the adapter is cast to the header and footer wrapper.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The row shown at a list position (a pull-to-refresh list's first row is at 1). */
    private View row(ListView list, int position) {
        // getChildAt counts only laid-out rows, so the position is shifted by the first visible
        // one. A row scrolled out of view gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The names shown by a gallery list, cell by cell. */
    private List<String> cells(ListView list) {
        List<String> names = new ArrayList<>();
        // Each gallery adapter kind contributes names from its own data; any other adapter gives
        // an empty list.
        if (gallery(list) instanceof GalleryAdapter) ((GalleryAdapter) gallery(list)).getData().forEach(m -> names.add(m.getVideoName()));
        if (gallery(list) instanceof ImgGalleryAdapter) ((ImgGalleryAdapter) gallery(list)).getData().forEach(i -> names.add(i.getImageName()));
        return names;
    }

    /** A finger dragging the view up by its height, then resting before it lets go (no fling). */
    private void dragUp(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, from = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            // The ten moves spread the drag evenly from height-10 up to 10. For an 800 px view
            // that starts at 790 and rises 78 px per step.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from - i * (from - 10) / 10, 0));
        }
        // A last move 700 ms later at the same spot leaves no velocity, so lifting the finger
        // starts no fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 10, 0));
        idle();
    }

    /** Scrolls the list until its last row is wholly in view. */
    private void scrollToEnd(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        for (int i = 0; i < 30; i++) {
            // The index assumes one header row and one footer row around the items, so the last
            // item row sits at getCount() - 2.
            int last = list.getCount() - 2;
            View row = list.getChildAt(last - list.getFirstVisiblePosition());
            // The method stops once that row is laid out with its bottom inside the list.
            // Otherwise it drags again, up to 30 times, and then returns without failing.
            if (list.getLastVisiblePosition() >= last && row != null && row.getBottom() <= list.getHeight()) {
                return;
            }
            dragUp(pull);
        }
    }

    /** Scrolls back to the top, then to the end again. */
    private void scrollToEndAgain(PullToRefreshListView pull) {
        // Jumping to the top first makes the following drags reach the end afresh, as a user
        // scrolling again would.
        pull.getRefreshableView().setSelection(0);
        idle();
        scrollToEnd(pull);
    }

    private void enter(View field) {
        // Both the down and the up of Enter are sent, as a keyboard does, to submit the field.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** Chooses a category from the title bar's category entry. */
    private void chooseCategory(String name) {
        click(main.ImgTypeIcon);
        // The dialog appears on a later looper turn, hence the wait before its list is used.
        waitFor("categories", () -> ShadowDialog.getLatestDialog() instanceof DlgChooseType && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((DlgChooseType) ShadowDialog.getLatestDialog()).listView;
        // Items are matched with equals against the name, so the adapter is expected to hold the
        // category names as strings. An unknown name fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** n approved items published in a category, one after another, the way the publish screens register them. */
    private void publish(String kind, String cate, int n) throws Exception {
        // A one-byte file under the backend's file root gives the video uploads an existing path
        // to point at.
        Files.write(backend.fileRoot().resolve("static/video/t.mp4"), new byte[] {1});
        for (int i = 1; i <= n; i++) {
            boolean[] answered = {false};
            // anyWay marks the call answered whatever the outcome. Each upload therefore completes
            // before the next starts, which keeps the items in order.
            ResponseAction done = new ResponseAction(main) {
                @Override
                public void anyWay() {
                    answered[0] = true;
                }
            };
            if (kind.equals("picture")) {
                main.appDao.uploadPic(done, "1001", "1", cate, "新图" + i, "static/picture/seed/p111.png", "");
            } else {
                main.appDao.videoUpload(done, "1001", "1", "0", cate, "新片" + i, "", "", "static/video/t.mp4", "0", "",
                        "1", "", "1", "mp4", "0", "", "0", "t.mp4", "");
            }
            waitFor("published", () -> answered[0]);
        }
        // All n uploads must be pending before any is approved, so exactly these become visible in
        // the category.
        assertEquals(n, backend.pending().size());
        backend.pending().forEach(backend::approve);
    }

    @Test
    public void aHomeItemOpensItsVideoDetail() {
        startApp();
        // v2 is the second slot of the hottest section.
        click(main.findViewById(R.id.hotTv).findViewById(R.id.v2));
        assertVideoDetail("103", "纪录片《故宫的秋天》", "张三");

        back();
        waitScreen(IndexFragment.class);
        ArrayList<View> pages = new ArrayList<>();
        // Carousel pages carry their item's name as content description, so a page is found by
        // name rather than by pager position.
        main.findViewById(R.id.slideshowView).findViewsWithText(pages, "京剧《贵妃醉酒》选段", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        click(pages.get(0));
        assertVideoDetail("101", "京剧《贵妃醉酒》选段", "张三");
    }

    @Test
    public void moreListsTodaysHottestPageByPage() {
        startApp();
        click(main.findViewById(R.id.todayHotID));
        MoreResourceFragment more = waitScreen(MoreResourceFragment.class);
        PullToRefreshListView pull = (PullToRefreshListView) more.getView().findViewById(R.id.moviewlistInfo);
        ListView list = pull.getRefreshableView();
        // Pages hold two items here: 2 after the first load, then 4 and 6 after each pull past the
        // end.
        waitFor("first page", () -> cells(list).size() == 2);
        for (int n = 4; n <= 6; n += 2) {
            scrollToEnd(pull);
            // scrollToEnd only brings the last row into view; the extra drag pulls past the end to
            // ask for the next page.
            dragUp(pull);
            int size = n;
            waitFor("page", () -> cells(list).size() == size);
        }
        // Loading a page must not throw the list back to its top.
        assertTrue("the list stays where the user pulled it", list.getFirstVisiblePosition() > 0);
        assertEquals(List.of("相声《学四省》", "纪录片《故宫的秋天》", "京剧《贵妃醉酒》选段", "昆曲《牡丹亭·游园》",
                "评书《三国演义》第一回", "纪录片《胡同里的手艺人》"), cells(list));
        scrollToEnd(pull);
        dragUp(pull);
        // A pull past the last page adds nothing and says so by toast, so the count stays 6.
        waitFor("end of the list", () -> "没有更多数据".equals(lastToast()));
        assertEquals(6, cells(list).size());
    }

    @Test
    public void choosingACityReloadsTheHomePageForIt() {
        startApp();
        // Clears activities started so far, such as the login screen, so the next read is the city
        // screen's intent.
        shadowOf(main).clearNextStartedActivities();
        click(main.VlocationIcon);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalActivity.class.getName(), intent.getComponent().getClassName());
        // The city screen covers the main screen, which stops.
        controller.pause().stop();
        // Building the city screen from the captured intent gives it exactly what MainActivity
        // passed.
        LocalActivity local = Robolectric.buildActivity(LocalActivity.class, intent).setup().get();
        ListView cities = (ListView) ((ViewGroup) local.findViewById(android.R.id.content)).getChildAt(0);
        // The city list is the content view's first child, and it holds three cities once loaded.
        waitFor("cities", () -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
        assertEquals("上海", cities.getAdapter().getItem(1));
        // Choosing a city finishes the screen at once. The main screen is then restarted and
        // resumed, and the test waits for the carousel beans to fill again.
        shadowOf(cities).performItemClick(1);
        assertTrue(local.isFinishing());
        controller.restart().resume();
        waitFor("home page of the city", () -> !main.beansLunBo.isEmpty());
        assertEquals("2", MainActivity.cityID);
        assertEquals("上海", main.TvLocalCity.getText().toString());
        assertEquals("沪剧《罗汉钱》选段", text(main.findViewById(R.id.hotRecommend), R.id.tvTxt1));
        // The second recommended slot is expected to be INVISIBLE for this city, keeping its
        // space, rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.hotRecommend).findViewById(R.id.v2).getVisibility());
        assertEquals("评弹《蝶恋花》", text(main.findViewById(R.id.hotTv), R.id.tvTxt2));
    }

    @Test
    public void theNoticeRowOpensTheCityNotice() throws Exception {
        startApp();
        shadowOf(main).clearNextStartedActivities();
        click(main.findViewById(R.id.noticationID));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The notice row hands a view intent to the system: the web base plus the city's pid. The
        // test then fetches that URL itself to check the page text.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(backend.webUrl() + "mobile/affiche?pid=1", intent.getDataString());
        try (InputStream in = new URL(intent.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("北京站公告"));
        }
    }

    @Test
    public void liveNoticesListTheSessionsAndOpenOne() {
        startApp();
        click(main.findViewById(R.id.onlineInfoID));
        OnLineFragment live = waitScreen(OnLineFragment.class);
        ListView now = (ListView) live.getView().findViewById(R.id.onLineNowID);
        ListView coming = (ListView) live.getView().findViewById(R.id.lv_foreshow);
        // Counting laid-out rows confirms both lists rendered, one session live now and one
        // coming.
        waitFor("live lists", () -> now.getChildCount() == 1 && coming.getChildCount() == 1);
        assertEquals("昆曲的前世今生", text(coming.getChildAt(0), R.id.OTipsID));
        assertEquals("名家讲戏：梅派艺术", text(now.getChildAt(0), R.id.OTipsID));
        click(now.getChildAt(0).findViewById(R.id.onLineItemID));
        OnLineDetailFragment detail = waitScreen(OnLineDetailFragment.class);
        assertEquals("名家讲戏：梅派艺术", main.TvCenterTitle.getText().toString());
        // The speakers text is filled only after the detail request answers, so the wait looks for
        // the second speaker. The starts-with check then pins the first speaker's block.
        waitFor("speakers", () -> text(detail.getView(), R.id.TvonLineInfoID).contains("演讲人：李老师"));
        assertTrue(text(detail.getView(), R.id.TvonLineInfoID).startsWith("演讲人：张老师\n演讲人简介：京剧表演艺术家\n演讲内容简介：梅派唱腔的韵味"));
        click(detail.getView().findViewById(R.id.Btnenter));
        // The enter button only tells the user to watch on the web version.
        assertEquals("请在网页版进行观看，谢谢", lastToast());
    }

    @Test
    public void pagesLeftBeforeTheirAnswerLetItGo() {
        startApp();
        // Inside the block the page opens and is left before its request can be answered. After
        // the block the test only waits for the late answer to close the loading dialog.
        synchronized (backend) { // the stand-in answers one request at a time: it answers once this block ends
            click(main.findViewById(R.id.onlineInfoID));
            waitScreen(OnLineFragment.class);
            back();
        }
        waitFor("the live list's answer", () -> !ShadowDialog.getLatestDialog().isShowing());

        click(main.searchView);
        SearchFragment search = waitScreen(SearchFragment.class);
        type(search.getView().findViewById(R.id.inputSearch), "书");
        synchronized (backend) {
            // The search is sent and left within the same held block, so its answer arrives after
            // the search screen is gone.
            enter(search.getView().findViewById(R.id.inputSearch));
            click(search.getView().findViewById(R.id.searchCancel));
        }
        waitFor("the search's answer", () -> !ShadowDialog.getLatestDialog().isShowing());

        // Set directly instead of through the city screen, to keep this test short.
        MainActivity.cityID = "2"; // 上海, as the city screen sets it: no 纪录片 there
        click(main.ImgTypeIcon);
        waitFor("categories", () -> ShadowDialog.getLatestDialog() instanceof DlgChooseType);
        ListView types = ((DlgChooseType) ShadowDialog.getLatestDialog()).listView;
        // The type list is read by index, and index 1 is expected to be 纪录片.
        assertEquals("纪录片", types.getAdapter().getItem(1));
        synchronized (backend) {
            shadowOf(types).performItemClick(1);
            waitScreen(MovieListInfoFragment.class);
            back();
        }
        waitFor("the category's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVideoCategoryPagesThroughItsItems() throws Exception {
        startApp();
        // Twenty published documentaries fill the first page; the two seeded ones make a second
        // page, for 22 in all.
        publish("video", "2", 20);
        chooseCategory("纪录片");
        MovieListInfoFragment category = waitScreen(MovieListInfoFragment.class);
        assertEquals("纪录片", main.TvCenterTitle.getText().toString());
        PullToRefreshListView pull = (PullToRefreshListView) category.getView().findViewById(R.id.moviewlistInfo);
        waitFor("first page", () -> cells(pull.getRefreshableView()).size() == 20);
        MovieListInfo second = ((GalleryAdapter) gallery(pull.getRefreshableView())).getData().get(1);
        // Row 1 is the first item row, and ivImg2 is its second cell, which shows the list's
        // second item.
        click(row(pull.getRefreshableView(), 1).findViewById(R.id.ivImg2));
        assertVideoDetail(second.getVid(), second.getVideoName(), "张三");

        back();
        // Coming back builds a new fragment view, so the list is looked up again.
        MovieListInfoFragment again = waitScreen(MovieListInfoFragment.class);
        PullToRefreshListView pull2 = (PullToRefreshListView) again.getView().findViewById(R.id.moviewlistInfo);
        scrollToEnd(pull2);
        // The wait accepts 22 or more; the exact check after a further idle shows the second page
        // was added only once.
        waitFor("second page", () -> cells(pull2.getRefreshableView()).size() >= 22);
        idle();
        List<String> names = cells(pull2.getRefreshableView());
        assertEquals(22, names.size());
        // The seeded documentaries follow the twenty published ones.
        assertEquals(List.of("纪录片《胡同里的手艺人》", "纪录片《故宫的秋天》"), names.subList(20, 22));
        scrollToEnd(pull2);
        waitFor("end of the category", () -> "没有更多数据".equals(lastToast()));
        assertEquals(22, cells(pull2.getRefreshableView()).size());
    }

    @Test
    public void aFailedPageOfACategoryKeepsThePagesShownAndComesAgain() throws Exception {
        startApp();
        publish("video", "2", 20);
        chooseCategory("纪录片");
        MovieListInfoFragment category = waitScreen(MovieListInfoFragment.class);
        PullToRefreshListView pull = (PullToRefreshListView) category.getView().findViewById(R.id.moviewlistInfo);
        waitFor("first page", () -> cells(pull.getRefreshableView()).size() == 20);
        // With the backend stopped the next page request fails with the content error toast, while
        // the list stays visible with its first page.
        backend.stop();
        scrollToEnd(pull);
        waitFor("the failure", () -> main.getString(R.string.content_error).equals(lastToast()));
        assertEquals(View.VISIBLE, pull.getVisibility());
        backend = Backend.start();
        GlobalVal.AppBaseUrl = backend.baseUrl();
        // The restarted backend has lost the published items, so they are published again to
        // restore the second page.
        publish("video", "2", 20); // the stand-in starts again from its seed
        // Reaching the end again must ask again for the page that failed.
        scrollToEndAgain(pull);
        waitFor("the second page", () -> cells(pull.getRefreshableView()).size() == 22);
    }

    @Test
    public void aPictureCategoryPagesThroughItsItems() throws Exception {
        startApp();
        // Twenty published pictures plus the seeded one make 21 items. Rows hold two pictures
        // each, so the last of 11 rows has only its first cell.
        publish("picture", "5", 20);
        chooseCategory("摄影");
        PictureListInfoFragment category = waitScreen(PictureListInfoFragment.class);
        assertEquals("摄影", main.TvCenterTitle.getText().toString());
        PullToRefreshListView pull = (PullToRefreshListView) category.getView().findViewById(R.id.moviewlistInfo);
        waitFor("first page", () -> cells(pull.getRefreshableView()).size() == 20);
        scrollToEnd(pull);
        waitFor("second page", () -> cells(pull.getRefreshableView()).size() == 21);
        scrollToEnd(pull);
        // The last request finds nothing more; waiting for its loading dialog to close lets the
        // last row settle.
        waitFor("the end of the category", () -> !ShadowDialog.getLatestDialog().isShowing());
        View last = row(pull.getRefreshableView(), 11);
        assertEquals("摄影《北海白塔》", text(last, R.id.tvTxt1));
        // Pictures have no play count, so that field is hidden.
        assertEquals(View.GONE, last.findViewById(R.id.playNumID1).getVisibility());
        click(last.findViewById(R.id.ivImg1));
        assertPictureDetail("111", "摄影《北海白塔》", "张三");

        back();
        PictureListInfoFragment again = waitScreen(PictureListInfoFragment.class);
        PullToRefreshListView pull2 = (PullToRefreshListView) again.getView().findViewById(R.id.moviewlistInfo);
        // After coming back the list is rebuilt and must again hold 21 items, with no page loaded
        // twice.
        waitFor("every page again, once", () -> cells(pull2.getRefreshableView()).size() == 21);
    }

    @Test
    public void aPictureCategoryAsksForEachPageOnceAndAgainAfterAFailure() throws Exception {
        startApp();
        publish("picture", "5", 20);
        chooseCategory("摄影");
        PictureListInfoFragment category = waitScreen(PictureListInfoFragment.class);
        PullToRefreshListView pull = (PullToRefreshListView) category.getView().findViewById(R.id.moviewlistInfo);
        ListView list = pull.getRefreshableView();
        waitFor("first page", () -> cells(list).size() == 20);
        backend.stop();
        scrollToEnd(pull);
        waitFor("the failure", () -> main.getString(R.string.content_error).equals(lastToast()));
        backend = Backend.start();
        GlobalVal.AppBaseUrl = backend.baseUrl();
        // Forty published plus the seeded picture give a second page that brings the list to 40
        // and a third page of one item.
        publish("picture", "5", 40); // the stand-in starts again from its seed
        // Both scrolls happen while the second page's request is held. A count of 40 after
        // release, not more, shows the page was asked for once.
        synchronized (backend) { // the stand-in answers one request at a time: it answers once this block ends
            scrollToEndAgain(pull);
            scrollToEndAgain(pull); // while the page loads
        }
        waitFor("second page", () -> cells(list).size() == 40);
        scrollToEndAgain(pull);
        waitFor("third page", () -> cells(list).size() == 41);
    }

    @Test
    public void searchFindsResourcesAndOpensThem() {
        startApp();
        click(main.searchView);
        SearchFragment search = waitScreen(SearchFragment.class);
        EditText input = (EditText) search.getView().findViewById(R.id.inputSearch);
        type(input, "书");
        enter(input);
        ListView results = (ListView) search.getView().findViewById(R.id.searchResultID);
        // Two rows: a video result first, then a picture result.
        waitFor("results", () -> results.getChildCount() == 2);
        assertEquals("评书《三国演义》第一回", text(results.getChildAt(0), R.id.resourceName));
        assertEquals("李四", text(results.getChildAt(1), R.id.userName));
        click(results.getChildAt(1).findViewById(R.id.searchItem));
        // A picture result opens the picture detail with that author.
        assertPictureDetail("110", "书法《兰亭序》临本", "李四");

        back();
        SearchFragment again = waitScreen(SearchFragment.class);
        ListView results2 = (ListView) again.getView().findViewById(R.id.searchResultID);
        waitFor("results again", () -> results2.getChildCount() == 2);
        click(results2.getChildAt(0).findViewById(R.id.searchItem));
        // After coming back the search is shown again with its two results, and the video row
        // opens the video detail.
        assertVideoDetail("106", "评书《三国演义》第一回", "李四");
    }

    @Test
    public void anEmptySearchOrCategoryFindsNothing() {
        startApp();
        click(main.searchView);
        SearchFragment search = waitScreen(SearchFragment.class);
        EditText input = (EditText) search.getView().findViewById(R.id.inputSearch);
        View none = search.getView().findViewById(R.id.searchNullID);
        // An empty query sends nothing, so no loading dialog is showing.
        enter(input);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(input, "没有这样的节目");
        enter(input);
        waitFor("no results", () -> none.getVisibility() == View.VISIBLE);
        // When nothing is found the empty notice replaces the result list.
        assertEquals(View.GONE, search.getView().findViewById(R.id.searchResultID).getVisibility());

        click(search.getView().findViewById(R.id.searchCancel));
        // No 纪录片 exists for this city, so the category shows its empty notice.
        MainActivity.cityID = "2"; // 上海, as the city screen sets it: no 纪录片 there
        chooseCategory("纪录片");
        MovieListInfoFragment category = waitScreen(MovieListInfoFragment.class);
        View empty = category.getView().findViewById(R.id.dataEmptyID);
        waitFor("empty category", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) empty).getText().toString());
    }
}
