// Part of the backend stand-in: replaces the app's real server, which cannot be had here.
// The detail of a video, audio or picture, and commenting, praising and collecting it.
// Resource ids are unique across kinds, so the type parameters the app sends are not needed.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import static backend.State.obj;

final class Detail {
    private Detail() {}

    static void register(Backend b) {
        b.on("GET_VIDEO_INFO", Detail::video);
        b.on("GET_IMAGE_INFO", Detail::image);
        b.on("COMMENT_COMMIT", Detail::comment);
        b.on("CLICK_PRAISE", Detail::praise);
        b.on("USER_COLLECT_CLICK", Detail::collect);
        b.on("SET_PLAY_NUM", r -> {
            State.Resource x = visible(r, r.need("id"), "");
            x.plays++;
            return String.valueOf(x.plays);
        });
    }

    /** A public resource, or a resource under review seen by its owner. */
    static State.Resource visible(Backend.Req r, String id, String viewer) {
        State.Resource x = r.s.resources.get(id);
        if (x == null || !x.isPublic() && !x.owner.equals(viewer)) return null;
        return x;
    }

    static Object video(Backend.Req r) {
        String viewer = r.p("loginUserId");
        State.Resource x = visible(r, r.need("vid"), viewer);
        if (x == null || x.isPicture()) throw new Backend.Fail("605", "视频不存在或已被删除");
        x.plays++;
        JsonArray related = new JsonArray();
        Start.media(r.s, x.provinceId).filter(o -> o != x && o.inCategory(r.s.top(x.cateId))).limit(5)
                .forEach(o -> related.add(obj("vid", o.id, "videoName", o.name, "videoUrl", o.url, "videoType", o.type())));
        State.User owner = r.s.users.get(x.owner);
        return obj("vid", x.id, "videoType", x.type(), "videoName", x.name, "videoCateName", r.s.cateName(x.cateId),
                "videoImg", x.img, "videoFlvUrl", x.url, "videoMp4Url", x.url, "addTime", State.time(x.addTime),
                "videoPlayTimes", String.valueOf(x.plays), "videoLength", x.length, "videoFlg", x.releaseType,
                "videoDesc", x.desc, "keywords", x.keywords, "isPraiseByLoginUser", x.praisedBy.contains(viewer),
                "praiseCount", String.valueOf(x.praisedBy.size()), "isCollectByLoginUser", x.collectedBy.containsKey(viewer),
                "commentList", x.commentList(), "videoCorrelationContentList", related,
                "userInfo", owner == null ? new JsonObject() : owner.json(false));
    }

    static Object image(Backend.Req r) {
        String viewer = r.p("loginUserId");
        State.Resource x = visible(r, r.need("id"), viewer);
        if (x == null || !x.isPicture()) throw new Backend.Fail("606", "图片不存在或已被删除");
        State.User owner = r.s.users.get(x.owner);
        return obj("id", x.id, "imageName", x.name, "imagePath", x.url, "imageCateName", r.s.cateName(x.cateId),
                "imageUpTime", State.time(x.addTime), "isPraiseByLoginUser", x.praisedBy.contains(viewer),
                "praiseCount", String.valueOf(x.praisedBy.size()), "isCollectByLoginUser", x.collectedBy.containsKey(viewer),
                "commentList", x.commentList(), "userInfo", owner == null ? new JsonObject() : owner.json(false));
    }

    static State.Resource target(Backend.Req r, String viewer) {
        State.Resource x = visible(r, r.need("idValue"), viewer);
        if (x == null) throw new Backend.Fail("605", "内容不存在或已被删除");
        return x;
    }

    static Object comment(Backend.Req r) {
        State.User u = r.user("commentUserId");
        State.Resource x = target(r, u.id);
        String text = r.need("content");
        if (text.length() > 500) throw new Backend.Fail("400", "评论太长 (at most 500 characters)");
        if (!r.s.commentsOpen) throw new Backend.Fail("403", "评论功能已关闭");
        State.User owner = r.s.users.get(x.owner);
        if (owner != null && !owner.openComment && !owner.id.equals(u.id)) throw new Backend.Fail("403", "作者已关闭评论");
        State.Comment c = r.s.new Comment();
        c.userId = u.id;
        c.text = text;
        x.comments.add(c);
        return "评论成功";
    }

    static Object praise(Backend.Req r) {
        State.User u = r.user("uid");
        State.Resource x = target(r, u.id);
        if (!x.praisedBy.add(u.id)) throw new Backend.Fail("409", "已经赞过了");
        return String.valueOf(x.praisedBy.size());
    }

    static Object collect(Backend.Req r) {
        State.User u = r.user("uid");
        State.Resource x = target(r, u.id);
        if (x.collectedBy.containsKey(u.id)) throw new Backend.Fail("409", "已经收藏过了");
        x.collectedBy.put(u.id, LocalDateTime.now());
        return "收藏成功";
    }
}
