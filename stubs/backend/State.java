// Part of the backend stand-in: replaces the app's real server, which cannot be had here.
// The state it keeps in memory, seeded from seed.json, and the JSON shapes of the app's beans.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class State {
    static final String PENDING = "0", PASSED = "1", REFUSED = "2";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final class Province {
        String id, name, notice;
        JsonArray cities = new JsonArray();
    }

    /** type: "1" video, "2" audio, "3" picture, "4" circle. */
    final class Category {
        String id, name, type, parent = "";
        List<String> tags = new ArrayList<>();
        final List<Category> children = new ArrayList<>();

        JsonObject json(boolean withTags) {
            JsonObject o = obj("cid", id, "cateName", name, "cateType", type);
            if (withTags) {
                JsonArray t = new JsonArray();
                for (int i = 0; i < tags.size(); i++) t.add(obj("id", id + "-" + (i + 1), "tagName", tags.get(i)));
                o.add("cateTagsList", t);
            }
            if (!children.isEmpty()) {
                JsonArray c = new JsonArray();
                for (Category ch : children) c.add(ch.json(withTags));
                o.add("childCategoryList", c);
            }
            return o;
        }
    }

    final class User {
        String id, name, password, email = "", phone = "", nick = "", sex = "", birthday = "", qq = "";
        String provinceId, portrait = "", realName = "", idCard = "", idImage1 = "", idImage2 = "";
        String realNameStatus = "", realNameReason = "";
        boolean approved = true, openComment = true, openMessage = true;
        LocalDateTime regTime = LocalDateTime.now();
        final Set<String> follows = new LinkedHashSet<>();

        String alias() { return nick.isEmpty() ? name : nick; }

        /** UserInfo keys; the private ones only for the user's own view. */
        JsonObject json(boolean own) {
            return obj("userId", id, "userName", own ? name : "", "userNickName", alias(),
                    "portraitStatus", portrait.isEmpty() ? "0" : "1", "portraitUrl", portrait,
                    "sex", sex, "birthday", birthday, "regTime", time(regTime),
                    "email", own ? email : "", "emailStatus", own ? (email.isEmpty() ? "0" : "1") : "",
                    "mobilePhone", own ? phone : "", "phoneStatus", own ? (phone.isEmpty() ? "0" : "1") : "",
                    "qq", own ? qq : "", "realName", own ? realName : "", "idCard", own ? idCard : "",
                    "idCardPositiveImage", own ? idImage1 : "", "idCardNegativeImage", own ? idImage2 : "",
                    "realNameStatus", own ? realNameStatus : "", "realNameFailReason", own ? realNameReason : "",
                    "isOpenComment", String.valueOf(openComment), "isOpenReceiveMessage", String.valueOf(openMessage),
                    "provinceId", provinceId, "userzcType", "0");
        }

        /** AttentionUserInfo keys. */
        JsonObject attention() {
            long count = resources.values().stream().filter(r -> r.owner.equals(id) && r.isPublic()).count();
            return obj("userId", id, "userNickName", alias(), "portraitStatus", portrait.isEmpty() ? "0" : "1",
                    "portraitUrl", portrait, "upResourcesCount", String.valueOf(count));
        }
    }

    final class Comment {
        String userId, text;
        LocalDateTime time = LocalDateTime.now();

        JsonObject json() {
            User u = users.get(userId);
            return obj("commentUserId", userId, "commentUserAlias", u == null ? "" : u.alias(),
                    "commentContent", text, "commentTime", time(time));
        }
    }

    /** A video, an audio or a picture. kind: "video", "audio", "picture". */
    final class Resource {
        String id, kind, owner, provinceId, cateId, name, desc = "", keywords = "", url = "", img = "";
        String size = "", ratio = "", length = "", suffix = "", clusterId = "", releaseType = "0";
        String review = PENDING, reason = "";
        LocalDateTime addTime = LocalDateTime.now(), reviewTime;
        int plays;
        boolean carousel, recommended;
        final Set<String> praisedBy = new LinkedHashSet<>();
        final Map<String, LocalDateTime> collectedBy = new LinkedHashMap<>();
        final List<Comment> comments = new ArrayList<>();

        boolean isPublic() { return PASSED.equals(review); }
        boolean isPicture() { return kind.equals("picture"); }
        /** videoType / contentType: "0" video, "1" picture, "2" audio. */
        String type() { return kind.equals("video") ? "0" : kind.equals("audio") ? "2" : "1"; }
        int popularity() { return praisedBy.size() + collectedBy.size() + comments.size(); }
        boolean inCategory(String cid) {
            Category c = categories.get(cateId);
            return cateId.equals(cid) || c != null && c.parent.equals(cid);
        }

        /** MovieListInfo keys. */
        JsonObject listItem() {
            return obj("vid", id, "videoType", type(), "videoThumbImg", img, "videoName", name,
                    "videoCateName", cateName(cateId), "videoPlayTimes", String.valueOf(plays), "addTime", time(addTime));
        }

        /** DynamicSourceInfo / ResourceInfo / HobbyDetailInfo keys. */
        JsonObject content() {
            User u = users.get(owner);
            return obj("contentId", id, "contentName", name, "contentUpUid", owner,
                    "contentUpUserAlias", u == null ? "" : u.alias(), "contentAddTime", time(addTime),
                    "contentImg", img, "contentType", type(), "contentCateName", cateName(cateId), "verifyStatus", review);
        }

        JsonArray commentList() {
            JsonArray a = new JsonArray();
            comments.stream().sorted(Comparator.comparing((Comment c) -> c.time).reversed()).forEach(c -> a.add(c.json()));
            return a;
        }
    }

    final class Circle {
        String id, name, cateId, desc = "", img = "", owner;
        String review = PENDING, reason = "";
        LocalDateTime addTime = LocalDateTime.now(), reviewTime;
        final Set<String> followers = new LinkedHashSet<>();

        boolean isPublic() { return PASSED.equals(review); }

        List<Resource> contents() {
            return sorted(resources.values().stream().filter(r -> r.isPublic() && id.equals(r.clusterId)));
        }

        /** HobbyInfo keys. */
        JsonObject json() {
            User u = users.get(owner);
            return obj("clusterId", id, "clusterName", name, "clusterImg", img, "clusterDesc", desc,
                    "concernNum", String.valueOf(followers.size()), "addTime", time(addTime),
                    "userAlias", u == null ? "" : u.alias(), "cateId", cateId, "cateName", cateName(cateId),
                    "clusterPass", review, "clusterAuditTime", time(reviewTime), "unPassReason", reason,
                    "contentCount", String.valueOf(contents().size()));
        }
    }

    final class Live {
        String id, name, provinceId, cateId, img, url;
        LocalDateTime start, end;
        JsonArray speakers = new JsonArray();

        /** OnLineInfo keys. */
        JsonObject json() {
            return obj("vid", id, "videoName", name, "videoThumbImg", img, "liveTime", time(start),
                    "liveEndTime", time(end), "videoCateName", cateName(cateId));
        }
    }

    final class Message {
        String id, from, to, text;
        LocalDateTime time = LocalDateTime.now();
        boolean read;

        /** MessageInfo keys. */
        JsonObject json() {
            return obj("messageId", id, "messageSendUid", from, "messageSendUserAlias", alias(from),
                    "messageReceiveUid", to, "messageReceiveUserAlias", alias(to), "messageContent", text,
                    "messageSendTime", time(time), "messageReaded", read ? "1" : "0");
        }
    }

    /** A site message about a review (VerifyResourceInfo keys). */
    record SysMessage(String userId, String id, String name, String status, LocalDateTime time, String reason) {
        JsonObject json() {
            return obj("contentId", id, "verifyResourceName", name, "verifyStatus", status,
                    "verifyTime", State.time(time), "unApprovedReson", reason);
        }
    }

    record Sms(String phone, String code, LocalDateTime time) {}

    final Map<String, Province> provinces = new LinkedHashMap<>();
    String defaultProvince;
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Resource> resources = new LinkedHashMap<>();
    final Map<String, Circle> circles = new LinkedHashMap<>();
    final Map<String, Live> lives = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<SysMessage> sysMessages = new ArrayList<>();
    final Map<String, Sms> smsSessions = new LinkedHashMap<>();
    final Map<String, String> lastSms = new LinkedHashMap<>();
    final List<Backend.Mail> mails = new ArrayList<>();
    final Map<String, String> defaultImages = new LinkedHashMap<>();
    boolean commentsOpen = true;
    private int nextId = 5000;

    String newId() { return String.valueOf(nextId++); }

    static String time(LocalDateTime t) { return t == null ? "" : TIME.format(t); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else if (v instanceof Number n) o.addProperty(k, n);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    static <T> JsonArray array(List<T> items, java.util.function.Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }

    String cateName(String cid) {
        Category c = categories.get(cid);
        return c == null ? "" : c.name;
    }

    /** The top-level category a category belongs to. */
    String top(String cid) {
        Category c = categories.get(cid);
        return c == null || c.parent.isEmpty() ? cid : c.parent;
    }

    String alias(String uid) {
        User u = users.get(uid);
        return u == null ? "" : u.alias();
    }

    /** Newest first. */
    static List<Resource> sorted(Stream<Resource> s) {
        return s.sorted(Comparator.comparing((Resource r) -> r.addTime).reversed()).collect(Collectors.toList());
    }

    List<Category> topCategories(String type) {
        return categories.values().stream().filter(c -> c.parent.isEmpty() && (type.isEmpty() || c.type.equals(type)))
                .collect(Collectors.toList());
    }

    User newUser() {
        User u = new User();
        u.id = newId();
        users.put(u.id, u);
        return u;
    }

    Resource newResource(String kind) {
        Resource r = new Resource();
        r.id = newId();
        r.kind = kind;
        resources.put(r.id, r);
        return r;
    }

    Circle newCircle() {
        Circle c = new Circle();
        c.id = newId();
        circles.put(c.id, c);
        return c;
    }

    List<String> pending() {
        List<String> ids = new ArrayList<>();
        resources.values().stream().filter(r -> r.review.equals(PENDING)).forEach(r -> ids.add(r.id));
        circles.values().stream().filter(c -> c.review.equals(PENDING)).forEach(c -> ids.add(c.id));
        return ids;
    }

    boolean review(String id, boolean pass, String reason) {
        LocalDateTime now = LocalDateTime.now();
        String status = pass ? PASSED : REFUSED, why = pass ? "" : reason == null ? "" : reason;
        Resource r = resources.get(id);
        Circle c = circles.get(id);
        if (r != null) {
            r.review = status;
            r.reviewTime = now;
            r.reason = why;
            sysMessages.add(new SysMessage(r.owner, r.id, r.name, status, now, why));
        } else if (c != null) {
            c.review = status;
            c.reviewTime = now;
            c.reason = why;
            sysMessages.add(new SysMessage(c.owner, c.id, c.name, status, now, why));
        }
        return r != null || c != null;
    }

    /** Every relative file path the seed mentions, for copying the seed images and media into the file root. */
    List<String> seedFiles() {
        List<String> paths = new ArrayList<>(defaultImages.values());
        resources.values().forEach(r -> { paths.add(r.img); paths.add(r.url); });
        circles.values().forEach(c -> paths.add(c.img));
        lives.values().forEach(l -> { paths.add(l.img); paths.add(l.url); });
        users.values().forEach(u -> paths.add(u.portrait));
        return paths.stream().filter(p -> !p.isEmpty()).distinct().collect(Collectors.toList());
    }

    // ---- seed ----

    static State load(InputStream in) {
        if (in == null) throw new IllegalStateException("/backend/seed.json is not on the class path");
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        State s = new State();
        s.seed(seed);
        return s;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null ? 0 : e.getAsInt();
    }

    private static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o.has(k)) o.getAsJsonArray(k).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private static List<String> strings(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        if (o.has(k)) o.getAsJsonArray(k).forEach(e -> l.add(e.getAsString()));
        return l;
    }

    private void seed(JsonObject seed) {
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject p : list(seed, "provinces")) {
            Province pr = new Province();
            pr.id = str(p, "id");
            pr.name = str(p, "name");
            pr.notice = str(p, "notice");
            if (p.has("cities")) pr.cities = p.getAsJsonArray("cities");
            provinces.put(pr.id, pr);
            if (p.has("default") && p.get("default").getAsBoolean()) defaultProvince = pr.id;
        }
        if (defaultProvince == null) defaultProvince = provinces.keySet().iterator().next();
        seed.getAsJsonObject("defaultImages").entrySet().forEach(e -> defaultImages.put(e.getKey(), e.getValue().getAsString()));
        for (JsonObject c : list(seed, "categories")) {
            Category top = category(c, str(c, "type"), "");
            for (JsonObject ch : list(c, "children")) top.children.add(category(ch, top.type, top.id));
        }
        for (JsonObject u : list(seed, "users")) {
            User user = new User();
            user.id = str(u, "id");
            user.name = str(u, "name");
            user.password = str(u, "password");
            user.email = str(u, "email");
            user.phone = str(u, "phone");
            user.nick = str(u, "nick");
            user.sex = str(u, "sex");
            user.birthday = str(u, "birthday");
            user.provinceId = u.has("province") ? str(u, "province") : defaultProvince;
            user.approved = !u.has("approved") || u.get("approved").getAsBoolean();
            user.openComment = !u.has("openComment") || u.get("openComment").getAsBoolean();
            user.openMessage = !u.has("openMessage") || u.get("openMessage").getAsBoolean();
            user.regTime = now.minusDays(num(u, "daysAgo"));
            user.follows.addAll(strings(u, "follows"));
            users.put(user.id, user);
        }
        for (JsonObject c : list(seed, "circles")) {
            Circle circle = new Circle();
            circle.id = str(c, "id");
            circle.name = str(c, "name");
            circle.cateId = str(c, "cate");
            circle.desc = str(c, "desc");
            circle.img = str(c, "img");
            circle.owner = str(c, "owner");
            circle.addTime = now.minusDays(num(c, "daysAgo"));
            circle.review = PASSED;
            circle.reviewTime = circle.addTime;
            circle.followers.addAll(strings(c, "followers"));
            circles.put(circle.id, circle);
        }
        for (JsonObject r : list(seed, "resources")) {
            Resource res = new Resource();
            res.id = str(r, "id");
            res.kind = str(r, "kind");
            res.owner = str(r, "owner");
            res.provinceId = str(r, "province");
            res.cateId = str(r, "cate");
            res.name = str(r, "name");
            res.desc = str(r, "desc");
            res.keywords = str(r, "keywords");
            res.img = str(r, "img");
            res.url = r.has("url") ? str(r, "url") : res.img;
            res.length = str(r, "length");
            res.clusterId = str(r, "circle");
            res.plays = num(r, "plays");
            res.carousel = r.has("carousel") && r.get("carousel").getAsBoolean();
            res.recommended = r.has("recommended") && r.get("recommended").getAsBoolean();
            res.addTime = now.minusHours(num(r, "hoursAgo"));
            res.review = PASSED;
            res.reviewTime = res.addTime;
            res.praisedBy.addAll(strings(r, "praisedBy"));
            for (String uid : strings(r, "collectedBy")) res.collectedBy.put(uid, res.addTime.plusHours(1));
            for (JsonObject c : list(r, "comments")) {
                Comment cm = new Comment();
                cm.userId = str(c, "user");
                cm.text = str(c, "text");
                cm.time = res.addTime.plusMinutes(30);
                res.comments.add(cm);
            }
            resources.put(res.id, res);
        }
        for (JsonObject l : list(seed, "lives")) {
            Live live = new Live();
            live.id = str(l, "id");
            live.name = str(l, "name");
            live.provinceId = str(l, "province");
            live.cateId = str(l, "cate");
            live.img = str(l, "img");
            live.url = str(l, "url");
            live.start = now.plusMinutes(num(l, "startsInMinutes")).withSecond(0).withNano(0);
            live.end = live.start.plusMinutes(num(l, "minutes"));
            for (JsonObject sp : list(l, "speakers"))
                live.speakers.add(obj("liveSpeaker", str(sp, "name"), "liveSpeakerDesc", str(sp, "desc"),
                        "liveContentDesc", str(sp, "topic")));
            lives.put(live.id, live);
        }
    }

    private Category category(JsonObject c, String type, String parent) {
        Category cat = new Category();
        cat.id = str(c, "id");
        cat.name = str(c, "name");
        cat.type = type;
        cat.parent = parent;
        cat.tags = strings(c, "tags");
        categories.put(cat.id, cat);
        return cat;
    }
}
