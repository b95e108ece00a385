// Part of the backend stand-in: replaces the app's real server, which cannot be had here.
// The user's own things: collection, published resources and their review, circles, and the
// account settings (password, e-mail, phone, privacy).
package backend;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static backend.State.obj;

final class Manage {
    private Manage() {}

    static void register(Backend b) {
        b.on("USER_COLLECT", Manage::collection);
        b.on("CANCEL_COLLECT", r -> {
            State.User u = r.user("uid");
            State.Resource x = r.s.resources.get(r.need("idValue"));
            if (x == null || x.collectedBy.remove(u.id) == null) throw new Backend.Fail("404", "没有收藏这项内容");
            return "已取消收藏";
        });
        b.on("USER_PUBLISH", r -> State.array(r.page(own(r)), State.Resource::content));
        b.on("USER_VERIFY", r -> State.array(r.page(own(r)), x -> obj("contentId", x.id, "contentType", x.type(),
                "verifyResourceName", x.name, "verifyStatus", x.review,
                "verifyTime", State.time(x.reviewTime == null ? x.addTime : x.reviewTime), "unApprovedReson", x.reason)));
        b.on("DEL_AVEDIO", r -> delete(r, r.need("vid"), false));
        b.on("DEL_IMAGE", r -> delete(r, r.need("id"), true));
        b.on("DELECT_CUSTER", r -> {
            State.Circle c = r.s.circles.remove(r.need("clusterId"));
            if (c == null) throw new Backend.Fail("404", "爱好圈不存在");
            r.s.resources.values().stream().filter(x -> c.id.equals(x.clusterId)).forEach(x -> x.clusterId = "");
            return "删除成功";
        });
        b.on("MODIFY_PASSWRAD", Manage::password);
        b.on("USER_MODIFY_EMAIL", Manage::email);
        b.on("UPDATE_PHONE", Manage::phone);
        b.on("USER_CONFIG_MODIFY", Manage::config);
    }

    static Object collection(Backend.Req r) {
        String uid = r.user("uid").id;
        List<State.Resource> all = r.s.resources.values().stream()
                .filter(x -> x.collectedBy.containsKey(uid) && (x.isPublic() || x.owner.equals(uid)))
                .sorted(Comparator.comparing((State.Resource x) -> x.collectedBy.get(uid)).reversed())
                .collect(Collectors.toList());
        return State.array(r.page(all), x -> {
            JsonObject o = x.content();
            o.addProperty("contentCollectTime", State.time(x.collectedBy.get(uid)));
            return o;
        });
    }

    /** The user's published resources in every review state, newest first. */
    static List<State.Resource> own(Backend.Req r) {
        String uid = r.user("loginUserId").id;
        return State.sorted(r.s.resources.values().stream().filter(x -> x.owner.equals(uid)));
    }

    static Object delete(Backend.Req r, String id, boolean picture) {
        State.Resource x = r.s.resources.get(id);
        if (x == null || x.isPicture() != picture)
            throw picture ? new Backend.Fail("606", "图片不存在或已被删除") : new Backend.Fail("605", "视频不存在或已被删除");
        r.s.resources.remove(id);
        return "删除成功";
    }

    static Object password(Backend.Req r) {
        State.User u = r.user("loginUserId");
        if (!u.password.equals(r.p("oldPassword"))) throw new Backend.Fail("604", "原密码错误");
        u.password = r.need("password");
        return "修改成功";
    }

    static Object email(Backend.Req r) {
        State.User u = r.user("uid");
        String email = r.p("newEmail");
        if (!u.email.equalsIgnoreCase(r.p("oldEmail"))) throw new Backend.Fail("604", "原邮箱错误");
        if (!Account.EMAIL.matcher(email).matches()) throw new Backend.Fail("400", "邮箱格式错误");
        if (r.s.users.values().stream().anyMatch(x -> x != u && x.email.equalsIgnoreCase(email))) throw new Backend.Fail("614", "邮箱已被注册！");
        u.email = email;
        return "修改成功";
    }

    /** The code is the last one sent to the new number (SMS_AUTHCODE with the uid). */
    static Object phone(Backend.Req r) {
        State.User u = r.user("uid");
        String phone = r.p("mobilePhone");
        if (!Account.PHONE.matcher(phone).matches()) throw new Backend.Fail("623", "手机号码错误！");
        State.Sms sms = r.s.smsSessions.values().stream().filter(x -> x.phone().equals(phone))
                .max(Comparator.comparing(State.Sms::time)).orElse(null);
        if (sms == null || !Account.fresh(sms)) throw new Backend.Fail("621", "验证码失效，请重新获取！");
        if (!sms.code().equals(r.p("authCode"))) throw new Backend.Fail("622", "验证码错误！");
        State.User owner = Account.byPhone(r.s, phone);
        if (owner != null && owner != u) throw new Backend.Fail("624", "手机号码已被绑定！");
        u.phone = phone;
        r.s.smsSessions.values().removeIf(x -> x.phone().equals(phone));
        return "修改成功";
    }

    static Object config(Backend.Req r) {
        State.User u = r.user("userId");
        String comment = r.p("isOpenComment"), message = r.p("isOpenReceiveMessage");
        if (!List.of("true", "false").contains(comment) || !List.of("true", "false").contains(message))
            throw new Backend.Fail("400", "参数错误 (isOpenComment / isOpenReceiveMessage are true or false)");
        u.openComment = comment.equals("true");
        u.openMessage = message.equals("true");
        return "设置成功";
    }
}
