// Part of the backend stand-in: replaces the app's real server, which cannot be had here.
// People: following users, fans, friends' feed, other users' pages, the profile, private and
// site messages.
package backend;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.State.obj;

final class Person {
    private Person() {}

    static void register(Backend b) {
        b.on("GET_FRIEND_DYNAMIC", Person::friendFeed);
        b.on("GET_OTHER_USER_INFO", r -> {
            Set<String> follows = r.user("loginUserId").follows;
            return State.array(r.page(r.s.users.values().stream().filter(u -> follows.contains(u.id)).collect(Collectors.toList())),
                    State.User::attention);
        });
        b.on("GET_USER_FANS_LIST", r -> {
            String me = r.user("loginUserId").id;
            return State.array(r.page(fans(r.s, me)), State.User::attention);
        });
        b.on("ATTENTION_OTHER", Person::follow);
        b.on("ATTENTION_OTHER_CANCEL", Person::unfollow);
        b.on("GET_OTHER_INFO", Person::other);
        b.on("MODIFY_USER_INFO", Person::modify);
        b.on("GET_USER_SEND_MESSAGE_LIST", r -> {
            String me = r.user("loginUserId").id;
            return messages(r, m -> m.from.equals(me));
        });
        b.on("GET_USER_RECIVE_MESSAGE_LIST", r -> {
            String me = r.user("loginUserId").id;
            return messages(r, m -> m.to.equals(me));
        });
        b.on("GET_MESSAGE_DETAIL_LIST", Person::conversation);
        b.on("USER_MESSAGE", Person::send);
        b.on("UPDATA_MSG_STATUS", Person::markRead);
        b.on("ISHAVE_MESSAGE", r -> {
            String me = r.user("loginUserId").id;
            return r.s.messages.stream().anyMatch(m -> m.to.equals(me) && !m.read);
        });
        b.on("GET_SYS_MESSAGE_LIST", r -> {
            String me = r.user("loginUserId").id;
            List<State.SysMessage> all = r.s.sysMessages.stream().filter(m -> m.userId().equals(me))
                    .sorted(Comparator.comparing(State.SysMessage::time).reversed()).collect(Collectors.toList());
            return State.array(r.page(all), State.SysMessage::json);
        });
    }

    static List<State.User> fans(State s, String uid) {
        return s.users.values().stream().filter(u -> u.follows.contains(uid)).collect(Collectors.toList());
    }

    static Object friendFeed(Backend.Req r) {
        State.User me = r.user("loginUserId");
        List<State.Resource> all = State.sorted(r.s.resources.values().stream().filter(x -> x.isPublic() && me.follows.contains(x.owner)));
        return obj("fansCount", String.valueOf(fans(r.s, me.id).size()), "focusCount", String.valueOf(me.follows.size()),
                "resources", State.array(r.page(all), State.Resource::content));
    }

    static Object follow(Backend.Req r) {
        State.User me = r.user("uid");
        State.User other = r.user("followUid");
        if (me == other) throw new Backend.Fail("400", "不能关注自己");
        if (!me.follows.add(other.id)) throw new Backend.Fail("409", "已经关注过了");
        return "关注成功";
    }

    static Object unfollow(Backend.Req r) {
        State.User me = r.user("uid");
        State.User other = r.user("followUid");
        if (!me.follows.remove(other.id)) throw new Backend.Fail("409", "没有关注该用户");
        return "已取消关注";
    }

    static Object other(Backend.Req r) {
        State.User u = r.user("uid");
        List<State.Resource> all = State.sorted(r.s.resources.values().stream().filter(x -> x.isPublic() && x.owner.equals(u.id)));
        State.User viewer = r.s.users.get(r.p("loginUserId"));
        return obj("userInfo", u.json(false), "isAttention", viewer != null && viewer.follows.contains(u.id),
                "fansCount", String.valueOf(fans(r.s, u.id).size()), "focusCount", String.valueOf(u.follows.size()),
                "resourcesList", State.array(r.page(all), State.Resource::content));
    }

    /** sex as the app sends it ("1" male, "0" female). */
    static Object modify(Backend.Req r) {
        State.User u = r.user("userId");
        String nick = r.need("userNickName"), sex = r.p("sex");
        if (nick.length() > 20) throw new Backend.Fail("400", "昵称太长 (at most 20 characters)");
        if (!List.of("", "0", "1").contains(sex)) throw new Backend.Fail("400", "性别参数错误: " + sex);
        u.nick = nick;
        u.sex = sex;
        u.birthday = r.p("birthday");
        return "修改成功";
    }

    static Object messages(Backend.Req r, Predicate<State.Message> filter) {
        List<State.Message> all = r.s.messages.stream().filter(filter)
                .sorted(Comparator.comparing((State.Message m) -> m.time).reversed()).collect(Collectors.toList());
        return State.array(r.page(all), State.Message::json);
    }

    /** Both directions between the two users, newest first (the app puts a reply it sends on top). */
    static Object conversation(Backend.Req r) {
        String a = r.user("sendUserId").id, b = r.user("receiveUserId").id;
        return messages(r, m -> m.from.equals(a) && m.to.equals(b) || m.from.equals(b) && m.to.equals(a));
    }

    static Object send(Backend.Req r) {
        State.User from = r.user("messageSendUid");
        State.User to = r.user("messageReceiveUid");
        String text = r.need("messageContent");
        if (from == to) throw new Backend.Fail("400", "不能给自己发私信");
        if (!to.openMessage) throw new Backend.Fail("403", "对方不接收私信");
        State.Message m = r.s.new Message();
        m.id = r.s.newId();
        m.from = from.id;
        m.to = to.id;
        m.text = text;
        r.s.messages.add(m);
        return "发送成功";
    }

    static Object markRead(Backend.Req r) {
        String me = r.user("receiveUserId").id, from = r.user("sendUserId").id;
        r.s.messages.stream().filter(m -> m.to.equals(me) && m.from.equals(from)).forEach(m -> m.read = true);
        return "已读";
    }
}
