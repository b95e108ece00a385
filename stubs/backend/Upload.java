// Part of the backend stand-in: replaces the app's real server, which cannot be had here.
// Publishing: the choices for the publish forms, registering what the app uploaded by SFTP
// (videos, audio, pictures, portrait, circle covers, identity card images), creating circles
// and the real-name request. Published resources and new circles await review.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static backend.State.obj;

final class Upload {
    private Upload() {}

    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]|\\d{15}");

    static void register(Backend b) {
        b.on("UPLOAD_AVUIO", r -> obj("categoryList", media(r.s), "clusterCategoryList", circleChoices(r.s)));
        b.on("UPLOAD_PIC", r -> obj("categoryList", State.array(r.s.topCategories("3").stream()
                .flatMap(c -> c.children.isEmpty() ? Stream.of(c) : c.children.stream()).collect(Collectors.toList()),
                c -> obj("cid", c.id, "cateName", c.name)), "clusterCategoryList", circleChoices(r.s)));
        b.on("VIDEO_ADD_ONE", Upload::addVideo);
        b.on("UPLOAD_PIC_I", Upload::addPicture);
        b.on("MODIFY_USER_IMG", r -> {
            State.User u = r.user("uid");
            u.portrait = file(r, "portraitUrl");
            return "头像修改成功";
        });
        b.on("CREATE_HOBBY", Upload::createCircle);
        b.on("GET_TYPE_INFO", Upload::types);
        b.on("USER_REALNAME", Upload::realName);
    }

    static JsonArray media(State s) {
        JsonArray a = new JsonArray();
        for (State.Category c : s.categories.values())
            if (c.parent.isEmpty() && (c.type.equals("1") || c.type.equals("2"))) a.add(c.json(true));
        return a;
    }

    /** Circle categories that have public circles, each with those circles. */
    static JsonArray circleChoices(State s) {
        JsonArray a = new JsonArray();
        for (State.Category c : s.topCategories("4")) {
            JsonArray circles = new JsonArray();
            s.circles.values().stream().filter(x -> x.isPublic() && x.cateId.equals(c.id))
                    .forEach(x -> circles.add(obj("clusterId", x.id, "clusterName", x.name)));
            if (!circles.isEmpty()) a.add(obj("cid", c.id, "cateName", c.name, "clusterList", circles));
        }
        return a;
    }

    static Object types(Backend.Req r) {
        String type = r.p("cateType");
        JsonObject o = obj("categoryList", State.array(r.s.topCategories(type), c -> c.json(false)));
        if (r.p("isShareCluster").equals("true")) o.add("clusterCategoryList", circleChoices(r.s));
        return o;
    }

    /** A relative path (static/...) that was uploaded into the SFTP folder. */
    static String file(Backend.Req r, String param) {
        String path = r.need(param);
        Path f = r.b.fileRoot().resolve(path).normalize();
        if (path.startsWith("/") || !f.startsWith(r.b.fileRoot()) || !Files.isRegularFile(f))
            throw new Backend.Fail("400", "文件不存在 (not uploaded): " + path);
        return path;
    }

    static State.Category category(Backend.Req r, String... types) {
        State.Category c = r.s.categories.get(r.need("cateId"));
        if (c != null) for (String t : types) if (c.type.equals(t)) return c;
        throw new Backend.Fail("400", "分类不存在 (no such category): " + r.p("cateId"));
    }

    static String province(Backend.Req r) {
        String p = r.province();
        if (!r.s.provinces.containsKey(p)) throw new Backend.Fail("400", "城市不存在 (no such province): " + p);
        return p;
    }

    static String circle(Backend.Req r) {
        String id = r.p("clusterId");
        if (id.isEmpty() || id.equals("-1")) return "";
        State.Circle c = r.s.circles.get(id);
        if (c == null || !c.isPublic()) throw new Backend.Fail("400", "爱好圈不存在: " + id);
        return id;
    }

    /** videoType "0" (or "1") video, "2" audio; the copyright variant's extra fields are not kept. */
    static Object addVideo(Backend.Req r) {
        State.User u = r.user("uid");
        String type = r.p("videoType");
        if (!type.equals("0") && !type.equals("1") && !type.equals("2")) throw new Backend.Fail("400", "videoType 错误: " + type);
        String name = r.need("videoName"), province = province(r), cate = category(r, "1", "2").id, url = file(r, "videoUrl");
        String img = r.p("videoIsUpdateImg").equals("1") ? file(r, "videoImg") : "";
        String circle = circle(r);
        State.Resource x = r.s.newResource(type.equals("2") ? "audio" : "video");
        x.owner = u.id;
        x.provinceId = province;
        x.cateId = cate;
        x.name = name;
        x.desc = r.p("videoDesc");
        x.keywords = r.p("keywords").equals("暂无标签") ? "" : r.p("keywords");
        x.url = url;
        x.img = img.isEmpty() ? r.s.defaultImages.getOrDefault(x.kind, "") : img;
        x.size = r.p("videoSize");
        x.ratio = r.p("videoRatio");
        x.length = r.p("videoLength");
        x.suffix = r.p("videoSuffix");
        x.clusterId = circle;
        x.releaseType = r.p("releaseType").isEmpty() ? "0" : r.p("releaseType");
        return "发布成功，等待审核";
    }

    static Object addPicture(Backend.Req r) {
        State.User u = r.user("uid");
        String name = r.need("imageName"), province = province(r), cate = category(r, "3").id, path = file(r, "imagePath");
        String circle = circle(r);
        State.Resource x = r.s.newResource("picture");
        x.owner = u.id;
        x.provinceId = province;
        x.cateId = cate;
        x.name = name;
        x.url = path;
        x.img = path;
        x.clusterId = circle;
        return "发布成功，等待审核";
    }

    static Object createCircle(Backend.Req r) {
        State.User u = r.user("uid");
        String name = r.need("clusterName"), cate = category(r, "4").id;
        String img = r.p("clusterImg").isEmpty() ? "" : file(r, "clusterImg");
        if (r.s.circles.values().stream().anyMatch(c -> c.name.equals(name))) throw new Backend.Fail("409", "爱好圈名称已存在");
        State.Circle c = r.s.newCircle();
        c.owner = u.id;
        c.name = name;
        c.cateId = cate;
        c.desc = r.p("clusterDesc");
        c.img = img;
        c.followers.add(u.id);
        return c.json();
    }

    static Object realName(Backend.Req r) {
        State.User u = r.user("userId");
        String name = r.need("realName"), card = r.need("idCard");
        if (!ID_CARD.matcher(card).matches()) throw new Backend.Fail("400", "身份证号码格式错误");
        u.idImage1 = file(r, "idCardPositiveImage");
        u.idImage2 = file(r, "idCardNegativeImage");
        u.realName = name;
        u.idCard = card;
        u.realNameStatus = State.PENDING;
        u.realNameReason = "";
        return "信息已经提交，请等待审核";
    }
}
