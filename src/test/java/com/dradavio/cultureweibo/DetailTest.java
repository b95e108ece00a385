/*
 * Drives the video and picture detail pages end to end under Robolectric, against the backend held
 * in `backend`. Helpers open an item either from a home section or by searching for its name. They
 * then wait until the page and its comment switch have loaded, and read fields, comment rows and
 * toasts from the fragment on top. The tests tap like, collect, send, play, share and the author's
 * portrait, then check the screen, the toasts and the started intents. They also reopen the item
 * to see what the backend kept. `main`, `backend` and MainActivity's static fields carry state
 * between steps, and a few tests set those statics before opening a page.
 */
package com.dradavio.cultureweibo;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dradavio.cultureweibo.activity.ImageActivity;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.activity.PlayActivity;
import com.dradavio.cultureweibo.bean.ImageInfo;
import com.dradavio.cultureweibo.bean.UserInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.fragment.IndexFragment;
import com.dradavio.cultureweibo.fragment.common.MovieDetailFragment;
import com.dradavio.cultureweibo.fragment.common.SearchFragment;
import com.dradavio.cultureweibo.fragment.person.OtherFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends AppTestBase {

    /** A view of the screen on top: a screen that is leaving stays in the window a little. */
    private View v(int id) {
        // Throws NullPointerException while the top fragment has no view yet, which is why
        // waitForDetail tests getView() before calling it.
        return screen().getView().findViewById(id);
    }

    private String text(int id) {
        // Fails with ClassCastException if the id is not a TextView, and with NullPointerException
        // if the page has no view with that id.
        return ((TextView) v(id)).getText().toString();
    }

    /** The page is drawn and knows whether comments are open. */
    private void waitForDetail() {
        // Three conditions mark a loaded page: a non-empty author name means the item's data has
        // arrived, a hidden latest dialog means loading has ended, and a non-empty
        // MainActivity.isCommen means the comment switch has been fetched. All three must hold
        // before fields or the comment box can be asserted.
        waitFor("detail page", () -> screen().getView() != null && v(R.id.autorName) != null && text(R.id.autorName).length() > 0
                && !ShadowDialog.getLatestDialog().isShowing() && !MainActivity.isCommen.isEmpty());
    }

    /** Taps an item of a home section. */
    private void openHomeItem(int section, int item) {
        // Item ids such as R.id.v1 repeat in every home section, so the item is looked up inside
        // its section's view; for example, (R.id.hotTop, R.id.v1) is the first item of that
        // section only.
        click(main.findViewById(section).findViewById(item));
        waitForDetail();
    }

    /** Searches the picture by its name and opens it from the results. */
    private void openPicture(String id, String name) {
        click(main.searchView);
        waitFor("search", () -> screen() instanceof SearchFragment && screen().getView() != null);
        EditText input = (EditText) v(R.id.inputSearch);
        type(input, name);
        // Only a key-up of Enter is dispatched to submit the query.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView results = (ListView) v(R.id.searchResultID);
        // Waiting for exactly one row also checks that the name matches a single item, so the tap
        // below cannot open a different one.
        waitFor("result", () -> results.getChildCount() == 1);
        click(results.getChildAt(0).findViewById(R.id.searchItem));
        waitForDetail();
        // The id in the fragment's "object" argument proves the result opened the expected item,
        // for example "109" for 国画《墨竹》.
        assertEquals(id, ((ImageInfo) screen().getArguments().getSerializable("object")).getId());
    }

    private void back() {
        click(main.ImgBtnBackIcon);
        // Waits for IndexFragment, so this assumes the page on top was opened from the home page.
        waitFor("home page", () -> screen() instanceof IndexFragment);
    }

    private List<String> comments() {
        ListView list = ((PullToRefreshListView) v(R.id.CommentPullID)).getRefreshableView();
        List<String> rows = new ArrayList<>();
        // Header and footer rows of the pull-to-refresh list are skipped by starting at the header
        // count and stopping before the footers.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            // Rows are built through the adapter with no recycled view, so comments scrolled off
            // screen are read as well.
            View row = list.getAdapter().getView(i, null, list);
            // Each entry has the form "name:content", for example "李四:唱得真好！".
            rows.add(((TextView) row.findViewById(R.id.commentNameID)).getText() + ":"
                    + ((TextView) row.findViewById(R.id.commentContentID)).getText());
        }
        return rows;
    }

    private void waitForToast(String text) {
        // Only the most recent toast is compared, so an earlier toast with other text does not end
        // the wait.
        waitFor(text, () -> text.equals(lastToast()));
    }

    @Test
    public void aVideoDetailShowsTheItemItsCommentsAndRelatedItems() {
        startApp();
        openHomeItem(R.id.hotRecommend, R.id.v1);
        // Opened as a guest; the title bar shows the item's name.
        assertEquals("京剧《贵妃醉酒》选段", main.TvCenterTitle.getText().toString());
        assertEquals("张三", text(R.id.autorName));
        assertEquals("1 赞", text(R.id.tvZan));
        assertEquals("视频简介: 梅派经典剧目，海岛冰轮初转腾。", text(R.id.tvTips));
        assertEquals("1521", text(R.id.playNumber));
        // The upload time's text varies, so only its length of 16 characters is checked.
        assertEquals(16, text(R.id.UpTime).length());
        assertEquals(List.of("李四:唱得真好！"), comments());
        click(v(R.id.otherview));
        // The other-items view opens a dialog whose R.id.typeID list holds related item names.
        ListView related = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.typeID);
        assertEquals("昆曲《牡丹亭·游园》", related.getAdapter().getItem(0));

        back();
        // A second item from another section must show its own author, likes and an empty comment
        // list, not values left over from the first page.
        openHomeItem(R.id.hotTop, R.id.v1);
        assertEquals("评书《三国演义》第一回", main.TvCenterTitle.getText().toString());
        assertEquals("李四", text(R.id.autorName));
        assertEquals("3 赞", text(R.id.tvZan));
        assertEquals(List.of(), comments());
    }

    @Test
    public void playsTheVideoTheAudioAndARelatedItem() throws IOException {
        startApp();
        openHomeItem(R.id.hotRecommend, R.id.v1);
        click(v(R.id.VideoPlayID));
        // Robolectric records started activities without launching them, so PlayActivity is built
        // here from the intent main recorded.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("京剧《贵妃醉酒》选段", ((TextView) play.findViewById(R.id.playTitleID)).getText().toString());
        String video = shadowOf((VideoView) play.findViewById(R.id.playVideoID)).getVideoURIString();
        // The VideoView gets backend.fileUrlPrefix() joined with the item's relative path.
        assertEquals(backend.fileUrlPrefix() + "static/video/seed/clip.mp4", video);
        // An MP4 file carries "ftyp" at bytes 4 to 7, right after its first box's size.
        assertServes(video, "ftyp", 4);

        click(v(R.id.otherview));
        ListView related = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.typeID);
        // A related item bypasses the detail page: its click starts playback with the name and the
        // relative, unprefixed path.
        shadowOf(related).performItemClick(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("昆曲《牡丹亭·游园》", intent.getStringExtra("name"));
        assertEquals("static/video/seed/clip.mp4", intent.getStringExtra("url"));

        back();
        // The first hot TV item is audio; its play intent carries an mp3 path, which is checked
        // for the "ID3" tag at byte 0.
        openHomeItem(R.id.hotTv, R.id.v1);
        click(v(R.id.VideoPlayID));
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals("相声《学四省》", intent.getStringExtra("name"));
        assertEquals("static/audio/seed/clip.mp3", intent.getStringExtra("url"));
        assertServes(backend.fileUrlPrefix() + intent.getStringExtra("url"), "ID3", 0);
    }

    /** The stand-in answers 200 at this address, with a file that has its type's mark at this offset. */
    private void assertServes(String url, String mark, int at) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // Reads at + mark.length() bytes and decodes only the last mark.length() of them as
            // ISO-8859-1, which maps each byte to one char. For example, ("ftyp", 4) reads 8 bytes
            // and compares bytes 4 to 7. A shorter file makes the String constructor throw instead
            // of failing the assertion.
            assertEquals(mark, new String(in.readNBytes(at + mark.length()), at, mark.length(), StandardCharsets.ISO_8859_1));
        }
    }

    @Test
    public void aUserLikesAndCollectsAVideo() {
        startLoggedIn("zhangsan", "zhang123");
        openHomeItem(R.id.hotRecommend, R.id.v2);
        // The count and the disabled state are asserted right after the tap, before the toast from
        // the server's answer is awaited.
        click(v(R.id.tvZan));
        assertEquals("1 赞", text(R.id.tvZan));
        assertFalse(v(R.id.tvZan).isEnabled());
        waitForToast("点赞成功");
        click(v(R.id.tvShoucang));
        assertFalse(v(R.id.tvShoucang).isEnabled());
        waitForToast("收藏成功");

        back();
        // Reopening reads the like and the collect back from the server: the count stays 1 and
        // both buttons stay disabled for this user.
        openHomeItem(R.id.hotRecommend, R.id.v2);
        assertEquals("1 赞", text(R.id.tvZan));
        assertFalse(v(R.id.tvZan).isEnabled());
        assertFalse(v(R.id.tvShoucang).isEnabled());
    }

    @Test
    public void aUserCommentsOnAVideoAndOnAPicture() {
        startLoggedIn("zhangsan", "zhang123");
        openHomeItem(R.id.hotRecommend, R.id.v2);
        // The spaces around the text are trimmed, so the new row reads "张三:好戏".
        type(v(R.id.videoReplyTv), " 好戏 ");
        click(v(R.id.btnSend));
        assertEquals(List.of("张三:好戏"), comments());
        waitForToast("评论成功");
        // The reply box is emptied after a successful send.
        assertEquals("", text(R.id.videoReplyTv));
        back();
        openHomeItem(R.id.hotRecommend, R.id.v2);
        assertEquals(List.of("张三:好戏"), comments());

        openPicture("110", "书法《兰亭序》临本");
        type(v(R.id.videoReplyTv), "有功力");
        assertEquals("评论成功", toastAfter(() -> click(v(R.id.btnSend))));
        // On the picture, the new comment is appended after the existing one, but once the page is
        // reopened it is listed first.
        assertEquals(List.of("张三:笔力不错。", "张三:有功力"), comments());
        openPicture("110", "书法《兰亭序》临本");
        assertEquals("张三:有功力", comments().get(0));
    }

    @Test
    public void aPictureShowsFullScreenAndIsLiked() {
        startLoggedIn("lisi_88", "lisi1234");
        openPicture("109", "国画《墨竹》");
        assertEquals("国画《墨竹》", main.TvCenterTitle.getText().toString());
        assertEquals("张三", text(R.id.autorName));
        assertEquals("0 赞", text(R.id.tvZan));
        // A picture has no play count and shows "NA" instead.
        assertEquals("NA", text(R.id.playNumber));
        ImageView cover = (ImageView) v(R.id.videoImg);
        // The cover loads asynchronously; the wait ends once a bitmap is set.
        waitFor("picture", () -> cover.getDrawable() instanceof BitmapDrawable);

        // On a picture page the play view opens ImageActivity, built here from the recorded
        // intent.
        click(v(R.id.VideoPlayID));
        ImageActivity full = Robolectric.buildActivity(ImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ImageView image = (ImageView) full.findViewById(R.id.imageID);
        // The width check requires the 64-pixel-wide bitmap, not just any BitmapDrawable.
        waitFor("full-screen picture", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);

        // ImageActivity is a separate activity, so v() still reads the picture detail inside main.
        click(v(R.id.tvZan));
        assertEquals("1 赞", text(R.id.tvZan));
        waitForToast("点赞成功");
        openPicture("109", "国画《墨竹》");
        assertEquals("1 赞", text(R.id.tvZan));
        assertFalse(v(R.id.tvZan).isEnabled());
    }

    @Test
    public void theAuthorsPortraitOpensTheAuthorsPage() {
        startLoggedIn("zhangsan", "zhang123");
        openHomeItem(R.id.hotRecommend, R.id.v2);
        // The tap replaces the page with OtherFragment immediately; its argument is the author's
        // UserInfo.
        click(v(R.id.autorImg));
        assertTrue(screen() instanceof OtherFragment);
        assertEquals("1002", ((UserInfo) screen().getArguments().getSerializable("object")).getUserID());
        assertEquals("李四", text(R.id.personal_text_ID));

        openPicture("111", "摄影《北海白塔》");
        click(v(R.id.autorImg));
        // The picture's author differs from the video's: 1001 here, 1002 above.
        assertEquals("1001", ((UserInfo) screen().getArguments().getSerializable("object")).getUserID());
    }

    @Test
    public void tapsOrLeavingBeforeTheDetailAnswers() {
        MainActivity.cityID = "2"; // 上海, as the city screen sets it: nothing related to its items
        startLoggedIn("zhangsan", "zhang123");
        // Clears the intents recorded at start, so the assertNull below sees only what the taps
        // inside the block started.
        shadowOf(main).clearNextStartedActivities();
        synchronized (backend) { // the stand-in answers one request at a time: it answers once this block ends
            click(main.findViewById(R.id.hotRecommend).findViewById(R.id.v1));
            // These taps on play, the portrait and like land before the item's data arrives.
            for (int id : new int[] {R.id.VideoPlayID, R.id.autorImg, R.id.tvZan}) {
                click(v(id));
            }
            // The page stays on top and nothing was started, so play and the portrait do nothing
            // until the data is there.
            assertTrue(screen() instanceof MovieDetailFragment);
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        waitForDetail();
        // The early like tap left the count at 0.
        assertEquals("0 赞", text(R.id.tvZan));

        back();
        // The page is opened and left before the answer arrives; the late answer must still close
        // the loading dialog without an exception.
        synchronized (backend) {
            click(main.findViewById(R.id.hotRecommend).findViewById(R.id.v1));
            back();
        }
        waitFor("the detail's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private Intent shared() {
        click(main.VlocationIcon);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share icon wraps an ACTION_SEND intent in a chooser, and the inner intent is
        // returned.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("来自中华文化微播的分享", send.getStringExtra(Intent.EXTRA_SUBJECT));
        return send;
    }

    @Test
    public void aVideoAndAPictureAreShared() {
        startApp();
        openHomeItem(R.id.hotRecommend, R.id.v1);
        // Video and picture share texts are worded differently; both link to detail-<id>.html, 101
        // for this video and 109 for the picture.
        assertEquals("京剧《贵妃醉酒》选段," + backend.webUrl() + "detail-101.html",
                shared().getStringExtra(Intent.EXTRA_TEXT));

        openPicture("109", "国画《墨竹》");
        assertEquals("国画《墨竹》,链接地址为： " + backend.webUrl() + "detail-109.html",
                shared().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aGuestIsAskedToLogInAndNothingIsSent() {
        startApp();
        openHomeItem(R.id.hotRecommend, R.id.v1);
        for (int id : new int[] {R.id.tvZan, R.id.tvShoucang, R.id.btnSend, R.id.autorImg}) {
            // Resetting before each tap ties lastToast() to this tap alone.
            ShadowToast.reset();
            // Text is typed each time, so the send button's refusal comes from the login check and
            // not from empty text.
            type(v(R.id.videoReplyTv), "好");
            click(v(id));
            assertEquals("您还没有登录，请先登录！", lastToast());
        }
        // Nothing reached the server: likes stay at 1 and only the one existing comment remains.
        assertEquals("1 赞", text(R.id.tvZan));
        assertEquals(1, comments().size());

        openPicture("109", "国画《墨竹》");
        click(v(R.id.tvZan));
        assertEquals("0 赞", text(R.id.tvZan));
        openPicture("109", "国画《墨竹》");
        // Reopened, the picture still shows 0 likes, so the guest's tap was not stored.
        assertEquals("0 赞", text(R.id.tvZan));
    }

    @Test
    public void theCommentBoxRefusesEmptyTextAndFollowsTheServersSwitch() {
        startLoggedIn("zhangsan", "zhang123");
        openHomeItem(R.id.hotRecommend, R.id.v1);
        // Whitespace-only text is refused: the hint changes and no row is added.
        type(v(R.id.videoReplyTv), "   ");
        click(v(R.id.btnSend));
        assertEquals("内容不能为空", ((EditText) v(R.id.videoReplyTv)).getHint().toString());
        assertEquals(1, comments().size());

        backend.setCommentsOpen(false);
        MainActivity.isCommen = ""; // as after a new start: the next detail page asks the server
        back();
        openHomeItem(R.id.hotRecommend, R.id.v1);
        // With comments closed, the existing comment is still listed.
        assertEquals(1, comments().size());
        // The box and the send button turn disabled only once the switch arrives, hence the wait.
        waitFor("the server's switch", () -> !v(R.id.videoReplyTv).isEnabled());
        assertFalse(v(R.id.btnSend).isEnabled());
        assertEquals("评论已关闭", ((EditText) v(R.id.videoReplyTv)).getHint().toString());

        // Reset again so the picture page also asks for the switch, and it obeys the same setting.
        MainActivity.isCommen = "";
        openPicture("109", "国画《墨竹》");
        waitFor("the server's switch", () -> !v(R.id.videoReplyTv).isEnabled());
        assertFalse(v(R.id.btnSend).isEnabled());
    }
}
