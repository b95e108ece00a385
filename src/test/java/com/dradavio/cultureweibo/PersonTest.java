/*
 * Robolectric tests for the app's personal page, its follow lists, other users' pages, profile
 * editing and the message centre, driven through the real activity `main`. Each test seeds state
 * by calling the app's own DAO through `call()` and uses helpers inherited from AppTestBase to log
 * in and navigate. It then asserts on rendered rows, toasts and dialogs, and reads stored state
 * back through the same DAO. The list helpers turn item indexes into adapter positions by adding
 * header rows, so pull-to-refresh lists and plain ListViews are handled alike. Tests that stop the
 * backend start a new one at the end and reassign the inherited `backend` field.
 */
package com.dradavio.cultureweibo;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradavio.cultureweibo.activity.LoginActivity;
import com.dradavio.cultureweibo.bean.ImageInfo;
import com.dradavio.cultureweibo.bean.MessageInfo;
import com.dradavio.cultureweibo.bean.MovieListInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.IndexFragment;
import com.dradavio.cultureweibo.fragment.common.MovieDetailFragment;
import com.dradavio.cultureweibo.fragment.common.PictureDetailFragment;
import com.dradavio.cultureweibo.fragment.person.MSGEditFragment;
import com.dradavio.cultureweibo.fragment.person.MSGReceiveEditFragment;
import com.dradavio.cultureweibo.fragment.person.MessageFragment;
import com.dradavio.cultureweibo.fragment.person.OtherFragment;
import com.dradavio.cultureweibo.fragment.person.PersonInfoFragment;
import com.dradavio.cultureweibo.fragment.person.PersonalFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits `main`, `backend`, `screen()`, `waitFor`, `idle`, `click`, `type`, `toastAfter`,
 * `pullUp` and the login helpers from AppTestBase, since none of them is declared here.
 */
public class PersonTest extends AppTestBase {

    /** Runs a call of the app's DAO, to set up or read back the stand-in, and returns its answer. */
    private Object call(Consumer<ResponseAction> request) {
        // Slot 0 holds the answer and slot 1 turns non-null once the request has finished. An
        // array is used because the anonymous class can only capture effectively final locals, but
        // it may still write into their elements.
        Object[] got = {null, null};
        // Both onSuccess overloads are overridden because a DAO call may answer with one object or
        // with an ArrayList. Each still calls super, so ResponseAction's own handling runs too.
        request.accept(new ResponseAction(main) {
            @Override
            public void onSuccess(Object t) {
                got[0] = t;
                super.onSuccess(t);
            }

            @Override
            public void onSuccess(ArrayList list) {
                got[0] = list;
                super.onSuccess(list);
            }

            @Override
            public void anyWay() {
                got[1] = true;
            }
        });
        // Blocks until anyWay has run, so the DAO's callbacks must be delivered to `main` while
        // waitFor polls.
        waitFor("the stand-in", () -> got[1] != null);
        return got[0];
    }

    private void send(String from, String to, String text) {
        // Stores a message from the user id `from` to the user id `to`, with no UI involved. The
        // answer is discarded.
        call(ra -> main.appDao.upuserMessage(ra, from, to, text));
    }

    /** Pictures by zhangsan that await review; returns their ids. */
    private List<String> publishPictures(int count) {
        // Uploads `count` pictures as user 1001, named by their index. For example, count 2
        // uploads 画作1 and then 画作2, so the later tests can tell them apart by name.
        for (int i = 1; i <= count; i++) {
            String name = "画作" + i;
            call(ra -> main.appDao.uploadPic(ra, "1001", "1", "41", name, "static/picture/seed/p109.png", ""));
        }
        // The ids come from the backend's pending list after the uploads, not from the upload
        // answers. Tests approve or refuse them by their index in that list.
        return backend.pending();
    }

    private void openMyPage() {
        // Switching the tab only starts the load. The wait also needs the inflated view and a
        // non-empty nickname, so that assertions run after the profile answer has been bound.
        main.tabHost.setCurrentTabByTag("person");
        waitFor("my page", () -> screen() instanceof PersonalFragment && screen().getView() != null
                && text(R.id.personal_text_ID).length() > 0);
    }

    /** Switches the inner tabs of my page or of the message centre. */
    private void innerTab(String tag) {
        ((TabHost) screen().getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        // Runs queued main-looper work so the fragment for the new inner tab is in place before
        // the next lookup.
        idle();
    }

    /** Taps these inner tabs one after another, quicker than any load answers. */
    private void tapTabsAtOnce(String... tabs) {
        // Commits earlier transactions so that `screen()` returns the fragment now showing.
        // Between taps only transactions are run, not idle(), so the load each tab starts is still
        // unanswered when the next tab is tapped.
        main.getSupportFragmentManager().executePendingTransactions();
        // Finds the inner TabHost again on each pass, because each tap can change which fragment
        // `screen()` returns.
        for (String tab : tabs) {
            ((TabHost) screen().getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
            main.getSupportFragmentManager().executePendingTransactions();
        }
    }

    /** The list shown under this id (a pull-to-refresh list or a plain one), or null. */
    private ListView list(int id) {
        View v = main.findViewById(id);
        // A PullToRefreshListView wraps the real ListView, so that one is returned. A missing id
        // gives null, because instanceof fails and a null cast passes. A view of any other type
        // throws ClassCastException.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    private int rows(ListView list) {
        // A null list or a list without an adapter counts as 0, so waitFor can poll before the
        // list is bound. Header and footer rows are left out. For example, a count of 22 with one
        // header and one footer gives 20.
        return list == null || list.getAdapter() == null ? 0
                : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row showing the item at this index (after the list's header row). */
    private View row(ListView list, int item) {
        // Passes a null convertView, so the adapter inflates a fresh row for each call. For
        // example, item 0 under one header binds adapter position 1.
        return list.getAdapter().getView(item + list.getHeaderViewsCount(), null, list);
    }

    private String text(View parent, int id) {
        // Throws if the id is missing under `parent` or is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        // Looks within the current fragment's view rather than the whole activity.
        return text(screen().getView(), id);
    }

    /** Binds the first row, once the stand-in's portrait shows in it, to the second item as a scrolled list reuses it. */
    private int reusedRowPortrait(ListView list, int icon) {
        // First binds a fresh row for item 0 and keeps it, so that it can be passed back as a
        // convertView.
        View reused = row(list, 0);
        ImageView face = (ImageView) reused.findViewById(icon);
        // A createdFromResId of -1 means the drawable did not come from a resource, so the loaded
        // portrait is showing rather than a placeholder.
        waitFor("the first portrait", () -> shadowOf(face.getDrawable()).getCreatedFromResId() == -1);
        // Rebinds the same row view to item 1, as a scrolling list would. The returned resource id
        // shows whether the second item's portrait replaced the first one's. The tests expect
        // default_portrait here.
        list.getAdapter().getView(1 + list.getHeaderViewsCount(), reused, list);
        return shadowOf(face.getDrawable()).getCreatedFromResId();
    }

    /** Taps the item at this index (after the list's header row). */
    private void tap(ListView list, int item) {
        // The id passed to performItemClick is the position as well. The click listener therefore
        // gets the same header-adjusted value twice.
        int position = item + list.getHeaderViewsCount();
        list.performItemClick(row(list, item), position, position);
        // Lets the fragment transaction the click starts run before the caller inspects
        // `screen()`.
        idle();
    }


    @Test
    public void myPageShowsNicknameRegistrationDatePortraitAndNewMessageDot() {
        startApp();
        // User 1001 gets a seeded portrait, and user 1002 sends it a message, so the new-message
        // dot has something to report.
        call(ra -> main.appDao.uploadUserImg(ra, "1001", "static/picture/seed/p109.png"));
        send("1002", "1001", "周末一起听戏？");
        logIn("zhangsan", "zhang123");
        openMyPage();
        assertEquals("张三", text(R.id.personal_text_ID));
        // The assertion expects the registration date to be exactly 300 days before the test's own
        // today, formatted as ISO yyyy-MM-dd.
        assertEquals(LocalDate.now().minusDays(300).toString(), text(R.id.register_time_ID));
        assertEquals(View.VISIBLE, main.findViewById(R.id.newMSGID).getVisibility());
        ImageView portrait = (ImageView) main.findViewById(R.id.headImageView);
        // The portrait loads asynchronously. The wait ends only when a 64-pixel-wide bitmap has
        // replaced any placeholder.
        waitFor("portrait", () -> portrait.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void aGuestIsSentToLogInAndStaysOnTheTab() {
        startApp();
        openedLogin();
        // A guest's tap on the person tab must start LoginActivity and leave the tab host on home,
        // with IndexFragment still showing.
        main.tabHost.setCurrentTabByTag("person");
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("home", main.tabHost.getCurrentTabTag());
        assertTrue(screen() instanceof IndexFragment);
    }

    @Test
    public void friendsFeedLoadsMoreAndOpensAPost() {
        startApp();
        // Sixteen approved pictures by user 1001 fill the feed of user 1002. The first page shows
        // 20 rows, with the newest picture, 画作16, at row 0.
        for (String id : publishPictures(16)) {
            backend.approve(id);
        }
        logIn("lisi_88", "lisi1234");
        openMyPage();
        ListView feed = list(R.id.personFansid);
        waitFor("the feed", () -> rows(feed) == 20);
        assertEquals("张三", text(row(feed, 0), R.id.Dyfriend_name));
        assertEquals("画作16", text(row(feed, 0), R.id.Dypublish_name));
        // Pulling up asks for the next page, which appends 2 rows for a total of 22.
        pullUp((PullToRefreshListView) feed.getParent());
        waitFor("next page", () -> rows(feed) == 22);
        assertEquals("摄影《北海白塔》", text(row(feed, 21), R.id.Dypublish_name));
        // Item 17 is expected to be the picture with id 109, opened in PictureDetailFragment with
        // the ImageInfo passed under "object".
        tap(feed, 17);
        assertTrue(screen() instanceof PictureDetailFragment);
        assertEquals("109", ((ImageInfo) screen().getArguments().getSerializable("object")).getId());
    }

    @Test
    public void followingListUnfollowsOne() {
        startApp();
        // User 1002 now follows 1003 as well, so its following list is expected to have 2 rows.
        call(ra -> main.appDao.AttentionOther(ra, "1002", "1003"));
        call(ra -> main.appDao.uploadUserImg(ra, "1001", "static/picture/seed/p109.png"));
        logIn("lisi_88", "lisi1234");
        openMyPage();
        innerTab("person_attention");
        ListView follows = list(R.id.personFansid);
        waitFor("whom I follow", () -> rows(follows) == 2);
        // After rebinding, the second row must fall back to default_portrait instead of keeping
        // the first row's loaded portrait.
        assertEquals(R.drawable.default_portrait, reusedRowPortrait(follows, R.id.Afriend_icon));
        assertEquals("张三", text(row(follows, 0), R.id.Afriend_name));
        assertEquals("王五", text(row(follows, 1), R.id.Afriend_name));
        // Unfollowing removes the row from the list on screen. The DAO read-back confirms that the
        // stored list also shrank to 1.
        assertEquals("已取消关注", toastAfter(() -> click(row(follows, 1).findViewById(R.id.Apublish_cancel))));
        assertEquals(1, rows(follows));
        assertEquals(1, ((List<?>) call(ra -> main.appDao.getUserAttentionFriend(ra, "1002", "0", "100"))).size());
    }

    @Test
    public void followersListFollowsOneBack() throws Exception {
        startApp();
        // User 1003 follows 1001, so 1001 is expected to have two followers.
        call(ra -> main.appDao.AttentionOther(ra, "1003", "1001"));
        call(ra -> main.appDao.uploadUserImg(ra, "1002", "static/picture/seed/p110.png"));
        logIn("zhangsan", "zhang123");
        openMyPage();
        innerTab("person_fans");
        ListView fans = list(R.id.personFansid);
        waitFor("my followers", () -> rows(fans) == 2);
        assertEquals(R.drawable.default_portrait, reusedRowPortrait(fans, R.id.Fanfriend_icon));
        assertEquals("李四", text(row(fans, 0), R.id.fanfriend_name));
        assertEquals("王五", text(row(fans, 1), R.id.fanfriend_name));
        // Following back the first follower removes that row from the followers list. User 1001's
        // stored following list then has one entry.
        assertEquals("操作成功", toastAfter(() -> click(row(fans, 0).findViewById(R.id.Fanattention))));
        assertEquals(1, rows(fans));
        assertEquals(1, ((List<?>) call(ra -> main.appDao.getUserAttentionFriend(ra, "1001", "0", "100"))).size());
    }

    @Test
    public void anotherUsersPageShowsPostsFollowsOpensAPostAndWritesThem() throws Exception {
        // Relies on a follower of user 1001 already existing, since nothing is seeded here and one
        // row is expected.
        startLoggedIn("zhangsan", "zhang123");
        openMyPage();
        innerTab("person_fans");
        ListView fans = list(R.id.personFansid);
        waitFor("my followers", () -> rows(fans) == 1);
        // Tapping the row's inner view opens that user's page as an OtherFragment with 5 posts.
        click(row(fans, 0).findViewById(R.id.fansViewID));
        ListView posts = list(R.id.lv_latest_publish);
        waitFor("李四's page", () -> screen() instanceof OtherFragment && rows(posts) == 5);
        assertEquals("李四", text(R.id.personal_text_ID));
        assertEquals("纪录片《胡同里的手艺人》", text(row(posts, 0), R.id.dynamicNameID));

        assertEquals("关注成功", toastAfter(() -> click(main.findViewById(R.id.attention_bt))));
        // A successful follow disables the button, so the same user cannot be followed twice from
        // this page.
        assertFalse(main.findViewById(R.id.attention_bt).isEnabled());
        assertEquals(1, ((List<?>) call(ra -> main.appDao.getUserAttentionFriend(ra, "1001", "0", "100"))).size());

        tap(posts, 0);
        assertTrue(screen() instanceof MovieDetailFragment);
        assertEquals("104", ((MovieListInfo) screen().getArguments().getSerializable("object")).getVid());
        // Returning from the post detail must show the same 5 posts, not a reloaded list appended
        // to the old one.
        main.ImgBtnBackIcon.performClick();
        waitFor("back on 李四's page, each post once", () -> screen() instanceof OtherFragment
                && rows(list(R.id.lv_latest_publish)) == 5);

        click(main.findViewById(R.id.privacy_message));
        assertTrue(screen() instanceof MSGEditFragment);
        waitFor("the conversation", () -> list(R.id.messageList).getAdapter() != null);
        type(main.findViewById(R.id.etsend), "你好，李四");
        assertEquals("发送成功", toastAfter(() -> click(main.findViewById(R.id.btsend))));
        ListView conversation = (ListView) main.findViewById(R.id.messageList);
        // The newest message is at position 0 of the conversation. The stored message list also
        // has the latest message first.
        assertEquals("回复李四:", text(conversation.getAdapter().getView(0, null, conversation), R.id.SendnameID));
        List<?> stored = (List<?>) call(ra -> main.appDao.getMSGDetailInfo(ra, "1001", "1002", "0", "10"));
        assertEquals("你好，李四", ((MessageInfo) stored.get(0)).getMessageContent());
    }

    @Test
    public void editProfileSavesNicknameBirthdayAndSex() throws Exception {
        startLoggedIn("zhangsan", "zhang123");
        openMyPage();
        click(main.findViewById(R.id.BtnManageID));
        assertTrue(screen() instanceof PersonInfoFragment);
        assertEquals("张三", text(R.id.NameID));
        assertTrue(((RadioButton) main.findViewById(R.id.maleID)).isChecked());
        type(main.findViewById(R.id.NameID), "三哥");
        click(main.findViewById(R.id.birthDayID));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 here is May. The field then shows
        // 1990-05-20.
        picker.updateDate(1990, 4, 20);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990-05-20", text(R.id.birthDayID));
        click(main.findViewById(R.id.femaleID));
        // Tapping the left title saves the form. The test then waits for the personal page to show
        // the new nickname.
        assertEquals("修改成功", toastAfter(() -> click(main.TvLeftTitle)));
        waitFor("my page", () -> screen() instanceof PersonalFragment && text(R.id.personal_text_ID).equals("三哥"));
        JSONObject stored = new JSONObject((String) call(ra -> main.appDao.getUserinfo(ra, "1001")));
        assertEquals("三哥", stored.getString("userNickName"));
        assertEquals("1990-05-20", stored.getString("birthday"));
        // The stored sex value for the female choice is "0".
        assertEquals("0", stored.getString("sex"));

        // The form shows 女 again, and my page as others see it shows the female icon.
        click(main.findViewById(R.id.BtnManageID));
        assertTrue(((RadioButton) main.findViewById(R.id.femaleID)).isChecked());
        main.tabHost.setCurrentTabByTag("home");
        idle();
        // Reaches the author's public page from a home item, to check the sex icon as another user
        // would see it.
        click(main.findViewById(R.id.hotRecommend).findViewById(R.id.v1));
        waitFor("the detail page", () -> screen() instanceof MovieDetailFragment && screen().getView() != null
                && text(R.id.autorName).length() > 0);
        click(main.findViewById(R.id.autorImg));
        waitFor("my page as others see it", () -> screen() instanceof OtherFragment && rows(list(R.id.lv_latest_publish)) > 0);
        ImageView sex = (ImageView) main.findViewById(R.id.BtnSexID);
        assertEquals(R.drawable.icon_sex02, shadowOf(sex.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void messageCentreListsSentReceivedAndReviewNotices() {
        startApp();
        send("1002", "1001", "周末一起听戏？");
        send("1003", "1001", "新作品很好看");
        send("1001", "1002", "好的");
        // Marks the conversation of 1001 with 1003 through the DAO. In the received tab, that
        // row's ReceiveImgBtn is then expected to be invisible, while the other row's stays
        // visible.
        call(ra -> main.appDao.updateMessage(ra, "1001", "1003"));
        List<String> pictures = publishPictures(2);
        // The first pending picture is approved and the second is refused with a reason. The
        // site-message tab lists the refused one first.
        backend.approve(pictures.get(0));
        backend.refuse(pictures.get(1), "画面模糊");
        logIn("zhangsan", "zhang123");
        openMyPage();
        click(main.findViewById(R.id.BtnContentID));
        waitFor("received", () -> screen() instanceof MessageFragment && rows(list(R.id.messagePullID)) == 2);
        View first = row(list(R.id.messagePullID), 0), second = row(list(R.id.messagePullID), 1);
        assertEquals("王五", text(first, R.id.ReceivenameID));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.ReceiveImgBtn).getVisibility());
        assertEquals("周末一起听戏？", text(second, R.id.ReceiveContentID));
        assertEquals(View.VISIBLE, second.findViewById(R.id.ReceiveImgBtn).getVisibility());

        innerTab("send");
        waitFor("sent", () -> rows(list(R.id.messagePullID)) == 1);
        assertEquals("@李四", text(row(list(R.id.messagePullID), 0), R.id.SendnameID));

        innerTab("stage_message");
        waitFor("site messages", () -> rows(list(R.id.messagePullID)) == 2);
        View refused = row(list(R.id.messagePullID), 0), approved = row(list(R.id.messagePullID), 1);
        assertEquals("画作2", text(refused, R.id.vNameID));
        assertEquals("审核状态: 审核未通过", text(refused, R.id.Vstatus));
        assertEquals("原因:画面模糊", text(refused, R.id.vReason));
        assertEquals("审核状态: 审核通过", text(approved, R.id.Vstatus));
    }

    @Test
    public void aReceivedConversationIsMarkedReadAndAnswered() {
        startApp();
        // User 1001 writes first, so 1002's conversation with 1001 already has one row when it
        // opens.
        send("1001", "1002", "明天有空吗？");
        // 李四 writes from 张三's page, reached from a home item, and logs out.
        logIn("lisi_88", "lisi1234");
        click(main.findViewById(R.id.hotRecommend).findViewById(R.id.v1));
        waitFor("the detail page", () -> screen() instanceof MovieDetailFragment && screen().getView() != null
                && text(R.id.autorName).length() > 0);
        click(main.findViewById(R.id.autorImg));
        waitFor("张三's page", () -> screen() instanceof OtherFragment && text(R.id.personal_text_ID).equals("张三"));
        click(main.findViewById(R.id.privacy_message));
        waitFor("the conversation", () -> rows(list(R.id.messageList)) == 1);
        type(main.findViewById(R.id.etsend), "周末一起听戏？");
        assertEquals("发送成功", toastAfter(() -> click(main.findViewById(R.id.btsend))));
        // Logs out through the manage tab's settings and its confirm dialog, so that 1001 can log
        // in within the same app run.
        main.tabHost.setCurrentTabByTag("manage");
        idle();
        assertEquals("manage", main.tabHost.getCurrentTabTag());
        click(main.findViewById(R.id.settingID));
        click(main.findViewById(R.id.exitID));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.CertainID));
        logIn("zhangsan", "zhang123");
        openMyPage();
        click(main.findViewById(R.id.BtnContentID));
        waitFor("received", () -> rows(list(R.id.messagePullID)) == 1);
        click(row(list(R.id.messagePullID), 0).findViewById(R.id.receiveItem));
        // The received conversation shows both messages: the one from 1002 at row 0 and the
        // earlier one from 1001 at row 1.
        waitFor("conversation", () -> screen() instanceof MSGReceiveEditFragment && rows(list(R.id.messageList)) == 2);
        assertEquals("李四", main.TvCenterTitle.getText().toString());
        assertEquals("来自李四:", text(row(list(R.id.messageList), 0), R.id.SendnameID));
        assertEquals("回复李四:", text(row(list(R.id.messageList), 1), R.id.SendnameID));
        // Calls the DAO on each poll, because the read mark is stored asynchronously after the
        // conversation opens.
        waitFor("marked read", () -> "false".equals(call(ra -> main.appDao.unreadMessage(ra, "1001"))));

        type(main.findViewById(R.id.etsend), "几点开始？");
        assertEquals("发送成功", toastAfter(() -> click(main.findViewById(R.id.btsend))));
        // The reply is added on screen at row 0 without a reload. The DAO read-back confirms that
        // it was stored.
        assertEquals(3, rows(list(R.id.messageList)));
        assertEquals("几点开始？", text(row(list(R.id.messageList), 0), R.id.SendcontentID));
        List<?> stored = (List<?>) call(ra -> main.appDao.getMSGDetailInfo(ra, "1002", "1001", "0", "10"));
        assertEquals("几点开始？", ((MessageInfo) stored.get(0)).getMessageContent());

        // Two back taps step from the conversation to the message centre and then to the personal
        // page, and the tab host stays on person.
        click(main.ImgBtnBackIcon);
        assertTrue(screen() instanceof MessageFragment);
        click(main.ImgBtnBackIcon);
        assertTrue(screen() instanceof PersonalFragment);
        assertEquals("person", main.tabHost.getCurrentTabTag());
    }

    @Test
    public void anEmptyNicknameOrMessageIsRefused() throws Exception {
        startApp();
        send("1002", "1001", "周末一起听戏？");
        logIn("zhangsan", "zhang123");
        openMyPage();
        click(main.findViewById(R.id.BtnManageID));
        type(main.findViewById(R.id.NameID), "");
        click(main.TvLeftTitle);
        // An empty nickname is refused by setting the field's hint. The form stays open and the
        // stored nickname is unchanged.
        assertEquals("内容不能为空", ((TextView) main.findViewById(R.id.NameID)).getHint().toString());
        assertTrue(screen() instanceof PersonInfoFragment);
        assertEquals("张三", new JSONObject((String) call(ra -> main.appDao.getUserinfo(ra, "1001"))).getString("userNickName"));

        main.ImgBtnBackIcon.performClick();
        waitFor("my page", () -> screen() instanceof PersonalFragment);
        click(main.findViewById(R.id.BtnContentID));
        waitFor("received", () -> rows(list(R.id.messagePullID)) == 1);
        click(row(list(R.id.messagePullID), 0).findViewById(R.id.receiveItem));
        waitFor("conversation", () -> rows(list(R.id.messageList)) == 1);
        // An empty message gives a toast, and the stored conversation keeps its single message.
        assertEquals("不能为空", toastAfter(() -> click(main.findViewById(R.id.btsend))));
        assertEquals(1, ((List<?>) call(ra -> main.appDao.getMSGDetailInfo(ra, "1002", "1001", "0", "10"))).size());

        // A save the network loses closes the loading dialog and keeps the form.
        click(main.ImgBtnBackIcon);
        click(main.ImgBtnBackIcon);
        waitFor("my page", () -> screen() instanceof PersonalFragment);
        click(main.findViewById(R.id.BtnManageID));
        type(main.findViewById(R.id.NameID), "三哥");
        // With the backend stopped, the save fails. The failure toast must show, the latest dialog
        // must be closed, and the form must stay open.
        backend.stop();
        assertEquals("修改用户信息失败", toastAfter(() -> click(main.TvLeftTitle)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen() instanceof PersonInfoFragment);
        // Replaces the stopped backend with a fresh one, because the inherited field still refers
        // to the stopped instance.
        backend = Backend.start();
    }

    @Test
    public void followingSomeoneAlreadyFollowedIsTold() {
        startApp();
        // The follow goes both ways, so following 1003 back from the followers list hits the case
        // where the follow already exists.
        call(ra -> main.appDao.AttentionOther(ra, "1003", "1001"));
        call(ra -> main.appDao.AttentionOther(ra, "1001", "1003"));
        logIn("zhangsan", "zhang123");
        openMyPage();
        innerTab("person_fans");
        waitFor("my followers", () -> rows(list(R.id.personFansid)) == 2);
        View wangwu = row(list(R.id.personFansid), 1);
        // The repeated follow gives a toast and leaves both follower rows in place.
        assertEquals("已经关注过了", toastAfter(() -> click(wangwu.findViewById(R.id.Fanattention))));
        assertEquals(2, rows(list(R.id.personFansid)));

        click(wangwu.findViewById(R.id.fansViewID));
        waitFor("王五's page", () -> screen() instanceof OtherFragment && "王五".equals(text(R.id.personal_text_ID)));
        assertEquals("已经关注过了", toastAfter(() -> click(main.findViewById(R.id.attention_bt))));
        // Unlike a successful follow, this answer leaves the follow button enabled.
        assertTrue(main.findViewById(R.id.attention_bt).isEnabled());
    }

    @Test
    public void aFeedLeftBeforeItsLoadFailedIsNoLongerTold() {
        startLoggedIn("lisi_88", "lisi1234");
        openMyPage();
        // Stops the backend before the taps, so each tab's load fails.
        backend.stop();
        tapTabsAtOnce("person_attention", "person_dynamic", "person_fans");
        // Waits until the latest toast is the network error string.
        waitFor("the followers' failure", () -> main.getString(R.string.network_error).equals(lastToast()));
        backend = Backend.start();
    }

    @Test
    public void aMessageTabLeftBeforeItsLoadAnsweredIsNoLongerFilled() {
        startLoggedIn("lisi_88", "lisi1234");
        openMyPage();
        // The first pass runs with the backend up and an empty inbox. The second pass reopens the
        // page, stops the backend, and expects the error text instead.
        for (int answer : new int[]{R.string.get_data_empty, R.string.get_data_error}) {
            if (answer == R.string.get_data_error) {
                click(main.ImgBtnBackIcon);
                openMyPage();
                backend.stop();
            }
            // The taps come before the loads have answered: an empty inbox, then failures.
            main.findViewById(R.id.BtnContentID).performClick();
            tapTabsAtOnce("stage_message", "send");
            // Only the sent tab, tapped last, must show the expected answer in its empty-data
            // label.
            waitFor("the sent tab's answer", () -> main.getString(answer).equals(text(R.id.message_null_data)));
        }
        backend = Backend.start();
    }

    @Test
    public void pullingPastTheLastPostOrAnEmptyInboxIsTold() {
        startLoggedIn("lisi_88", "lisi1234");
        openMyPage();
        ListView feed = list(R.id.personFansid);
        // The feed of user 1002 holds 6 posts, so the first page already has them all.
        waitFor("the feed", () -> rows(feed) == 6);
        // Pulling past the last post gives a toast, and the row count stays 6.
        assertEquals("没有更多数据", toastAfter(() -> pullUp((PullToRefreshListView) feed.getParent())));
        assertEquals(6, rows(feed));

        click(main.findViewById(R.id.BtnContentID));
        waitFor("received", () -> main.findViewById(R.id.message_null_data) != null
                && main.findViewById(R.id.message_null_data).getVisibility() == View.VISIBLE);
        // An empty inbox makes the empty-data label visible with its text.
        assertEquals("暂无数据", text(R.id.message_null_data));
    }
}
