/*
 * Drives the manage tab and its settings pages against the backend in `backend`. Helpers log in,
 * switch to the manage tab, tap rows of the menu and settings lists, and look rows up by their
 * name text. api() calls the backend over plain HTTP: before a test to add data, and after it to
 * check what was stored. Lists are read from their visible child views only, so tests call
 * setSelection and idle() to bring a row on screen before looking it up. Log-in state and the
 * current user live in MainActivity's static fields, which the log-out and settings tests assert
 * directly.
 */
package com.dradavio.cultureweibo;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.fragment.IndexFragment;
import com.dradavio.cultureweibo.fragment.common.MovieDetailFragment;
import com.dradavio.cultureweibo.fragment.common.PictureDetailFragment;
import com.dradavio.cultureweibo.fragment.manage.ManageFragment;
import com.dradavio.cultureweibo.fragment.manage.UserCollectFragment;
import com.dradavio.cultureweibo.fragment.settings.PWDSettingFragment;
import com.dradavio.cultureweibo.fragment.settings.PrivacyFragment;
import com.dradavio.cultureweibo.fragment.settings.SafeFragment;
import com.dradavio.cultureweibo.fragment.settings.SettingsFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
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
import static org.robolectric.Shadows.shadowOf;

/** The manage tab: collection, published, review, my circles (M1-M4), settings (M6-M10), log out (L4). */
public class ManageTest extends AppTestBase {

    @Test
    public void collectionOpensAndRemovesItems() throws IOException {
        // Adds item 101 to user 1001's collection through the API; together with the item already
        // collected, the list shows two rows.
        api("USER_COLLECT_CLICK", "uid=1001&collectType=0&idValue=101");
        openManage("zhangsan", "zhang123");
        menu(0);
        assertTrue(screen() instanceof UserCollectFragment);
        ListView list = (ListView) find(R.id.listviewCommonID);
        // Rows appear only once the answer is bound, so the wait counts the child views on screen.
        waitFor("the collection", () -> list.getChildCount() == 2);
        assertEquals("我的收藏", title());
        assertEquals(Arrays.asList("京剧《贵妃醉酒》选段", "评书《三国演义》第一回"), texts(list, R.id.RNameID));

        // The first row opens the collected video's detail.
        click(list.getChildAt(0).findViewById(R.id.resourceItemID));
        assertTrue(screen() instanceof MovieDetailFragment);
        waitFor("the detail", () -> title().equals("京剧《贵妃醉酒》选段"));
        click(main.ImgBtnBackIcon);
        // Looked up again after going back, since the page's view may have been rebuilt.
        ListView again = (ListView) find(R.id.listviewCommonID);
        waitFor("the collection again", () -> again.getChildCount() == 2);

        // Removes the second row, 评书《三国演义》第一回; the list drops it locally, and the API confirms the
        // backend dropped it too.
        click(again.getChildAt(1).findViewById(R.id.cancelColectID));
        waitFor("removal", () -> "已取消收藏".equals(lastToast()));
        assertEquals(Arrays.asList("京剧《贵妃醉酒》选段"), texts(again, R.id.RNameID));
        String stored = api("USER_COLLECT", "uid=1001&start=0&limit=100");
        assertTrue(stored.contains("贵妃醉酒"));
        assertFalse(stored.contains("三国演义"));
    }

    @Test
    public void publishedPageByPageOpenAndDelete() throws IOException {
        // Sixteen uploads named 新作1 to 新作16; the names are URL-encoded as UTF-8 because they go
        // straight into the query.
        for (int i = 1; i <= 16; i++) {
            api("UPLOAD_PIC_I", "uid=1001&provinceId=1&cateId=41&imagePath=static/picture/seed/p109.png&imageName="
                    + URLEncoder.encode("新作" + i, "UTF-8"));
        }
        openManage("zhangsan", "zhang123");
        menu(1);
        assertEquals("我的发布", title());
        ListView list = (ListView) find(R.id.listviewCommonID);
        // The user now has 22 items (16 new and 6 from before), and the first page holds 20 of
        // them, newest first.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        assertEquals("新作16", texts(list, R.id.RNameID).get(0));
        // Dragging past the last row loads the next page, which brings the remaining 2.
        scrollToEnd(list);
        waitFor("the next page", () -> list.getAdapter().getCount() == 22);
        // Row 21 is the last one; the selection brings it on screen so rowNamed can find it.
        list.setSelection(21);
        idle();
        assertEquals("所属分类:摄影", text(rowNamed(list, "摄影《北海白塔》").findViewById(R.id.RTipsID)));

        click(rowNamed(list, "摄影《北海白塔》").findViewById(R.id.resourceItemID));
        waitFor("the picture", () -> screen() instanceof PictureDetailFragment);
        click(main.ImgBtnBackIcon);
        ListView again = (ListView) find(R.id.listviewCommonID);
        waitFor("the list again", () -> again.getAdapter() != null && again.getChildCount() > 0);
        // Back from the picture, the whole list of 22 remains, not just the first page.
        assertEquals(22, again.getAdapter().getCount());
        again.setSelection(0);
        idle();

        // Delete asks first: cancelling closes the dialog and keeps all 22 rows, while confirming
        // removes one.
        click(rowNamed(again, "新作16").findViewById(R.id.cancelColectID));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除?", text(confirm.findViewById(R.id.EmailTip)));
        click(confirm.findViewById(R.id.CancelID));
        assertFalse(confirm.isShowing());
        assertEquals(22, again.getAdapter().getCount());
        click(rowNamed(again, "新作16").findViewById(R.id.cancelColectID));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.CertainID));
        waitFor("a deleted picture", () -> again.getAdapter().getCount() == 21);
        assertEquals("操作成功", lastToast());
        // Selecting row 15 brings the video row on screen; deleting a video takes the same path as
        // deleting a picture.
        again.setSelection(15);
        idle();
        click(rowNamed(again, "纪录片《故宫的秋天》").findViewById(R.id.cancelColectID));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.CertainID));
        waitFor("a deleted video", () -> again.getAdapter().getCount() == 20);
        // A limit of 100 covers every item, so the stored list can be checked whole.
        String stored = api("USER_PUBLISH", "loginUserId=1001&start=0&limit=100");
        assertFalse(stored.contains("新作16"));
        assertFalse(stored.contains("故宫的秋天"));
        assertTrue(stored.contains("新作15"));
    }

    @Test
    public void reviewStatusWithTheReasonWhenRefused() throws IOException {
        // One new upload stays unreviewed, and item 103 is refused with a reason.
        api("UPLOAD_PIC_I", "uid=1001&provinceId=1&cateId=41&imagePath=static/picture/seed/p109.png&imageName="
                + URLEncoder.encode("新作", "UTF-8"));
        backend.refuse("103", "画面不清晰");
        openManage("zhangsan", "zhang123");
        menu(2);
        assertEquals("审核状态", title());
        ListView list = (ListView) find(R.id.listviewCommonID);
        // Seven rows: the new upload plus the user's six earlier items.
        waitFor("the review list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        assertEquals(Arrays.asList("审核状态: 未审核", "原因: 等待审核"), review(list, "新作"));
        assertEquals(Arrays.asList("审核状态: 审核通过", "原因: 审核通过"), review(list, "京剧《贵妃醉酒》选段"));
        list.setSelection(3);
        idle();
        // The fixed texts have a space after "原因:", while a server reason follows it directly.
        assertEquals(Arrays.asList("审核状态: 审核未通过", "原因:画面不清晰"), review(list, "纪录片《故宫的秋天》"));
    }

    @Test
    public void myCirclesDeleteOneAfterConfirming() throws IOException {
        openManage("lisi_88", "lisi1234");
        menu(3);
        assertEquals("管理爱好圈", title());
        // The title bar's left text offers creating a circle on this page.
        assertEquals("创建", text(main.TvLeftTitle));
        ListView list = ((PullToRefreshListView) find(R.id.myHobbyInfos)).getRefreshableView();
        // The adapter counts two rows besides the circles, so 2 circles give a count of 4.
        waitFor("my circles", () -> list.getAdapter() != null && list.getAdapter().getCount() - 2 == 2);
        assertEquals(Arrays.asList("胡同漫步", "书法爱好者"), texts(list, R.id.HNameID));
        View row = rowNamed(list, R.id.HNameID, "胡同漫步");
        assertEquals("1 人关注", text(row.findViewById(R.id.HNumberID)));

        click(row.findViewById(R.id.HobbyButtonID));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除爱好圈?", text(confirm.findViewById(R.id.EmailTip)));
        click(confirm.findViewById(R.id.CancelID));
        // Cancelling leaves both circles in place.
        assertEquals(2, list.getAdapter().getCount() - 2);
        // The row is looked up again before the second tap.
        click(rowNamed(list, R.id.HNameID, "胡同漫步").findViewById(R.id.HobbyButtonID));
        Dialog again = ShadowDialog.getLatestDialog();
        click(again.findViewById(R.id.CertainID));
        waitFor("the deletion", () -> "操作成功".equals(lastToast()));
        // Confirming closes the dialog; the remaining circle on screen and the API agree.
        assertFalse(again.isShowing());
        assertEquals(Arrays.asList("书法爱好者"), texts(list, R.id.HNameID));
        String stored = api("GET_CREATE_HOBBY", "loginUserId=1002");
        assertFalse(stored.contains("胡同漫步"));
        assertTrue(stored.contains("书法爱好者"));
    }

    @Test
    public void pagesLeftBeforeTheirAnswerCameStayClosed() {
        openManage("zhangsan", "zhang123");
        // Each page is opened and left before its answer: pages 2 and 3 get a late answer, and
        // page 1 gets a failed request because the backend stops while the lock is held.
        for (int page : new int[]{2, 3, 1}) {
            synchronized (backend) { // a slow server: it answers once the user went back
                menu(page);
                click(main.ImgBtnBackIcon);
                if (page == 1) backend.stop(); // and the last time it goes down instead
            }
            // Each round waits for the loading dialog to close before starting the next.
            waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // Neither a late answer nor a failure reopened a page.
        assertTrue(screen() instanceof ManageFragment);
        // Restarted because the last round stopped it.
        backend = Backend.start();
    }

    @Test
    public void settingsMenuPagesAndClearCache() {
        openManage("zhangsan", "zhang123");
        ImageLoader images = ImageLoader.getInstance();
        // The cache must hold the home pictures first, or the clear below would prove nothing.
        waitFor("the home pictures in the cache", () -> !images.getMemoryCache().keys().isEmpty());
        openSettings();
        assertEquals("设置", title());
        assertEquals(Arrays.asList("安全设置", "隐私设置"), texts((ListView) find(R.id.settinglistID), R.id.itemnameID));
        // Clearing empties both the memory cache and the disk cache directory.
        click(find(R.id.cleancacheID));
        assertEquals("清理完成", lastToast());
        assertTrue(images.getMemoryCache().keys().isEmpty());
        assertEquals(0, images.getDiskCache().getDirectory().list().length);

        settingsRow(0);
        assertTrue(screen() instanceof SafeFragment);
        assertEquals("安全设置", title());
        assertEquals(Arrays.asList("修改密码", "修改邮箱", "修改手机号码"), texts((ListView) find(R.id.safesettingID), R.id.itemnameID));
        // Going back returns to the settings list, whose second row is the privacy page.
        click(main.ImgBtnBackIcon);
        settingsRow(1);
        assertTrue(screen() instanceof PrivacyFragment);
        assertEquals("隐私设置", title());
    }

    @Test
    public void logOutFromSettings() {
        openManage("zhangsan", "zhang123");
        openSettings();
        click(find(R.id.exitID));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", text(confirm.findViewById(R.id.EmailTip)));
        // Cancelling keeps the user logged in and the settings page on top.
        click(confirm.findViewById(R.id.CancelID));
        assertTrue(MainActivity.isLogin);
        assertTrue(screen() instanceof SettingsFragment);

        click(find(R.id.exitID));
        // The second tap is answered through the dialog object from the first.
        click(confirm.findViewById(R.id.CertainID));
        assertFalse(confirm.isShowing());
        assertLoggedOut();

        // A guest tapping 管理 is sent to log in and stays on the tab shown; the next log-out works the same.
        main.tabHost.setCurrentTabByTag("manage");
        idle();
        // For a guest the tab switch is refused, so home stays current.
        assertEquals("home", main.tabHost.getCurrentTabTag());
        logIn("lisi_88", "lisi1234");
        main.tabHost.setCurrentTabByTag("manage");
        idle();
        openSettings();
        click(find(R.id.exitID));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.CertainID));
        assertLoggedOut();
    }

    /** The user is forgotten, the home tab shows with nothing over it, and the login screen opens. */
    private void assertLoggedOut() {
        assertFalse(MainActivity.isLogin);
        assertEquals(null, MainActivity.userID);
        assertEquals(null, MainActivity.userInfo);
        assertEquals("home", main.tabHost.getCurrentTabTag());
        assertTrue(screen() instanceof IndexFragment);
        // An empty back stack means no page pushed over home is left.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(openedLogin() != null);
    }

    @Test
    public void changePassword() throws IOException {
        // Reaches the password page through manage, settings and security row 0.
        openSecurityPage(0);
        assertEquals("修改密码", title());
        type(find(R.id.oldpasswordID), "zhang123");
        type(find(R.id.newPassword1), "zhang456");
        type(find(R.id.newPassword2), "zhang456");
        assertEquals("修改成功", toastAfter(() -> click(find(R.id.BTModifySure))));
        waitFor("the security page", () -> screen() instanceof SafeFragment);
        // The new password logs in through the API; the response's code is the string "200".
        assertTrue(api("USER_LOGIN", "userName=zhangsan&password=zhang456").contains("\"code\":\"200\""));
    }

    @Test
    public void passwordChecksAndAWrongOldPassword() throws IOException {
        openSecurityPage(0);
        // Checks run in order, and a missing old password is reported first.
        type(find(R.id.newPassword1), "zhang456");
        type(find(R.id.newPassword2), "zhang456");
        click(find(R.id.BTModifySure));
        assertEquals("请输入原密码", lastToast());
        type(find(R.id.oldpasswordID), "zhang123");
        // Only the second field changes, to zhang789, so the two new passwords differ.
        type(find(R.id.newPassword2), "zhang789");
        click(find(R.id.BTModifySure));
        assertEquals("两次输入的密码不一致", lastToast());
        // With the new passwords matching again, a wrong old password is refused with a toast; the
        // page stays, and the old password still logs in.
        type(find(R.id.oldpasswordID), "wrong123");
        type(find(R.id.newPassword2), "zhang456");
        assertEquals("原密码错误", toastAfter(() -> click(find(R.id.BTModifySure))));
        assertTrue(screen() instanceof PWDSettingFragment);
        assertTrue(api("USER_LOGIN", "userName=zhangsan&password=zhang123").contains("\"code\":\"200\""));
    }

    @Test
    public void changeEmail() throws IOException {
        openSecurityPage(1);
        assertEquals("修改邮箱", title());
        // The old address is filled in from the current user.
        assertEquals("zhangsan@example.com", text(find(R.id.oldEmailID)));
        type(find(R.id.newEmail1), "zs@example.org");
        type(find(R.id.newEmail2), "zs@example.org");
        assertEquals("修改成功", toastAfter(() -> click(find(R.id.BTEmailSure))));
        // The first new-address field is emptied on success.
        assertEquals("", text(find(R.id.newEmail1)));
        assertTrue(api("GET_USER_INFO", "uid=1001").contains("\"email\":\"zs@example.org\""));

        // Reopened, the page shows the new address, and a second change goes through.
        waitFor("the user reloaded", () -> "zs@example.org".equals(MainActivity.userInfo.getEmail()));
        click(main.ImgBtnBackIcon);
        // The settings list is gone from the top screen, so settingsRow falls back to the security
        // list, and row 1 reopens the e-mail page.
        settingsRow(1);
        assertEquals("zs@example.org", text(find(R.id.oldEmailID)));
        type(find(R.id.newEmail1), "zhangsan@example.net");
        type(find(R.id.newEmail2), "zhangsan@example.net");
        assertEquals("修改成功", toastAfter(() -> click(find(R.id.BTEmailSure))));
        assertTrue(api("GET_USER_INFO", "uid=1001").contains("\"email\":\"zhangsan@example.net\""));
    }

    @Test
    public void emailChecksAndAWrongOldAddress() throws IOException {
        openSecurityPage(1);
        // An empty new address is reported first.
        click(find(R.id.BTEmailSure));
        assertEquals("请输入新邮箱", lastToast());
        type(find(R.id.newEmail1), "zs@example.org");
        type(find(R.id.newEmail2), "zs@example.com");
        click(find(R.id.BTEmailSure));
        assertEquals("两次输入邮箱不一致", lastToast());
        type(find(R.id.newEmail1), "zs.example.org");
        type(find(R.id.newEmail2), "zs.example.org");
        click(find(R.id.BTEmailSure));
        // A malformed address is reported inside the field's own text, not as a toast.
        assertEquals("请输入正确的邮箱格式", text(find(R.id.newEmail1)));
        // The old-address field is editable, and a wrong old address is refused by the server.
        type(find(R.id.oldEmailID), "lisi@example.com");
        type(find(R.id.newEmail1), "zs@example.org");
        type(find(R.id.newEmail2), "zs@example.org");
        int shown = ShadowToast.shownToastCount();
        assertEquals("原邮箱错误", toastAfter(() -> click(find(R.id.BTEmailSure))));
        // Exactly one toast was shown for the refused change.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        // The address on the server is unchanged.
        assertTrue(api("GET_USER_INFO", "uid=1001").contains("\"email\":\"zhangsan@example.com\""));
    }

    @Test
    public void changePhoneWithAnSmsCode() throws IOException {
        openSecurityPage(2);
        assertEquals("修改手机号码", title());
        type(find(R.id.oldPhoneID), "13800000001");
        type(find(R.id.newPhone), "13900002222");
        // The first button requests an SMS code for the new number; the backend records the code,
        // which lastSmsCode reads back.
        click(find(R.id.BTphoneSure));
        waitFor("the code", () -> backend.lastSmsCode("13900002222") != null);
        // While the code is pending, the button shows a countdown in seconds.
        assertTrue(text(find(R.id.BTphoneSure)).endsWith("秒"));
        type(find(R.id.yanzhengID), backend.lastSmsCode("13900002222"));
        // The second button submits the code.
        assertEquals("修改成功", toastAfter(() -> click(find(R.id.BTphonemodify))));
        waitFor("the security page", () -> screen() instanceof SafeFragment);
        assertTrue(api("GET_USER_INFO", "uid=1001").contains("\"mobilePhone\":\"13900002222\""));
    }

    @Test
    public void phoneChecksAndAWrongCode() throws IOException {
        openSecurityPage(2);
        EditText code = (EditText) find(R.id.yanzhengID);
        type(find(R.id.oldPhoneID), "13800000001");
        // A seven-digit number is refused when the change is submitted.
        type(find(R.id.newPhone), "1390000");
        click(find(R.id.BTphonemodify));
        assertEquals("请输入正确的电话号码", lastToast());
        type(find(R.id.newPhone), "13900002222");
        click(find(R.id.BTphoneSure));
        waitFor("the code", () -> backend.lastSmsCode("13900002222") != null);
        // Submitting with the code field empty colors its hint publish_red instead of showing a
        // toast.
        click(find(R.id.BTphonemodify));
        assertEquals(main.getResources().getColor(R.color.publish_red), code.getCurrentHintTextColor());
        type(code, "12345");
        // A wrong code is refused, and the phone number stays as before.
        assertEquals("修改失败，请稍后再试", toastAfter(() -> click(find(R.id.BTphonemodify))));
        assertTrue(api("GET_USER_INFO", "uid=1001").contains("\"mobilePhone\":\"13800000001\""));
    }

    @Test
    public void privacySwitchesAreKeptByTheServer() throws IOException {
        openManage("zhangsan", "zhang123");
        openSettings();
        settingsRow(1);
        // Both switches start on; each one shows its state through its background drawable.
        assertEquals(Arrays.asList(R.drawable.switch_arr_on, R.drawable.switch_arr_on), switches());
        assertEquals("设置成功", toastAfter(() -> click(find(R.id.privacyitemImageID))));
        // The change is saved and the user reloaded before the second tap.
        waitFor("the user reloaded", () -> "false".equals(MainActivity.userInfo.getIsOpenComment()));
        assertEquals(Arrays.asList(R.drawable.switch_arr_off, R.drawable.switch_arr_on), switches());
        assertEquals("设置成功", toastAfter(() -> click(find(R.id.privacyitemImageID1))));
        waitFor("the user reloaded", () -> "false".equals(MainActivity.userInfo.getIsOpenReceiveMessage()));
        String stored = api("GET_USER_INFO", "uid=1001");
        assertTrue(stored.contains("\"isOpenComment\":\"false\"") && stored.contains("\"isOpenReceiveMessage\":\"false\""));

        click(main.ImgBtnBackIcon);
        settingsRow(1);
        // Reopened, the page draws both switches from the reloaded user.
        assertEquals(Arrays.asList(R.drawable.switch_arr_off, R.drawable.switch_arr_off), switches());
    }

    // ---- driving the screens ----

    private void openManage(String name, String password) {
        startLoggedIn(name, password);
        main.tabHost.setCurrentTabByTag("manage");
        idle();
        assertTrue(screen() instanceof ManageFragment);
    }

    /** Taps a row of the manage menu. */
    private void menu(int position) {
        ListView menu = (ListView) find(R.id.managerlistID);
        // The menu has four rows, laid out after the page shows, so the wait counts child views.
        waitFor("the menu", () -> menu.getChildCount() == 4);
        // Taps through the list's item-click path, passing the row's view, its position, and the
        // position again as the id.
        menu.performItemClick(menu.getChildAt(position), position, position);
        idle();
    }

    private View rowNamed(ListView list, String name) {
        return rowNamed(list, R.id.RNameID, name);
    }

    private View rowNamed(ListView list, int nameId, String name) {
        // Only children on screen are searched, so a row scrolled away must first be brought back
        // with setSelection.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(nameId);
            if (v != null && text(v).equals(name)) return list.getChildAt(i);
        }
        // The error lists the names on screen, which shows where the list was scrolled.
        throw new AssertionError(name + " is not on screen: " + texts(list, nameId));
    }

    /** A review row's status and reason. */
    private List<String> review(ListView list, String name) {
        // Review rows carry their name in R.id.vNameID rather than R.id.RNameID.
        View row = rowNamed(list, R.id.vNameID, name);
        return Arrays.asList(text(row.findViewById(R.id.Vstatus)), text(row.findViewById(R.id.vReason)));
    }

    /** Scrolls the list to its last row, then a finger drags it up and rests before lifting. */
    private void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        idle();
        // The finger goes down 10 px above the bottom and moves up 20 px every 16 ms, ten times,
        // for 200 px in all. It then holds there until 600 ms and lifts at 700 ms, so the release
        // comes after a pause at the same point.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - 200, 0));
        idle();
    }

    private void openSettings() {
        click(find(R.id.settingID));
        assertTrue(screen() instanceof SettingsFragment);
    }

    /** Taps a row of the settings list (0 security, 1 privacy) or of the security list. */
    private void settingsRow(int position) {
        View v = find(R.id.settinglistID);
        // Uses the settings list while it is on screen and the security list otherwise, so the
        // same helper opens rows on both pages.
        ListView list = (ListView) (v != null ? v : find(R.id.safesettingID));
        // Waits until the requested row exists; for example, position 2 needs three children.
        waitFor("the rows", () -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** The security page's row: 0 password, 1 e-mail, 2 phone. */
    private void openSecurityPage(int row) {
        openManage("zhangsan", "zhang123");
        openSettings();
        // Row 0 opens the security page, so the next call finds the security list instead.
        settingsRow(0);
        settingsRow(row);
    }

    /** The comment and the message switch, as the images they show. */
    private List<Integer> switches() {
        // Compares the resource ids the backgrounds were created from, for example
        // R.drawable.switch_arr_on.
        return Arrays.asList(shadowOf(find(R.id.privacyitemImageID).getBackground()).getCreatedFromResId(),
                shadowOf(find(R.id.privacyitemImageID1).getBackground()).getCreatedFromResId());
    }


    private View find(int id) {
        // Reads the top fragment's view, so a screen that is still leaving is not searched.
        return screen().getView().findViewById(id);
    }

    private String title() {
        return main.TvCenterTitle.getText().toString();
    }

    private List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // Rows without a TextView of that id are skipped rather than failing.
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    // ---- the stand-in, reached as another client would ----

    private String api(String method, String params) throws IOException {
        // checkSign(false) is set before each direct call, and the request carries no signature.
        backend.checkSign(false);
        // Builds baseUrl?method=NAME&params; params must already be URL-encoded, as the callers do
        // for Chinese names.
        try (InputStream in = new URL(backend.baseUrl() + "?method=" + method + "&" + params).openStream()) {
            // The whole answer is read and decoded as UTF-8 text, which callers search with
            // contains.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
