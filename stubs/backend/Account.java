// Part of the backend stand-in: replaces the app's real server, which cannot be had here.
// Log-in, SMS codes, registration, password reset and the user's own profile. SMS and mail are
// the outside world: they are recorded (state and a log line), not sent.
package backend;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.UUID;
import java.util.regex.Pattern;

import static backend.State.obj;

final class Account {
    private Account() {}

    static final Pattern PHONE = Pattern.compile("1\\d{10}");
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
    static final Pattern USER_NAME = Pattern.compile("[a-zA-Z0-9][0-9a-zA-Z_]{4,14}");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int CODE_MINUTES = 10;

    static void register(Backend b) {
        b.on("USER_LOGIN", Account::login);
        b.on("SMS_AUTHCODE", Account::smsCode);
        b.on("USER_REGISIER", Account::register);
        b.on("USER_FORGET_PASSWORD", Account::forgetPassword);
        b.on("GET_USER_INFO", r -> r.user("uid").json(true));
    }

    static Object login(Backend.Req r) {
        String name = r.p("userName");
        State.User u = r.s.users.values().stream().filter(x -> x.name.equals(name)).findFirst()
                .orElseThrow(() -> new Backend.Fail("603", "用户不存在"));
        if (!u.password.equals(r.p("password"))) throw new Backend.Fail("602", "用户名或者密码错误");
        if (!u.approved) throw new Backend.Fail("607", "用户未通过审核，请等待审核通过");
        return u.json(true);
    }

    static State.User byPhone(State s, String phone) {
        return s.users.values().stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
    }

    /** Registration (no uid; USER_REGISIER refuses a bound number) or a phone change (uid and the old number). Answers {sessionId}. */
    static Object smsCode(Backend.Req r) {
        String phone = r.p("mobilePhone");
        if (!PHONE.matcher(phone).matches()) throw new Backend.Fail("623", "手机号码错误！");
        State.User owner = byPhone(r.s, phone);
        if (!r.p("uid").isEmpty()) {
            State.User u = r.user("uid");
            if (!u.phone.isEmpty() && !u.phone.equals(r.p("oldMobilePhone"))) throw new Backend.Fail("623", "原手机号码错误！");
            if (owner != null && owner != u) throw new Backend.Fail("624", "手机号码已被绑定！");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        String session = UUID.randomUUID().toString().replace("-", "");
        r.s.smsSessions.put(session, new State.Sms(phone, code, LocalDateTime.now()));
        r.s.lastSms.put(phone, code);
        System.out.println("[backend stand-in] SMS to " + phone + ": code " + code + " (session " + session + ")");
        return obj("sessionId", session);
    }

    static boolean fresh(State.Sms sms) {
        return sms.time().plusMinutes(CODE_MINUTES).isAfter(LocalDateTime.now());
    }

    /** Arrives as a POST with Cookie JSESSIONID=<sessionId from SMS_AUTHCODE>. */
    static Object register(Backend.Req r) {
        State.Sms sms = r.s.smsSessions.get(r.session);
        String phone = r.p("mobilePhone");
        if (sms == null || !fresh(sms)) throw new Backend.Fail("621", "验证码失效，请重新获取！");
        if (!sms.phone().equals(phone)) throw new Backend.Fail("623", "手机号码错误！");
        if (!sms.code().equals(r.p("authCode"))) throw new Backend.Fail("622", "验证码错误！");
        String name = r.p("userName"), email = r.p("email");
        if (!USER_NAME.matcher(name).matches() || r.p("password").isEmpty() || !EMAIL.matcher(email).matches())
            throw new Backend.Fail("610", "操作失败，请稍后再试！");
        if (r.s.users.values().stream().anyMatch(x -> x.name.equalsIgnoreCase(name))) throw new Backend.Fail("601", "用户名已存在！");
        if (r.s.users.values().stream().anyMatch(x -> x.email.equalsIgnoreCase(email))) throw new Backend.Fail("614", "邮箱已被注册！");
        if (byPhone(r.s, phone) != null) throw new Backend.Fail("624", "手机号码已被绑定！");
        State.User u = r.s.newUser();
        u.name = name;
        u.password = r.p("password");
        u.email = email;
        u.phone = phone;
        u.provinceId = r.s.provinces.containsKey(r.p("provinceId")) ? r.p("provinceId") : r.s.defaultProvince;
        r.s.smsSessions.remove(r.session);
        return u.json(true);
    }

    /** A new password is made and mailed (recorded) when the name and e-mail belong together. */
    static Object forgetPassword(Backend.Req r) {
        String name = r.p("userName"), email = r.p("email");
        State.User u = r.s.users.values().stream()
                .filter(x -> x.name.equals(name) && !x.email.isEmpty() && x.email.equalsIgnoreCase(email)).findFirst()
                .orElseThrow(() -> new Backend.Fail("608", "用户名与邮箱不匹配"));
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 8; i++) pw.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(31)));
        u.password = pw.toString();
        Backend.Mail mail = new Backend.Mail(u.email, u.name, "文化微播 密码重置",
                u.name + "，您好！您的新密码是：" + u.password + " 。登录后请尽快修改密码。");
        r.s.mails.add(mail);
        System.out.println("[backend stand-in] mail to " + mail.to() + ": " + mail.subject() + " / " + mail.body());
        return "重置密码邮件已发送到 " + u.email;
    }
}
