// Part of the backend stand-in: replaces the app's real server, which cannot be had here.
// Interest circles ("hobby" circles): lists, content, following, the user's own, search.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.State.obj;

final class Circles {
    private Circles() {}

    static void register(Backend b) {
        b.on("GET_HOBBY_LIST", r -> obj("clusterCategoryList", State.array(r.s.topCategories("4"), c -> c.json(false)),
                "defaultClusterList", list(r, c -> true)));
        b.on("GET_HOBBY_LIST_INFO", r -> {
            String cid = r.need("cateId");
            return list(r, c -> c.cateId.equals(cid));
        });
        b.on("GET_HOBBY_DETAIL_INFO", Circles::detail);
        b.on("ATTENTION_HOBBY", Circles::follow);
        b.on("CANCEL_ATTENTION", Circles::unfollow);
        b.on("GET_INFO_ATTEBTION", r -> {
            String uid = r.user("loginUserId").id;
            return list(r, c -> c.followers.contains(uid));
        });
        b.on("GET_CREATE_HOBBY", r -> {
            String uid = r.user("loginUserId").id;
            return State.array(r.s.circles.values().stream().filter(c -> c.owner.equals(uid))
                    .sorted(Comparator.comparing((State.Circle c) -> c.addTime).reversed()).collect(Collectors.toList()),
                    c -> json(r, c));
        });
        b.on("SEARCH_HOBBY", r -> {
            String k = r.need("keyword");
            return list(r, c -> Browsing.matches(k, c.name, c.desc, r.s.cateName(c.cateId)));
        });
    }

    static JsonObject json(Backend.Req r, State.Circle c) {
        JsonObject o = c.json();
        o.addProperty("isAttention", c.followers.contains(r.p("loginUserId")));
        return o;
    }

    /** A page of the public circles that pass the filter, most followed first. */
    static JsonArray list(Backend.Req r, Predicate<State.Circle> filter) {
        List<State.Circle> all = r.s.circles.values().stream().filter(c -> c.isPublic() && filter.test(c))
                .sorted(Comparator.comparingInt((State.Circle c) -> c.followers.size()).reversed()
                        .thenComparing(Comparator.comparing((State.Circle c) -> c.addTime).reversed()))
                .collect(Collectors.toList());
        return State.array(r.page(all), c -> json(r, c));
    }

    static State.Circle circle(Backend.Req r) {
        State.Circle c = r.s.circles.get(r.need("clusterId"));
        if (c == null || !c.isPublic()) throw new Backend.Fail("404", "爱好圈不存在");
        return c;
    }

    static Object detail(Backend.Req r) {
        State.Circle c = circle(r);
        List<State.Resource> all = c.contents();
        return obj("clusterId", c.id, "clusterName", c.name, "concernNum", String.valueOf(c.followers.size()),
                "contentCount", String.valueOf(all.size()), "addTime", State.time(c.addTime),
                "clusterContentList", State.array(r.page(all), State.Resource::content));
    }

    static Object follow(Backend.Req r) {
        State.User u = r.user("loginUserId");
        if (!circle(r).followers.add(u.id)) throw new Backend.Fail("409", "已经关注了这个爱好圈");
        return "关注成功";
    }

    static Object unfollow(Backend.Req r) {
        State.User u = r.user("loginUserId");
        if (!circle(r).followers.remove(u.id)) throw new Backend.Fail("409", "没有关注这个爱好圈");
        return "已取消关注";
    }
}
