// Part of the backend stand-in: replaces the app's real server, which cannot be had here.
// What the app asks at start and on the home page, and the two web pages the app links to.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static backend.State.obj;

final class Start {
    private Start() {}

    static void register(Backend b) {
        b.on("FTP_SERVER", Start::ftpServer);
        b.on("SERVER_IP", r -> r.b.webUrl());
        b.on("CONFIG_GET", Start::config);
        b.on("GET_CITY", Start::cities);
        b.on("GET_HOME_DATA", Start::home);
    }

    /** Index 0 serves video and audio, index 1 pictures: both are this one SFTP server. */
    static Object ftpServer(Backend.Req r) {
        JsonObject server = obj("ip", "127.0.0.1", "port", String.valueOf(r.b.sftpPort()),
                "userName", Backend.SFTP_USER, "password", Backend.SFTP_PASSWORD,
                "operateDirectory", Backend.FTP_DIR, "fileUrlPrefix", r.b.fileUrlPrefix());
        JsonArray a = new JsonArray();
        a.add(server);
        a.add(server.deepCopy());
        return a;
    }

    static Object config(Backend.Req r) {
        String type = r.need("configType");
        if (!type.equals("set21")) throw new Backend.Fail("404", "没有这项配置 (unknown config): " + type);
        return String.valueOf(r.s.commentsOpen);
    }

    static Object cities(Backend.Req r) {
        JsonArray a = new JsonArray();
        for (State.Province p : r.s.provinces.values())
            a.add(obj("provinceId", p.id, "provinceName", p.name, "isDefault", p.id.equals(r.s.defaultProvince),
                    "cityList", p.cities));
        return a;
    }

    /** Public videos and audio of a province, newest first. */
    static Stream<State.Resource> media(State s, String province) {
        return State.sorted(s.resources.values().stream()
                .filter(x -> x.isPublic() && !x.isPicture() && x.provinceId.equals(province))).stream();
    }

    static List<State.Resource> hottest(State s, String province) {
        return media(s, province).sorted(Comparator.comparingInt((State.Resource x) -> x.plays).reversed())
                .collect(Collectors.toList());
    }

    static List<State.Resource> mostPopular(State s, String province) {
        return media(s, province).sorted(Comparator.comparingInt(State.Resource::popularity).reversed()
                .thenComparing(Comparator.comparingInt((State.Resource x) -> x.plays).reversed())).collect(Collectors.toList());
    }

    static Object home(Backend.Req r) {
        String p = r.province();
        return obj("lunbo", items(media(r.s, p).filter(x -> x.carousel), 5),
                "recommend", items(media(r.s, p).filter(x -> x.recommended), 2),
                "todayHot", items(hottest(r.s, p).stream(), 2),
                "popular", items(mostPopular(r.s, p).stream(), 2));
    }

    static JsonArray items(Stream<State.Resource> s, int n) {
        return State.array(s.limit(n).collect(Collectors.toList()), State.Resource::listItem);
    }

    /** The city notice (/mobile/affiche?pid=) and the shared detail page (/detail-<id>.html). */
    static String page(Backend b, String path, Map<String, String> q) {
        State s = b.state;
        if (path.equals("/mobile/affiche")) {
            State.Province p = s.provinces.get(q.getOrDefault("pid", s.defaultProvince));
            if (p == null) return null;
            return html(p.name + " 公告", "<p>" + esc(p.notice) + "</p>");
        }
        if (path.startsWith("/detail-") && path.endsWith(".html")) {
            State.Resource x = s.resources.get(path.substring(8, path.length() - 5));
            if (x == null || !x.isPublic()) return null;
            return html(x.name, "<img src=\"/files/" + esc(x.img) + "\" alt=\"\" width=\"320\">"
                    + "<p>" + esc(s.cateName(x.cateId)) + " · " + esc(s.alias(x.owner)) + " · " + State.time(x.addTime) + "</p>"
                    + "<p>" + esc(x.desc) + "</p>"
                    + (x.isPicture() ? "" : "<p><a href=\"/files/" + esc(x.url) + "\">播放 (play)</a></p>"));
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "<footer>" + State.time(LocalDateTime.now()) + "</footer></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
