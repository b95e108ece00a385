// Part of the backend stand-in: replaces the app's real server, which cannot be had here.
// One HTTP endpoint (/api, dispatching on the method parameter), the media files (/files/...),
// two small web pages, and an SFTP server for the app's uploads, all on 127.0.0.1.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class Backend {
    public static final String SFTP_USER = "culture";
    public static final String SFTP_PASSWORD = "culture-sftp";
    public static final String FTP_DIR = "/data/ftpresource/static/";

    /** A method of the API: returns the dataResult, or throws Fail for an app-level error. */
    public interface Method { Object call(Req r); }

    /** An app-level error: HTTP 200 with this code and message. */
    public static final class Fail extends RuntimeException {
        final String code;
        public Fail(String code, String message) { super(message); this.code = code; }
    }

    /** The password-reset mail the stand-in records instead of sending. */
    public record Mail(String to, String userName, String subject, String body) {}

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final State state;
    private final Map<String, Method> methods = new HashMap<>();
    private final Path tempRoot;
    private final Path files;
    private HttpServer http;
    private ExecutorService pool;
    private SshServer sftp;
    private boolean checkSign = true;

    private Backend() throws IOException {
        tempRoot = Files.createTempDirectory("culture-backend");
        files = tempRoot.resolve("data/ftpresource");
        state = State.load(Backend.class.getResourceAsStream("/backend/seed.json"));
        Start.register(this);
        Account.register(this);
        Browsing.register(this);
        Detail.register(this);
        Circles.register(this);
        Person.register(this);
        Manage.register(this);
        Upload.register(this);
    }

    public static Backend start() { return start(0); }

    public static Backend start(int port) {
        Backend b = null;
        try {
            b = new Backend();
            b.open(port);
            return b;
        } catch (IOException e) {
            if (b != null) b.stop();
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 8080;
        boolean sign = true;
        for (String a : args) {
            if (a.equals("--no-sign")) sign = false;
            else port = Integer.parseInt(a);
        }
        Backend b = start(port).checkSign(sign);
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println("backend stand-in: " + b.baseUrl() + "  (SFTP 127.0.0.1:" + b.sftpPort()
                + " user " + SFTP_USER + " password " + SFTP_PASSWORD + ")");
    }

    void on(String method, Method m) { methods.put(method, m); }

    private void open(int port) throws IOException {
        for (String d : new String[] {"picture", "video", "audio"}) Files.createDirectories(files.resolve("static/" + d));
        for (String path : state.seedFiles()) {
            try (InputStream in = Backend.class.getResourceAsStream("/backend/files/" + path)) {
                if (in == null) continue;
                Path to = files.resolve(path);
                Files.createDirectories(to.getParent());
                Files.copy(in, to);
            }
        }
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("127.0.0.1");
        sftp.setPort(0);
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sftp.setPasswordAuthenticator((u, p, s) -> SFTP_USER.equals(u) && SFTP_PASSWORD.equals(p));
        sftp.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(tempRoot));
        sftp.start();

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        try {
            if (sftp != null) sftp.stop(true);
        } catch (IOException ignored) {
        }
        try (Stream<Path> all = Files.walk(tempRoot)) {
            all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    // ---- what tests and the start command use ----

    public String baseUrl() { return webUrl() + "api"; }
    public String webUrl() { return "http://127.0.0.1:" + httpPort() + "/"; }
    public String fileUrlPrefix() { return webUrl() + "files/"; }
    public int httpPort() { return http.getAddress().getPort(); }
    public int sftpPort() { return sftp.getPort(); }
    /** The folder that /files/ serves and that the SFTP root's /data/ftpresource/ is. */
    public Path fileRoot() { return files; }

    /** Whether /api requires the app's sign (on by default). */
    public synchronized Backend checkSign(boolean on) { checkSign = on; return this; }

    /** The site-wide switch that CONFIG_GET set21 reports (comments open). */
    public synchronized void setCommentsOpen(boolean open) { state.commentsOpen = open; }

    /** The last SMS code made for this phone number, or null. */
    public synchronized String lastSmsCode(String phone) { return state.lastSms.get(phone); }

    public synchronized List<Mail> mails() { return List.copyOf(state.mails); }

    /** Ids of published resources and created circles awaiting review, oldest first. */
    public synchronized List<String> pending() { return state.pending(); }

    /** Approves a resource or circle awaiting review; false when there is no such id. */
    public synchronized boolean approve(String id) { return state.review(id, true, ""); }

    /** Refuses a resource or circle with a reason; false when there is no such id. */
    public synchronized boolean refuse(String id, String reason) { return state.review(id, false, reason); }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getRawPath();
            if (path.equals("/api") || path.equals("/api/")) {
                Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (body.length > 0 && type != null && type.startsWith("application/x-www-form-urlencoded"))
                    parseQuery(new String(body, StandardCharsets.ISO_8859_1)).forEach(q::putIfAbsent);
                send(ex, 200, "application/json; charset=utf-8", api(q, cookie(ex, "JSESSIONID")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                Path f = files.resolve(decode(path.substring(7))).normalize();
                if (!f.startsWith(files) || !Files.isRegularFile(f)) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(f.getFileName().toString()), Files.readAllBytes(f));
            } else {
                String html;
                synchronized (this) { html = Start.page(this, path, parseQuery(ex.getRequestURI().getRawQuery())); }
                if (html == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    synchronized String api(Map<String, String> q, String session) {
        JsonObject env = new JsonObject();
        try {
            String name = q.getOrDefault("method", "");
            Method m = methods.get(name);
            if (m == null) throw new Fail("404", "未知接口 (unknown method): " + name);
            if (checkSign && !signOk(q)) throw new Fail("401", "签名错误 (bad sign)");
            Object result = m.call(new Req(this, q, session));
            env.addProperty("code", "200");
            env.add("dataResult", GSON.toJsonTree(result == null ? "" : result));
        } catch (Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("dataResult", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("code", "500");
            env.addProperty("dataResult", "服务器内部错误 (internal error): " + e);
        }
        return GSON.toJson(env);
    }

    private static boolean signOk(Map<String, String> q) {
        String sign = q.get("sign");
        if (sign == null) return false;
        String plain = "method=" + q.get("method") + "timestamp=" + q.getOrDefault("timestamp", "")
                + "format=jsont=androidv=1.0secretKey=YOUR_SECRET_KEY";
        return md5(plain).equalsIgnoreCase(sign);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        return "";
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            case "mp4", "m4v" -> "video/mp4";
            case "3gp" -> "video/3gpp";
            case "flv" -> "video/x-flv";
            case "mp3" -> "audio/mpeg";
            case "amr" -> "audio/amr";
            case "m4a", "aac" -> "audio/mp4";
            case "wav" -> "audio/wav";
            case "txt" -> "text/plain; charset=utf-8";
            default -> "application/octet-stream";
        };
    }

    /** Query parsing: pairs split on &, empty pairs skipped, + and %20 are spaces, bad % kept. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!k.isEmpty()) q.putIfAbsent(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    /** The request line arrives as ISO-8859-1 chars; raw UTF-8 bytes and %XX escapes both decode. */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') out.write(' ');
            else if (c == '%' && hex(s, i + 1) >= 0) {
                out.write(hex(s, i + 1));
                i += 2;
            } else if (c < 256) out.write(c);
            else out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static int hex(String s, int i) {
        if (i + 1 >= s.length()) return -1;
        int hi = Character.digit(s.charAt(i), 16), lo = Character.digit(s.charAt(i + 1), 16);
        return hi < 0 || lo < 0 ? -1 : hi * 16 + lo;
    }

    /** One request: its parameters (the literal "null" the app sends for null counts as empty). */
    public static final class Req {
        final Backend b;
        final State s;
        final Map<String, String> q;
        final String session;

        Req(Backend b, Map<String, String> q, String session) {
            this.b = b;
            this.s = b.state;
            this.q = q;
            this.session = session;
        }

        String p(String k) {
            String v = q.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        String need(String k) {
            String v = p(k);
            if (v.isEmpty()) throw new Fail("400", "缺少参数 (missing parameter) " + k);
            return v;
        }

        State.User user(String k) {
            State.User u = s.users.get(p(k));
            if (u == null) throw new Fail("603", "用户不存在 (no such user)");
            return u;
        }

        int num(String k, int dflt) {
            String v = p(k);
            if (v.isEmpty()) return dflt;
            try {
                int n = Integer.parseInt(v);
                if (n >= 0) return n;
            } catch (NumberFormatException ignored) {
            }
            throw new Fail("400", "参数错误 (bad number) " + k + "=" + v);
        }

        /** The page start..start+limit of a list. */
        <T> List<T> page(List<T> all) {
            int start = num("start", 0), limit = num("limit", 10);
            if (start >= all.size()) return new ArrayList<>();
            return new ArrayList<>(all.subList(start, (int) Math.min(all.size(), (long) start + limit)));
        }

        String province() {
            String p = p("provinceId");
            return p.isEmpty() ? s.defaultProvince : p;
        }
    }
}
