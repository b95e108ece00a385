/*
 * Drives the app's circle screens through Robolectric against a local backend and checks several
 * behaviours: category lists with paging, a circle's feed, following and unfollowing, review
 * states, search, and how failures and late answers are shown. Each test seeds data by calling the
 * backend's HTTP API directly, logs in, and opens the circle tab. It then acts on views of
 * whichever fragment is on screen and polls with waitFor until the asynchronous answer is drawn.
 * Some tests stop the backend to make requests fail, then start a new one and point
 * GlobalVal.AppBaseUrl at it. Results are checked both on screen and by asking the backend which
 * circles the user follows.
 */
package com.dradavio.cultureweibo;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.fragment.common.MovieDetailFragment;
import com.dradavio.cultureweibo.fragment.common.SearchHobbyFragment;
import com.dradavio.cultureweibo.fragment.hobby.HobbyContentFragment;
import com.dradavio.cultureweibo.fragment.hobby.HobbyFragment;
import com.dradavio.cultureweibo.util.GlobalVal;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The circle tab (H1-H4) and the circle search (A10). */
public class CircleTest extends AppTestBase {

    /**
     * Resetting before every test makes each one load its circles from the backend rather than see
     * a list that an earlier test left in the same process.
     */
    @Before
    public void forgetMyCircles() {
        // The app caches "my circles" in a static field for the whole process.
        MainActivity.hobbyInfos = null;
    }

    @Test
    public void categoriesShowTheirCirclesPageByPage() throws IOException {
        // With the circle already in that category, this gives 22 circles, enough for a second
        // page.
        for (int i = 1; i <= 21; i++) newCircle("1002", "漫步小组" + i, "8");
        // New circles await review, so they are approved before the app can list them.
        approveAll();
        startLoggedIn("zhangsan", "zhang123");
        openCircleTab();
        ListView types = (ListView) find(R.id.HobbyTypeID);
        waitFor("categories", () -> types.getChildCount() == 3);
        assertEquals(Arrays.asList("戏曲票友", "书画同好", "城市漫步"), texts(types, 0));
        ListView circles = list(R.id.hobbyTypePullID);
        // The adapter counts two rows besides the circles, hence the minus 2; the default list
        // fills a first page of 20.
        waitFor("default circles", () -> circles.getAdapter() != null && circles.getAdapter().getCount() - 2 == 20);
        assertEquals("书法爱好者", names(circles).get(0));
        assertEquals("3人关注", text(row(circles, 0).findViewById(R.id.HNumberID)));

        // Choosing the second category must replace the default rows with only that category's
        // circles.
        types.performItemClick(types.getChildAt(1), 1, 1);
        waitFor("a category", () -> names(circles).equals(Arrays.asList("书法爱好者")));

        types.performItemClick(types.getChildAt(2), 2, 2);
        // Worked numbers: this category holds 22 circles listed newest first, so the first page of
        // 20 starts with 漫步小组21.
        waitFor("a full category", () -> circles.getAdapter().getCount() - 2 == 20);
        assertEquals("漫步小组21", names(circles).get(0));
        pullUp((PullToRefreshListView) find(R.id.hobbyTypePullID));
        // The first pull adds the remaining 2 (20 + 2 = 22); the second finds nothing and shows
        // the end toast, leaving the two oldest rows last.
        waitFor("the next page below the first", () -> circles.getAdapter().getCount() - 2 == 22);
        pullUp((PullToRefreshListView) find(R.id.hobbyTypePullID));
        waitFor("the end", () -> "没有更多数据".equals(lastToast()));
        List<String> shown = names(circles);
        assertEquals(Arrays.asList("漫步小组1", "胡同漫步"), shown.subList(shown.size() - 2, shown.size()));
    }

    @Test
    public void aCirclePageShowsItsFeedAndOpensAnItem() {
        startLoggedIn("zhangsan", "zhang123");
        openCircleTab();
        ListView circles = list(R.id.hobbyTypePullID);
        waitFor("default circles", () -> names(circles).contains("京剧票友会"));
        open(circles, "京剧票友会");
        assertTrue(screen() instanceof HobbyContentFragment);
        ListView feed = (ListView) find(R.id.hobby_content_listID);
        // The feed has two rows once its adapter is set, and the title bar shows the circle's
        // name.
        waitFor("the feed", () -> feed.getAdapter() != null && feed.getChildCount() == 2);
        assertEquals("京剧票友会", main.TvCenterTitle.getText().toString());
        assertEquals("2", text(find(R.id.Hobby_content_attention_num)));
        assertEquals(Arrays.asList("京剧《贵妃醉酒》选段", "相声《学四省》"), texts(feed, R.id.hobby_content_NameID));

        // The detail screen sets its title only when its data arrives, hence the wait after the
        // screen check.
        click(feed.getChildAt(0).findViewById(R.id.hobby_content_itemID));
        assertTrue(screen() instanceof MovieDetailFragment);
        waitFor("the detail", () -> main.TvCenterTitle.getText().toString().equals("京剧《贵妃醉酒》选段"));
    }

    @Test
    public void followAndUnfollowCircles() throws IOException {
        // These 21 circles, created by user 1001, make the followed list longer than one page.
        for (int i = 1; i <= 21; i++) newCircle("1001", "我的小组" + i, "6");
        approveAll();
        startLoggedIn("zhangsan", "zhang123");
        openCircleTab();
        ListView types = (ListView) find(R.id.HobbyTypeID);
        ListView circles = list(R.id.hobbyTypePullID);
        waitFor("categories", () -> types.getChildCount() == 3);
        types.performItemClick(types.getChildAt(2), 2, 2);
        waitFor("a category", () -> names(circles).equals(Arrays.asList("胡同漫步")));
        open(circles, "胡同漫步");
        Button follow = (Button) find(R.id.HobbyButtonID);
        // Clicking before loaded() holds could act on a page whose data is not yet drawn or while
        // the progress dialog shows.
        waitFor("the page", () -> follow.getText().toString().equals("关注") && loaded());
        click(follow);
        waitFor("follow", () -> "操作成功".equals(lastToast()));
        // After a successful follow, the button shows the followed text and is disabled so it
        // cannot be pressed twice.
        assertEquals("已关注", follow.getText().toString());
        assertFalse(follow.isEnabled());
        // followed returns the backend's raw answer, so contains looks for the name anywhere in
        // it.
        assertTrue(followed("1001").contains("胡同漫步"));

        click(main.ImgBtnBackIcon);
        innerTab("hobby_attention");
        ListView mine = list(R.id.hobbyPullID);
        // The first page holds 20 followed circles; the pull brings the total to 24.
        waitFor("followed circles", () -> mine.getAdapter() != null && mine.getAdapter().getCount() - 2 == 20);
        pullUp((PullToRefreshListView) find(R.id.hobbyPullID));
        waitFor("more followed circles", () -> mine.getAdapter().getCount() - 2 == 24);
        // Scrolling to the top and letting the looper run puts the first rows on screen, since
        // rowNamed searches only visible children.
        mine.setSelection(0);
        idle();

        // Unfollowing from the list must remove both the row and the backend entry; its toast
        // differs from the one on a circle's page.
        click(rowNamed(mine, "胡同漫步").findViewById(R.id.HobbyButtonID));
        waitFor("unfollow", () -> "已经取消关注".equals(lastToast()));
        assertFalse(names(mine).contains("胡同漫步"));
        assertFalse(followed("1001").contains("胡同漫步"));

        open(mine, "书法爱好者");
        Button cancel = (Button) find(R.id.HobbyButtonID);
        // A followed circle's page offers the cancel button; a successful unfollow returns the app
        // to HobbyFragment.
        waitFor("the page", () -> cancel.getText().toString().equals("取消关注") && loaded());
        click(cancel);
        waitFor("unfollow", () -> "操作成功".equals(lastToast()) && screen() instanceof HobbyFragment);
        assertFalse(followed("1001").contains("书法爱好者"));
    }

    @Test
    public void followedCirclesShowAgainAfterAFailedPull() {
        startLoggedIn("zhangsan", "zhang123");
        openCircleTab();
        innerTab("hobby_attention");
        // The list is looked up again on each poll because the tab's view may be rebuilt while
        // loading.
        waitFor("followed circles", () -> names(list(R.id.hobbyPullID)).contains("书法爱好者"));
        backend.stop();
        // With the backend stopped the pull fails, and the wait only needs the progress dialog
        // closed.
        pullUp((PullToRefreshListView) find(R.id.hobbyPullID));
        waitFor("the failed pull", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The new backend may listen at another URL, so the app's base URL is set to it again.
        backend = Backend.start();
        GlobalVal.AppBaseUrl = backend.baseUrl();
        // Switching to the categories tab and back makes the followed tab load again, and it must
        // show the circles despite the earlier failure.
        innerTab("hobby_type");
        innerTab("hobby_attention");
        waitFor("followed circles again", () -> names(list(R.id.hobbyPullID)).contains("书法爱好者"));
    }

    @Test
    public void myCirclesShowTheirReviewState() throws IOException {
        newCircle("1001", "昆曲雅集", "6");
        newCircle("1001", "老城影像", "8");
        // pending() lists circles in creation order, so index 1 is 老城影像, which is refused with a
        // reason.
        backend.refuse(backend.pending().get(1), "名称不合适");
        startLoggedIn("zhangsan", "zhang123");
        openCircleTab();
        innerTab("hobby_mine");
        ListView mine = list(R.id.hobbyPullID);
        waitFor("my circles", () -> names(mine).size() == 3);
        // Rows come newest first: the refused circle, then the one under review, then an approved
        // one, and each row's button shows its state.
        assertEquals(Arrays.asList("老城影像", "昆曲雅集", "京剧票友会"), names(mine));
        assertEquals(Arrays.asList("未通过", "审核中", "已通过"), texts(mine, R.id.HobbyButtonID));

        open(mine, "京剧票友会");
        waitFor("the page", () -> ((ListView) find(R.id.hobby_content_listID)).getChildCount() == 2);
        // On this approved circle's page, the follow button is made invisible.
        assertEquals(View.INVISIBLE, find(R.id.HobbyButtonID).getVisibility());
    }

    @Test
    public void searchFindsCirclesAndFollowsOne() throws IOException {
        // This is a second circle whose name holds the keyword, so the search finds two.
        newCircle("1002", "胡同摄影社", "8");
        approveAll();
        startLoggedIn("zhangsan", "zhang123");
        openCircleTab();
        click(main.searchView);
        assertTrue(screen() instanceof SearchHobbyFragment);
        search("胡同");
        ListView found = (ListView) find(R.id.searchResultID);
        waitFor("results", () -> found.getChildCount() == 2);
        assertEquals(Arrays.asList("胡同摄影社", "胡同漫步"), texts(found, R.id.userName));

        // Child 1 is 胡同漫步, the circle not yet followed.
        click(found.getChildAt(1).findViewById(R.id.searchItem));
        assertTrue(screen() instanceof HobbyContentFragment);
        Button follow = (Button) find(R.id.HobbyButtonID);
        waitFor("the page", () -> follow.getText().toString().equals("关注") && loaded());
        click(follow);
        waitFor("follow", () -> "操作成功".equals(lastToast()));
        assertTrue(followed("1001").contains("胡同漫步"));

        // Going back must show the same results again; the ListView is looked up afresh because
        // the view may be rebuilt.
        click(main.ImgBtnBackIcon);
        assertTrue(screen() instanceof SearchHobbyFragment);
        ListView again = (ListView) find(R.id.searchResultID);
        waitFor("the results again", () -> again.getChildCount() == 2);
        assertEquals(Arrays.asList("胡同摄影社", "胡同漫步"), texts(again, R.id.userName));
    }

    @Test
    public void circleMistakesAreTold() {
        backend.refuse("202", "停用");
        startLoggedIn("zhangsan", "zhang123");
        openCircleTab();
        ListView types = (ListView) find(R.id.HobbyTypeID);
        ListView circles = list(R.id.hobbyTypePullID);
        // With the refusal in place, the default list holds two circles.
        waitFor("default circles", () -> names(circles).size() == 2);
        // A category without circles shows none, not the rows of the one before.
        types.performItemClick(types.getChildAt(1), 1, 1);
        waitFor("an empty category", () -> "没有更多数据".equals(lastToast()));
        // The empty category leaves only the two extra rows in the adapter.
        assertEquals(0, circles.getAdapter().getCount() - 2);

        // Following a circle already followed: the server's reason.
        types.performItemClick(types.getChildAt(0), 0, 0);
        waitFor("a category", () -> names(circles).equals(Arrays.asList("京剧票友会")));
        open(circles, "京剧票友会");
        Button follow = (Button) find(R.id.HobbyButtonID);
        waitFor("the page", () -> follow.getText().toString().equals("关注") && loaded());
        click(follow);
        // The server refuses; its message is toasted and the button stays enabled, unlike after a
        // success.
        waitFor("refusal", () -> "已经关注了这个爱好圈".equals(lastToast()));
        assertTrue(follow.isEnabled());

        // An empty keyword searches nothing; a keyword nothing matches lists nothing.
        click(main.ImgBtnBackIcon);
        click(main.searchView);
        search("");
        // No adapter is set, so the empty keyword made no request.
        assertEquals(null, ((ListView) find(R.id.searchResultID)).getAdapter());
        search("没有这种圈子");
        ListView found = (ListView) find(R.id.searchResultID);
        // A search that matches nothing still sets an adapter, holding zero rows.
        waitFor("no results", () -> found.getAdapter() != null);
        assertEquals(0, found.getAdapter().getCount());

        // A failed search hides the list; the next one that finds shows it again.
        backend.stop();
        search("胡同");
        waitFor("the failure", () -> main.getString(R.string.network_error).equals(lastToast()));
        backend = Backend.start();
        GlobalVal.AppBaseUrl = backend.baseUrl();
        search("胡同");
        // found is the ListView from before the failure; without the extra circle, only one circle
        // matches, and the list is shown again while the empty-result view is gone.
        waitFor("results", () -> found.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.GONE, find(R.id.searchNullID).getVisibility());
    }

    @Test
    public void aCircleThatIsGoneOrAFailedListIsTold() {
        startLoggedIn("zhangsan", "zhang123");
        openCircleTab();
        ListView circles = list(R.id.hobbyTypePullID);
        waitFor("default circles", () -> names(circles).contains("胡同漫步"));
        backend.refuse("203", "停用");
        // After the refusal, opening this circle ends in the network error toast.
        open(circles, "胡同漫步");
        waitFor("the failure", () -> main.getString(R.string.network_error).equals(lastToast()));

        // Clearing toasts makes the next wait need a new network error toast, not the one already
        // shown.
        ShadowToast.reset();
        click(main.ImgBtnBackIcon);
        backend.stop();
        // With the backend stopped, the mine tab fails to load; the wait also needs the progress
        // dialog closed.
        innerTab("hobby_mine");
        waitFor("the failure", () -> main.getString(R.string.network_error).equals(lastToast())
                && !ShadowDialog.getLatestDialog().isShowing());
        backend = Backend.start();
    }

    @Test
    public void aPullOnACircleTabThatFailedToLoadLoadsNothing() {
        backend.stop();
        // The activity is built afresh without logging in, with the backend down, so the circle
        // tab's categories never load.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        openCircleTab();
        waitFor("the failed load", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Pulling up on the list of a tab whose load failed must not fill the category list.
        pullUp((PullToRefreshListView) find(R.id.hobbyTypePullID));
        assertEquals(0, ((ListView) find(R.id.HobbyTypeID)).getChildCount());
        backend = Backend.start();
    }

    @Test
    public void pagesLeftBeforeTheirAnswerLetItGo() {
        startLoggedIn("zhangsan", "zhang123");
        openCircleTab();
        ListView circles = list(R.id.hobbyTypePullID);
        waitFor("default circles", () -> names(circles).contains("京剧票友会"));
        click(main.searchView);
        // The search is sent and cancelled before its answer, so the answer reaches a screen
        // already left; the wait checks that the progress dialog still closes.
        synchronized (backend) { // the stand-in answers one request at a time: it answers once this block ends
            search("胡同");
            click(find(R.id.searchCancel));
        }
        waitFor("the search's answer", () -> !ShadowDialog.getLatestDialog().isShowing());

        ListView again = list(R.id.hobbyTypePullID);
        waitFor("default circles", () -> names(again).contains("京剧票友会"));
        // The same is checked for a circle's page left with the back button before its answer.
        synchronized (backend) {
            open(again, "京剧票友会");
            click(main.ImgBtnBackIcon);
        }
        waitFor("the circle's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheAppBeforeTheCircleTabAnswersLetsTheAnswerGo() {
        startLoggedIn("zhangsan", "zhang123");
        synchronized (backend) { // the stand-in answers one request at a time: it answers once this block ends
            openCircleTab();
            controller.pause().stop().destroy(); // the user leaves the app
        }
        // After the activity is destroyed, the answer still arrives and fills main.Typebeans.
        waitFor("the circle tab's answer", () -> !main.Typebeans.isEmpty());
    }

    // ---- driving the screens ----

    private void openCircleTab() {
        // idle runs the posted work so the fragment is attached before the screen check.
        main.tabHost.setCurrentTabByTag("hobby");
        idle();
        assertTrue(screen() instanceof HobbyFragment);
    }

    /** Switches HobbyFragment's own tabs (categories, followed, mine). */
    private void innerTab(String tag) {
        ((TabHost) screen().getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        // idle lets the chosen tab start its load before the caller polls.
        idle();
    }

    /** The circle's page has drawn what the server sent, and its button acts. */
    private boolean loaded() {
        return text(find(R.id.Hobby_content_attention_num)).length() > 0 && !ShadowDialog.getLatestDialog().isShowing();
    }

    /** A view of the screen now shown (a leaving screen may still be on its way out). */
    private View find(int id) {
        return screen().getView().findViewById(id);
    }

    private ListView list(int pullId) {
        // The pull wrapper holds the ListView that carries the adapter and the rows.
        return ((PullToRefreshListView) find(pullId)).getRefreshableView();
    }

    /** The circle names on screen in a pull list (its header row skipped). */
    private List<String> names(ListView list) {
        return texts(list, R.id.HNameID);
    }

    private List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // An id of 0 takes the row itself as the text, as in the plain category list; rows
            // without a TextView at that id, such as the header, are skipped.
            View v = id == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(id);
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private View row(ListView list, int i) {
        // Maps an adapter position to a visible child: with one header and first visible position
        // 0, circle 0 is child 1.
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private View rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = (TextView) list.getChildAt(i).findViewById(R.id.HNameID);
            if (v != null && v.getText().toString().equals(name)) return list.getChildAt(i);
        }
        // Only rows on screen are searched, and the failure lists the names that are visible.
        throw new AssertionError(name + " is not on screen: " + names(list));
    }

    private void open(ListView list, String name) {
        // The click goes to the row's item view rather than to the row itself.
        click(rowNamed(list, name).findViewById(R.id.hobbyItemID));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Types the keyword into the search bar and presses Enter. */
    private void search(String keyword) {
        View field = find(R.id.inputSearch);
        type(field, keyword);
        // Only the Enter key's ACTION_DOWN is dispatched, and idle then runs what it posted.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    // ---- the stand-in, reached as another client would ----

    private String api(String method, String params) throws IOException {
        // The URL carries only the method and the given parameters, and checkSign(false) is set
        // before each such request.
        backend.checkSign(false);
        try (InputStream in = new URL(backend.baseUrl() + "?method=" + method + "&" + params).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A circle the user made; it awaits review. */
    private void newCircle(String uid, String name, String cate) throws IOException {
        // Only the name is URL-encoded, since it holds Chinese characters; the description is
        // fixed.
        api("CREATE_HOBBY", "uid=" + uid + "&cateId=" + cate + "&clusterDesc=desc&clusterName="
                + URLEncoder.encode(name, "UTF-8"));
    }

    private void approveAll() {
        // Each circle awaiting review is approved, so the app lists them all.
        for (String id : backend.pending()) backend.approve(id);
    }

    /** What the stand-in stored: the circles the user follows. */
    private String followed(String uid) {
        try {
            // A limit of 100 covers the 24 follows of the longest test, and the IOException is
            // rethrown unchecked so callers need no throws clause.
            return api("GET_INFO_ATTEBTION", "loginUserId=" + uid + "&start=0&limit=100");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
