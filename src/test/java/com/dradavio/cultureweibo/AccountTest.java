/*
 * Drives the login, registration and password-reset screens through their widgets, as a user
 * would, against a fresh backend for each test. The checks cover toasts, warning texts, screen
 * titles and MainActivity's static session fields. Each test starts the app, takes the login
 * screen it launches and types into fields by id. Answers that arrive asynchronously are awaited
 * with waitFor or toastAfter, while checks the screen makes locally read lastToast right after the
 * click.
 */
package com.dradavio.cultureweibo;

import android.view.View;
import android.widget.TextView;

import com.dradavio.cultureweibo.activity.LoginActivity;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.fragment.IndexFragment;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestBase {
    private LoginActivity login;

    /**
     * Looks views up in the screen kept by openLogin, so every helper here needs openLogin to have
     * run first.
     */
    private View v(int id) {
        return login.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void openLogin() {
        startApp();
        login = openedLogin();
    }

    private void submitLogin(String name, String password) {
        type(v(R.id.usernameLogin), name);
        type(v(R.id.passwordLogin), password);
        click(v(R.id.Btnlogin));
    }


    @Test
    public void logInWithNameAndPassword() {
        openLogin();
        assertEquals("登录", text(R.id.LtvCenterTitle));
        submitLogin("zhangsan", "zhang123");
        // The login screen finishing shows the server accepted the credentials; the session fields
        // are checked after that.
        waitFor("login", login::isFinishing);
        assertEquals("登录成功", lastToast());
        assertTrue(MainActivity.isLogin);
        assertEquals("1001", MainActivity.userID);
        assertEquals("zhangsan", MainActivity.userName);
        assertEquals("张三", MainActivity.userInfo.getUserNickName());
        assertTrue(screen() instanceof IndexFragment);
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() {
        openLogin();
        click(v(R.id.LloginRight));
        assertEquals("快速注册", text(R.id.LtvCenterTitle));
        type(v(R.id.registerPhone), "13900001111");
        click(v(R.id.BtnPhone));
        // The button text ending in 秒 shows the countdown has started, meaning the code request
        // was answered and a code exists for this number.
        waitFor("countdown", () -> text(R.id.BtnPhone).endsWith("秒"));
        type(v(R.id.userNameID), "wang_lei");
        type(v(R.id.registerPws), "wanglei1");
        type(v(R.id.registerEmail), "wanglei@example.com");
        // The code is read from what the backend recorded for this number, so the test needs no
        // fixed code.
        type(v(R.id.yanzhengmaID), backend.lastSmsCode("13900001111"));
        click(v(R.id.BtnregisterID));
        assertEquals("注册成功", lastToast());
        // After a successful registration the screen goes back to the login form, which shows only
        // once the looper has run.
        idle();
        assertEquals("登录", text(R.id.LtvCenterTitle));
        submitLogin("wang_lei", "wanglei1");
        waitFor("login", login::isFinishing);
        assertEquals("wang_lei", MainActivity.userName);
        assertEquals("13900001111", MainActivity.userInfo.getMobilePhone());
    }

    @Test
    public void forgottenPasswordIsMailed() {
        openLogin();
        click(v(R.id.forgetPwdID));
        assertEquals("忘记密码", text(R.id.LtvCenterTitle));
        type(v(R.id.inputUserNamerID), "zhangsan");
        type(v(R.id.inputEmailID), "zhangsan@example.com");
        assertEquals("邮件已发送，请注意查收！", toastAfter(() -> click(v(R.id.BtnCertainID))));
        // The first recorded mail is taken to be this reset's. The new password is pulled out of
        // its body by the regex and then used to log in.
        Backend.Mail mail = backend.mails().get(0);
        assertEquals("zhangsan@example.com", mail.to());
        Matcher pw = Pattern.compile("新密码是：(\\w+)").matcher(mail.body());
        assertTrue(pw.find());
        click(v(R.id.LImgBtnBackIcon));
        idle();
        submitLogin("zhangsan", pw.group(1));
        waitFor("login", login::isFinishing);
        assertEquals("1001", MainActivity.userID);
    }

    @Test
    public void loginMistakesAreTold() {
        openLogin();
        // With both fields empty the click is rejected on the spot, so the toast is read without
        // waiting.
        click(v(R.id.Btnlogin));
        assertEquals("用户名或密码不能为空", lastToast());
        assertEquals("用户名或者密码错误", toastAfter(() -> submitLogin("zhangsan", "wrong1")));
        // A wrong password leaves both fields empty, so their joined text is "".
        assertEquals("", text(R.id.usernameLogin) + text(R.id.passwordLogin));
        assertEquals("用户不存在", toastAfter(() -> submitLogin("nobody1", "zhang123")));
        assertEquals("用户未通过审核，请等待审核通过", toastAfter(() -> submitLogin("wangwu", "wangwu123")));
        assertFalse(login.isFinishing());
        assertFalse(MainActivity.isLogin);
    }

    @Test
    public void registerMistakesAreTold() {
        openLogin();
        click(v(R.id.LloginRight));
        // Seven digits fail the phone check before any request, and the message goes to the
        // warning line, not a toast.
        type(v(R.id.registerPhone), "1380000");
        click(v(R.id.BtnPhone));
        assertEquals("请输入正确的手机号码", text(R.id.warnningID));
        type(v(R.id.registerPhone), "13800000002");
        type(v(R.id.userNameID), "wang");
        type(v(R.id.registerPws), "wanglei1");
        type(v(R.id.registerEmail), "wanglei@example");
        click(v(R.id.BtnregisterID));
        // The next assertions show the order of the checks. The code must be present first. The
        // name length is checked before the email, so the 4-letter "wang" fails even with a bad
        // email. The email format comes next, then the code itself, then duplicate name and phone.
        assertEquals("验证码不能为空", lastToast());
        type(v(R.id.yanzhengmaID), "123456");
        click(v(R.id.BtnregisterID));
        assertEquals("用户名长度为6-14位", text(R.id.warnningID));
        type(v(R.id.userNameID), "zhangsan");
        click(v(R.id.BtnregisterID));
        assertEquals("邮箱格式不正确", text(R.id.warnningID));
        type(v(R.id.registerEmail), "wanglei@example.com");
        click(v(R.id.BtnregisterID));
        // No code was ever sent to this number, so "123456" is refused.
        assertEquals("请获取正确的验证码", lastToast());
        click(v(R.id.BtnPhone));
        waitFor("countdown", () -> text(R.id.BtnPhone).endsWith("秒"));
        type(v(R.id.yanzhengmaID), backend.lastSmsCode("13800000002"));
        click(v(R.id.BtnregisterID));
        assertEquals("用户名已存在！", lastToast());
        type(v(R.id.userNameID), "wang_lei");
        click(v(R.id.BtnregisterID));
        // This number is expected to be bound already in the backend's data.
        assertEquals("手机号码已被绑定！", lastToast());
        // The loading indicator has to be hidden again after each refused or failed request.
        assertEquals(View.GONE, v(R.id.load_id).getVisibility());
        assertEquals("快速注册", text(R.id.LtvCenterTitle));
        // With the backend stopped the request fails at network level. A new backend is started
        // afterwards because the teardown stops the field's backend.
        backend.stop();
        click(v(R.id.BtnregisterID));
        assertEquals("网络异常，请稍后再试", lastToast());
        assertEquals(View.GONE, v(R.id.load_id).getVisibility());
        backend = Backend.start();
    }

    @Test
    public void forgottenPasswordMistakesAreTold() {
        openLogin();
        click(v(R.id.forgetPwdID));
        click(v(R.id.BtnCertainID));
        assertEquals("请输入用户名", lastToast());
        type(v(R.id.inputUserNamerID), "zhangsan");
        type(v(R.id.inputEmailID), "zhangsan@");
        click(v(R.id.BtnCertainID));
        assertEquals("请输入正确的邮箱格式", lastToast());
        type(v(R.id.inputEmailID), "lisi@example.com");
        // Both fields are well formed, but they belong to different users, so no mail may be sent.
        assertEquals("用户名与邮箱不匹配", toastAfter(() -> click(v(R.id.BtnCertainID))));
        assertTrue(backend.mails().isEmpty());
    }
}
