// Part of the backend stand-in: replaces the app's real server, which cannot be had here.
// Browsing: more lists, categories, lists per category, search and live sessions.
package backend;

import com.google.gson.JsonArray;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static backend.State.obj;

final class Browsing {
    private Browsing() {}

    static void register(Backend b) {
        b.on("GET_MORE", Browsing::more);
        b.on("GET_TYPE", r -> State.array(r.s.topCategories("").stream().filter(c -> !c.type.equals("4"))
                .collect(Collectors.toList()), c -> c.json(false)));
        b.on("GET_VIDEO_LIST_INFO", Browsing::videoList);
        b.on("IMAGE_LIST", Browsing::imageList);
        b.on("SERCH_RESOURCE", Browsing::search);
        b.on("ONLINE_LIST", Browsing::onlineList);
        b.on("ONLINE_DETAIL", Browsing::onlineDetail);
    }

    /** showType "0": today's hottest (plays), "1": most popular (praise + collect + comments). */
    static Object more(Backend.Req r) {
        String show = r.p("showType");
        List<State.Resource> all = switch (show) {
            case "0" -> Start.hottest(r.s, r.province());
            case "1" -> Start.mostPopular(r.s, r.province());
            default -> throw new Backend.Fail("400", "参数错误 (showType is 0 or 1): " + show);
        };
        return State.array(r.page(all), State.Resource::listItem);
    }

    static Object videoList(Backend.Req r) {
        String cid = r.need("cateId");
        return State.array(r.page(Start.media(r.s, r.province()).filter(x -> x.inCategory(cid)).collect(Collectors.toList())),
                State.Resource::listItem);
    }

    static Object imageList(Backend.Req r) {
        String cid = r.need("cateId");
        List<State.Resource> all = State.sorted(r.s.resources.values().stream()
                .filter(x -> x.isPublic() && x.isPicture() && x.inCategory(cid)));
        return State.array(r.page(all), x -> obj("id", x.id, "imageName", x.name, "imageThumbPath", x.img,
                "imageCateName", r.s.cateName(x.cateId), "imageUpTime", State.time(x.addTime)));
    }

    static boolean matches(String keyword, String... texts) {
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String t : texts) if (t != null && t.toLowerCase(Locale.ROOT).contains(k)) return true;
        return false;
    }

    static Object search(Backend.Req r) {
        String k = r.need("keyword"), p = r.province();
        List<State.Resource> all = State.sorted(r.s.resources.values().stream().filter(x -> x.isPublic()
                && x.provinceId.equals(p) && matches(k, x.name, x.desc, x.keywords, r.s.cateName(x.cateId))));
        return State.array(r.page(all), State.Resource::content);
    }

    static Object onlineList(Backend.Req r) {
        String p = r.province();
        LocalDateTime now = LocalDateTime.now();
        List<State.Live> here = r.s.lives.values().stream().filter(l -> l.provinceId.equals(p))
                .sorted(Comparator.comparing((State.Live l) -> l.start)).collect(Collectors.toList());
        JsonArray living = State.array(here.stream().filter(l -> !l.start.isAfter(now) && l.end.isAfter(now))
                .collect(Collectors.toList()), State.Live::json);
        JsonArray trailer = State.array(here.stream().filter(l -> l.start.isAfter(now)).collect(Collectors.toList()), State.Live::json);
        return obj("livingList", living, "liveTrailerList", trailer);
    }

    static Object onlineDetail(Backend.Req r) {
        State.Live l = r.s.lives.get(r.need("vid"));
        if (l == null) throw new Backend.Fail("404", "直播不存在 (no such live session)");
        return obj("liveId", l.id, "liveName", l.name, "liveImg", l.img, "liveUrl", l.url, "liveTime", State.time(l.start),
                "liveEndTime", State.time(l.end), "liveSpeakerContentList", l.speakers);
    }
}
