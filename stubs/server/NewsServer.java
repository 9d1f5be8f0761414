// Stand-in for the news backend: serves the app's API (envelope, paging, comments, favourites, users)
// from data.json beside it and keeps what the app writes in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class NewsServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    static final String[] INFO_KEYS = {"id", "title", "desc", "pics", "reltime", "repcount", "pageview", "playcount",
            "duration", "sourceurl", "shareurl", "targeturl", "model", "flag", "style", "colid", "rechid", "turnoff"};
    static final String[] COMMENT_KEYS = {"id", "infoid", "uname", "uicon", "loc", "content", "reltime", "digg",
            "title", "model", "url", "quotelist"};

    static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its parameters (query, form or text parts), file parts and the caller. */
    class Req {
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> fileTypes = new HashMap<>();
        String base, token = "";
        Map<String, Object> user;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        String owner() {
            return user != null ? "u:" + user.get("uid") : "t:" + (s("tid").isEmpty() ? s("hd_tid") : s("tid"));
        }
    }

    private HttpServer http;
    private Path dir;
    private int pageSize;
    private Map<String, Object> data;
    private List<Map<String, Object>> items = new ArrayList<>(), comments = new ArrayList<>(),
            favourites = new ArrayList<>(), feedback = new ArrayList<>(), users = new ArrayList<>();
    private Map<Long, Map<String, Object>> itemById = new HashMap<>();
    private Map<String, Object> tokens = new HashMap<>(), openids = new HashMap<>(), pushIds = new HashMap<>();
    private Map<Long, Integer> shares = new HashMap<>();
    private Map<Long, Set<String>> articleLikes = new HashMap<>();
    private Map<String, Set<String>> commentLikes = new HashMap<>(), unsubscribed = new HashMap<>();
    private Map<String, Integer> searches = new LinkedHashMap<>();
    private Map<String, byte[]> uploads = new HashMap<>();
    private long nextId;
    private Map<String, Long> failing = new HashMap<>();
    private long failDelay;

    public static void main(String[] args) throws Exception {
        NewsServer s = new NewsServer();
        s.start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("News server on " + s.url());
        Thread.currentThread().join();
    }

    /** Loads the data file and listens on 127.0.0.1:port (0 = a free port); returns the port. */
    public synchronized int start(int port, Path dataFile) throws IOException {
        dir = dataFile.toAbsolutePath().getParent();
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, new TypeToken<Map<String, Object>>() {}.getType());
        }
        load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // Read-back for tests.
    public synchronized List<Map<String, Object>> comments() { return copy(comments); }
    public synchronized List<Map<String, Object>> favourites() { return copy(favourites); }
    public synchronized List<Map<String, Object>> feedback() { return copy(feedback); }
    public synchronized List<Map<String, Object>> users() { return copy(users); }
    public synchronized Map<String, Object> pushIds() { return new HashMap<>(pushIds); }
    public synchronized int shares(long infoid) { return shares.getOrDefault(infoid, 0); }
    public synchronized int articleLikes(long infoid) { return articleLikes.getOrDefault(infoid, Collections.emptySet()).size(); }

    /** Tests: until fail(path, 0), calls to path answer with this code (500 and up: that HTTP status). */
    public void fail(String path, long code) {
        fail(path, code, 0);
    }

    /** As fail(path, code); an HTTP status comes delayMs after its request. */
    public synchronized void fail(String path, long code, long delayMs) {
        if (code == 0) failing.remove(path);
        else failing.put(path, code);
        failDelay = delayMs;
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> l) {
        return l.stream().map(LinkedHashMap::new).collect(Collectors.toList());
    }

    // ---- data ----

    private void load() {
        pageSize = (int) num(data.get("pageSize"));
        for (Map<String, Object> it : list(data.get("items"))) items.add(new LinkedHashMap<>(it));
        for (Map<String, Object> g : list(data.get("generate"))) {
            long start = parseTime(str(g.get("start")));
            for (int k = 0; k < num(g.get("count")); k++) {
                Map<String, Object> it = new LinkedHashMap<>(g);
                it.keySet().removeAll(Arrays.asList("count", "start", "minutes"));
                it.put("id", num(g.get("id")) + k);
                it.put("title", String.format(str(g.get("title")), k + 1));
                it.put("body", String.format(str(g.get("body")), k + 1));
                it.put("reltime", time(start - k * 60000L * num(g.get("minutes"))));
                items.add(it);
            }
        }
        items.sort(NEWEST);
        for (Map<String, Object> it : items) itemById.put(num(it.get("id")), it);
        for (Map<String, Object> c : list(data.get("comments"))) {
            Map<String, Object> it = itemById.get(num(c.get("infoid")));
            Map<String, Object> m = comment(num(c.get("id")), it, str(c.get("infoid")), str(c.get("uname")), "",
                    str(c.get("loc")), str(c.get("content")), str(c.get("reltime")), "seed", null);
            m.put("digg", num(c.get("digg")));
            comments.add(m);
        }
        nextId = comments.stream().mapToLong(c -> num(c.get("id"))).max().orElse(0) + 1;
    }

    static final Comparator<Map<String, Object>> NEWEST = (a, b) -> {
        int c = str(b.get("reltime")).compareTo(str(a.get("reltime")));
        return c != 0 ? c : Long.compare(num(b.get("id")), num(a.get("id")));
    };

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return Long.parseLong(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static SimpleDateFormat fmt() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return f;
    }

    static String time(long ms) {
        return fmt().format(new Date(ms));
    }

    static long parseTime(String s) {
        try {
            return fmt().parse(s).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /** Paths in the data ("/img/a.png", "{base}") are made absolute for the caller. */
    static String abs(String base, String s) {
        s = s.replace("{base}", base);
        return s.startsWith("/") ? base + s : s;
    }

    static List<Map<String, Object>> pics(String base, Object o) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (o instanceof List) for (Object p : (List<?>) o) {
            Map<String, Object> m = p instanceof Map ? new LinkedHashMap<>(map(p)) : new LinkedHashMap<>();
            m.put("u", abs(base, p instanceof Map ? str(m.get("u")) : str(p)));
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> item(String id) throws Fail {
        Map<String, Object> it = itemById.get(num(id));
        if (it == null) throw new Fail(3, "内容不存在或已删除");
        return it;
    }

    private long repcount(Object infoid) {
        String id = str(num(infoid));
        return comments.stream().filter(c -> str(c.get("infoid")).equals(id)).count();
    }

    private String pageUrl(Req r, Object id) {
        return r.base + "/intl/article?id=" + num(id);
    }

    private Map<String, Object> info(Req r, Map<String, Object> it) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : INFO_KEYS) if (it.containsKey(k)) m.put(k, it.get(k));
        m.put("title", str(it.get("title")));
        m.put("desc", str(it.get("desc")));
        m.put("pics", pics(r.base, it.get("pics")));
        m.put("repcount", repcount(it.get("id")));
        m.put("pageview", num(it.get("pageview")));
        m.put("shareurl", pageUrl(r, it.get("id")));
        if (it.containsKey("sourceurl")) m.put("sourceurl", abs(r.base, str(it.get("sourceurl"))));
        if (it.containsKey("targeturl")) m.put("targeturl", abs(r.base, str(it.get("targeturl"))));
        return m;
    }

    private List<Map<String, Object>> infos(Req r, List<Map<String, Object>> l) {
        return l.stream().map(it -> info(r, it)).collect(Collectors.toList());
    }

    /** Newest-first paging: nearer+"" is the first page, farther+X follows X, nearer+X precedes it. */
    private <T> List<T> page(List<T> sorted, Function<T, Object> idOf, String id, String cmd) {
        int from = 0, to = Math.min(pageSize, sorted.size());
        if (!id.isEmpty()) {
            int i = 0;
            while (i < sorted.size() && !str(idOf.apply(sorted.get(i))).equals(id)) i++;
            if (i == sorted.size()) {
                i = 0;
                while (i < sorted.size() && num(idOf.apply(sorted.get(i))) >= num(id)) i++;
                if ("farther".equals(cmd)) i--;
            }
            if ("farther".equals(cmd)) {
                from = Math.min(i + 1, sorted.size());
                to = Math.min(from + pageSize, sorted.size());
            } else {
                to = i;
                from = Math.max(0, to - pageSize);
            }
        }
        return new ArrayList<>(sorted.subList(from, to));
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Map<String, Object> cityOf(String code) {
        return list(data.get("cities")).stream().filter(c -> str(c.get("code")).equals(code)).findFirst().orElse(null);
    }

    // ---- comments ----

    private Map<String, Object> comment(long id, Map<String, Object> it, String infoid, String uname, String uicon,
                                        String loc, String content, String reltime, String owner,
                                        Map<String, Object> quoted) {
        Map<String, Object> c = obj("id", id, "infoid", infoid, "uname", uname, "uicon", uicon, "loc", loc,
                "content", content, "reltime", reltime, "digg", 0L,
                "title", it == null ? "" : str(it.get("title")), "model", it == null ? 0L : num(it.get("model")),
                "urlOf", it == null ? 0L : num(it.get("id")), "quotelist", new ArrayList<>(), "owner", owner);
        if (quoted != null) {
            c.put("quotelist", Collections.singletonList(obj("comid", quoted.get("id"), "uname", quoted.get("uname"),
                    "loc", quoted.get("loc"), "content", quoted.get("content"))));
            c.put("quotedOwner", quoted.get("owner"));
        }
        return c;
    }

    private Map<String, Object> out(Req r, Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : COMMENT_KEYS) m.put(k, c.get(k));
        m.put("uicon", abs(r.base, str(c.get("uicon"))));
        m.put("url", pageUrl(r, c.get("urlOf")));
        return m;
    }

    private List<Map<String, Object>> outs(Req r, List<Map<String, Object>> l) {
        return l.stream().map(c -> out(r, c)).collect(Collectors.toList());
    }

    private List<Map<String, Object>> newestComments(java.util.function.Predicate<Map<String, Object>> f) {
        List<Map<String, Object>> l = comments.stream().filter(f).collect(Collectors.toList());
        l.sort((a, b) -> Long.compare(num(b.get("id")), num(a.get("id"))));
        return l;
    }

    private List<Map<String, Object>> repliesTo(String owner) {
        return newestComments(c -> owner.equals(c.get("quotedOwner")) && !owner.equals(c.get("owner")));
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") || path.startsWith("/upload/")) {
                byte[] b = image(path);
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
            } else if (path.equals(str(map(data.get("version")).get("url")))) {
                apk(ex);
            } else if (path.equals("/comm/cropimg")) {
                crop(ex, r);
            } else if (path.startsWith("/intl/")) {
                send(ex, 200, "text/html; charset=UTF-8", page(path, r).getBytes(StandardCharsets.UTF_8));
            } else if (failing.getOrDefault(path, 0L) >= 500) {
                Thread.sleep(failDelay);
                send(ex, failing.get(path).intValue(), "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> env = obj("code", 0L, "msg", "", "ts", System.currentTimeMillis(), "ms", 0L,
                        "token", "", "data", null);
                try {
                    if (failing.containsKey(path)) throw new Fail(failing.get(path).intValue(), "服务器忙");
                    env.put("data", api(path, r));
                } catch (Fail f) {
                    env.put("code", (long) f.code);
                    env.put("msg", f.getMessage());
                    env.put("data", new LinkedHashMap<>());
                }
                env.put("token", r.token);
                env.put("ms", ms(r.owner()));
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The newest version's package: "filesize" bytes made from their offsets, from N on for "Range: bytes=N-". */
    private void apk(HttpExchange ex) throws IOException {
        long size = num(map(data.get("version")).get("filesize"));
        String range = ex.getRequestHeaders().getFirst("Range");
        long from = range == null ? 0 : Math.min(size, Long.parseLong(range.replaceAll("\\D", "")));
        if (range != null) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(range == null ? 200 : 206, from == size ? -1 : size - from);
        try (OutputStream o = ex.getResponseBody()) {
            byte[] b = new byte[8192];
            for (long i = from; i < size; i += b.length) {
                for (int k = 0; k < b.length; k++) b[k] = (byte) (i + k);
                o.write(b, 0, (int) Math.min(b.length, size - i));
            }
        }
    }

    private long ms(String owner) {
        List<Map<String, Object>> l = repliesTo(owner);
        return l.isEmpty() ? 0 : num(l.get(0).get("id"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(r.p, q);
        byte[] body = readAll(ex.getRequestBody());
        String type = str(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) form(r.p, new String(body, StandardCharsets.UTF_8));
        else if (type.startsWith("multipart/form-data")) multipart(r, body, type.substring(type.indexOf("boundary=") + 9));
        String t = r.s("dc").isEmpty() ? r.s("hd_dc") : r.s("dc");
        Object uid = tokens.get(t);
        if (uid != null) {
            r.token = t;
            r.user = users.stream().filter(u -> u.get("uid").equals(uid)).findFirst().orElse(null);
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    private static void form(Map<String, String> p, String s) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = between(head, "name=\"", "\"");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                r.files.put(name, bytes);
                String ct = between(head + "\r\n", "Content-Type: ", "\r\n");
                r.fileTypes.put(name, ct == null ? "" : ct.trim());
            } else r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String between(String s, String a, String b) {
        int i = s.indexOf(a);
        if (i < 0) return null;
        int j = s.indexOf(b, i + a.length());
        return j < 0 ? null : s.substring(i + a.length(), j);
    }

    private byte[] image(String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        if (path.startsWith("/upload/")) return uploads.get(name);
        if (!name.matches("[\\w-]+\\.png")) return null;
        Path f = dir.resolve(name);
        return Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }

    /** Scales and centre-crops an image of this server to w x h as JPEG of quality p; others are redirected. */
    private void crop(HttpExchange ex, Req r) throws IOException {
        String raw = str(ex.getRequestURI().getRawQuery());
        String url = raw.contains("url=") ? raw.substring(raw.indexOf("url=") + 4) : "";
        byte[] src = url.startsWith(r.base + "/") ? image(url.substring(r.base.length())) : null;
        if (src == null) {
            ex.getResponseHeaders().set("Location", url);
            send(ex, 302, "text/plain", new byte[0]);
            return;
        }
        int w = (int) num(r.s("w")), h = (int) num(r.s("h")), q = (int) num(r.s("p"));
        BufferedImage in = ImageIO.read(new ByteArrayInputStream(src));
        if (w <= 0 || h <= 0) {
            w = in.getWidth();
            h = in.getHeight();
        }
        double s = Math.max((double) w / in.getWidth(), (double) h / in.getHeight());
        int sw = (int) Math.ceil(in.getWidth() * s), sh = (int) Math.ceil(in.getHeight() * s);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(in, (w - sw) / 2, (h - sh) / 2, sw, sh, null);
        g.dispose();
        ImageWriter wr = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam prm = wr.getDefaultWriteParam();
        prm.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        prm.setCompressionQuality(Math.max(1, Math.min(100, q <= 0 ? 100 : q)) / 100f);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try (MemoryCacheImageOutputStream io = new MemoryCacheImageOutputStream(o)) {
            wr.setOutput(io);
            wr.write(null, new IIOImage(img, null, null), prm);
        }
        wr.dispose();
        send(ex, 200, "image/jpeg", o.toByteArray());
    }

    private static String esc(Object o) {
        return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String page(String path, Req r) {
        String title, body;
        if (path.equals("/intl/about")) {
            title = "关于";
            body = "<p>" + esc(data.get("about")) + "</p>";
        } else if (path.equals("/intl/modelerror")) {
            title = "暂不支持";
            body = "<p>当前版本暂不支持此内容（类型 " + num(r.s("model")) + "），请升级到最新版本 "
                    + esc(map(data.get("version")).get("version")) + "。</p>";
        } else if (path.equals("/intl/article") && itemById.containsKey(num(r.s("id")))) {
            Map<String, Object> it = itemById.get(num(r.s("id")));
            title = str(it.get("title"));
            StringBuilder b = new StringBuilder("<p>" + esc(it.get("source")) + " " + esc(it.get("reltime")) + "</p>");
            for (Map<String, Object> p : pics(r.base, it.get("pics"))) b.append("<img src=\"").append(esc(p.get("u"))).append("\">");
            body = b + "<div class=\"content\">" + abs(r.base, str(it.get("body"))) + "</div>";
        } else {
            title = "页面不存在";
            body = "<p>页面不存在。</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    // ---- API ----

    private Object api(String path, Req r) throws Fail {
        switch (path) {
            case "/news/chnl": {
                Set<String> off = unsubscribed.getOrDefault(r.owner(), Collections.emptySet());
                Map<String, Object> city = cityOf(r.s("hd_cc"));
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> c : list(data.get("channels"))) {
                    if (off.contains(str(num(c.get("id"))))) continue;
                    Map<String, Object> m = obj("id", c.get("id"), "title", c.get("title"), "model", str(c.get("model")),
                            "isloc", Boolean.TRUE.equals(c.get("isloc")));
                    if (Boolean.TRUE.equals(c.get("isloc")) && city != null) m.put("title", city.get("name"));
                    l.add(m);
                }
                return obj("list", l);
            }
            case "/news/list": {
                String cate = str(num(r.s("cateid")));
                boolean loc = r.s("isloc").equals("1");
                List<Map<String, Object>> l = items.stream().filter(it -> it.containsKey("cate") && str(num(it.get("cate"))).equals(cate)
                        && (!loc || str(it.get("city")).equals(r.s("hd_cc")))).collect(Collectors.toList());
                return obj("list", infos(r, page(l, it -> it.get("id"), r.s("id"), r.s("cmd"))));
            }
            case "/news/focus": {
                String cate = str(num(r.s("cateid")));
                return obj("focus", infos(r, items.stream().filter(it -> Boolean.TRUE.equals(it.get("focus"))
                        && it.containsKey("cate") && str(num(it.get("cate"))).equals(cate)).collect(Collectors.toList())));
            }
            case "/news/hot": {
                List<String> l = searches.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                        .map(Map.Entry::getKey).collect(Collectors.toList());
                for (Object w : (List<?>) data.get("hot")) if (!l.contains(str(w))) l.add(str(w));
                return obj("list", l.subList(0, Math.min(10, l.size())));
            }
            case "/news/search": {
                String w = r.s("word").trim().toLowerCase();
                if (w.isEmpty()) throw new Fail(1, "请输入关键字");
                if (r.s("id").isEmpty()) searches.merge(r.s("word").trim(), 1, Integer::sum);
                List<Map<String, Object>> l = items.stream().filter(it -> it.containsKey("cate")
                        && (str(it.get("title")) + "\n" + str(it.get("desc"))).toLowerCase().contains(w))
                        .collect(Collectors.toList());
                return obj("list", infos(r, page(l, it -> it.get("id"), r.s("id"), r.s("cmd"))));
            }
            case "/news/sp": {
                Map<String, Object> it = item(r.s("id"));
                Map<String, Object> sp = list(data.get("specials")).stream()
                        .filter(s -> num(s.get("id")) == num(it.get("id"))).findFirst().orElse(null);
                if (sp == null) throw new Fail(3, "专题不存在");
                return obj("data", obj("id", it.get("id"), "title", str(it.get("title")), "summary", str(sp.get("summary")),
                        "pics", pics(r.base, sp.get("pics")), "columns", sp.get("columns"),
                        "list", infos(r, items.stream().filter(x -> num(x.get("sp")) == num(it.get("id")))
                                .collect(Collectors.toList()))));
            }
            case "/news/getarticle": {
                Map<String, Object> it = item(r.s("id"));
                it.put("pageview", num(it.get("pageview")) + 1);
                String model = str(num(it.get("model")));
                Map<String, Object> d = obj("id", str(num(it.get("id"))), "title", str(it.get("title")),
                        "desc", str(it.get("desc")), "source", str(it.get("source")), "reltime", str(it.get("reltime")),
                        "body", abs(r.base, str(it.get("body"))), "repcount", str(repcount(it.get("id"))),
                        "model", it.containsKey("datamodel") ? str(it.get("datamodel")) : model);
                return obj("data", obj("id", str(num(it.get("id"))), "title", str(it.get("title")), "desc", str(it.get("desc")),
                        "url", pageUrl(r, it.get("id")), "shareurl", pageUrl(r, it.get("id")),
                        "pics", pics(r.base, it.get("pics")), "repcount", repcount(it.get("id")),
                        "turnoff", num(it.get("turnoff")),
                        "tmpl", abs(r.base, str(map(data.get("templates")).get(model))), "data", d));
            }
            case "/news/getvideo": {
                Map<String, Object> it = item(r.s("id"));
                it.put("playcount", num(it.get("playcount")) + 1);
                Map<String, Object> v = info(r, it);
                v.keySet().retainAll(Arrays.asList("id", "title", "pics", "repcount", "duration", "sourceurl", "shareurl",
                        "desc", "turnoff"));
                v.put("recommendation", it.get("rec"));
                return obj("data", v);
            }
            case "/news/getactivity": {
                Map<String, Object> a = list(data.get("activities")).stream()
                        .filter(x -> str(num(x.get("id"))).equals(r.s("id"))).findFirst().orElse(null);
                if (a == null) throw new Fail(3, "活动不存在");
                Map<String, Object> m = new LinkedHashMap<>(a);
                m.put("pics", pics(r.base, a.get("pics")));
                return obj("data", m);
            }
            case "/news/ph": {
                Map<String, Object> it = item(r.s("id"));
                it.put("pageview", num(it.get("pageview")) + 1);
                return obj("data", obj("id", it.get("id"), "title", str(it.get("title")), "desc", str(it.get("desc")),
                        "shareurl", pageUrl(r, it.get("id")), "repcount", repcount(it.get("id")),
                        "turnoff", num(it.get("turnoff")),
                        "pics", pics(r.base, it.containsKey("photos") ? it.get("photos") : it.get("pics"))));
            }
            case "/news/ad":
                return obj("ad", data.get("ad") == null ? null : info(r, map(data.get("ad"))));
            case "/news/fav": {
                Map<String, Object> it = item(r.s("id"));
                String owner = r.owner();
                Map<String, Object> f = favourites.stream().filter(x -> owner.equals(x.get("owner"))
                        && num(x.get("infoid")) == num(it.get("id"))).findFirst().orElse(null);
                if (r.s("option").equals("1") && f == null)
                    favourites.add(obj("favid", (long) favourites.stream().mapToLong(x -> num(x.get("favid"))).max().orElse(0) + 1,
                            "owner", owner, "infoid", it.get("id"), "date", time(System.currentTimeMillis())));
                else if (r.s("option").equals("0") && f != null) favourites.remove(f);
                return obj();
            }
            case "/news/digg": {
                Map<String, Object> it = item(r.s("id"));
                Set<String> s = articleLikes.computeIfAbsent(num(it.get("id")), k -> new HashSet<>());
                if (r.s("option").equals("1")) s.add(r.owner());
                else s.remove(r.owner());
                return obj();
            }
            case "/news/share": {
                Map<String, Object> it = item(r.s("infoid"));
                shares.merge(num(it.get("id")), 1, Integer::sum);
                return obj();
            }
            case "/news/substa": {
                Map<String, Object> c = list(data.get("channels")).stream()
                        .filter(x -> str(num(x.get("id"))).equals(r.s("id"))).findFirst().orElse(null);
                if (c == null) throw new Fail(3, "频道不存在");
                boolean off = unsubscribed.getOrDefault(r.owner(), Collections.emptySet()).contains(r.s("id"));
                return obj("status", off ? 0L : 1L, "title", c.get("title"));
            }
            case "/news/unsubchnl": {
                Set<String> s = unsubscribed.computeIfAbsent(r.owner(), k -> new HashSet<>());
                for (String id : r.s("chnllist").split(",")) if (!id.trim().isEmpty()) s.add(str(num(id)));
                return obj();
            }
            case "/news/citylist": {
                List<Map<String, Object>> l = new ArrayList<>(list(data.get("cities")));
                l.sort(Comparator.comparing(c -> {
                    String i = str(c.get("initial"));
                    return i.equals("@") ? " " : i.equals("#") ? "~" : i;
                }));
                return obj("list", l);
            }
            case "/head/get": {
                Map<String, Object> c = list(data.get("clues")).stream()
                        .filter(x -> str(num(x.get("id"))).equals(str(num(r.s("id"))))).findFirst().orElse(null);
                if (c == null) throw new Fail(3, "线索不存在");
                return obj("clue", clue(r, c));
            }
            case "/head/search": {
                String w = r.s("word").toLowerCase();
                List<Map<String, Object>> l = list(data.get("clues")).stream()
                        .filter(c -> str(c.get("content")).toLowerCase().contains(w)).collect(Collectors.toList());
                return obj("list", page(l, c -> c.get("id"), r.s("id"), r.s("cmd")).stream().map(c -> clue(r, c))
                        .collect(Collectors.toList()));
            }
            case "/comm/top": {
                List<Map<String, Object>> l = newestComments(c -> str(c.get("infoid")).equals(r.s("infoid"))
                        && num(c.get("digg")) > 0);
                l.sort((a, b) -> Long.compare(num(b.get("digg")), num(a.get("digg"))));
                return obj("list", outs(r, l.subList(0, Math.min(5, l.size()))));
            }
            case "/common/latest":
                return obj("list", outs(r, page(newestComments(c -> str(c.get("infoid")).equals(r.s("infoid"))),
                        c -> c.get("id"), r.s("id"), r.s("cmd"))));
            case "/common/reply": {
                String content = r.s("content").trim();
                if (content.isEmpty()) throw new Fail(1, "请输入评论内容");
                Map<String, Object> it = item(r.s("id"));
                if (num(it.get("turnoff")) == 1) throw new Fail(1, "该内容已关闭评论");
                Map<String, Object> quoted = null;
                if (!r.s("cid").isEmpty()) {
                    quoted = comments.stream().filter(c -> str(c.get("id")).equals(r.s("cid"))).findFirst().orElse(null);
                    if (quoted == null) throw new Fail(3, "回复的评论不存在");
                }
                Map<String, Object> city = cityOf(r.s("hd_cc"));
                String loc = !r.s("hd_loc").isEmpty() ? r.s("hd_loc") : city != null ? str(city.get("name")) : "";
                Map<String, Object> c = comment(nextId++, it, r.s("id"),
                        r.user != null ? str(r.user.get("uname")) : "网友", r.user != null ? str(r.user.get("uphoto")) : "",
                        loc, content, time(System.currentTimeMillis()), r.owner(), quoted);
                comments.add(c);
                return obj("comment", out(r, c));
            }
            case "/common/digg": {
                Map<String, Object> c = comments.stream().filter(x -> str(x.get("id")).equals(r.s("id"))).findFirst().orElse(null);
                if (c == null) throw new Fail(3, "评论不存在");
                if (!commentLikes.computeIfAbsent(r.s("id"), k -> new HashSet<>()).add(r.owner()))
                    throw new Fail(1, "您已经赞过了");
                c.put("digg", num(c.get("digg")) + 1);
                return obj();
            }
            case "/comm/load": {
                String route = "/" + r.s("method").replace('.', '/');
                if (r.s("method").isEmpty() || route.equals(path)) throw new Fail(1, "未知方法");
                Map<String, Object> paras = r.s("paras").isEmpty() ? null : GSON.fromJson(r.s("paras"),
                        new TypeToken<Map<String, Object>>() {}.getType());
                Req sub = new Req();
                sub.base = r.base;
                sub.token = r.token;
                sub.user = r.user;
                sub.p.putAll(r.p);
                sub.p.keySet().removeAll(Arrays.asList("method", "paras"));
                if (paras != null) paras.forEach((k, v) -> sub.p.put(k, v instanceof String ? (String) v : GSON.toJson(v)));
                return api(route, sub);
            }
            case "/sys/checkupdate": {
                Map<String, Object> v = map(data.get("version"));
                long mine = num(r.s("v").isEmpty() ? r.s("hd_v") : r.s("v"));
                return mine >= num(v.get("code")) ? obj() : obj("list", obj("version", v.get("version"),
                        "url", abs(r.base, str(v.get("url"))), "content", v.get("content"), "force", num(v.get("force")),
                        "filesize", num(v.get("filesize"))));
            }
            case "/user/favlist": {
                String owner = r.owner();
                List<Map<String, Object>> l = favourites.stream().filter(f -> owner.equals(f.get("owner")))
                        .sorted((a, b) -> Long.compare(num(b.get("favid")), num(a.get("favid")))).collect(Collectors.toList());
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> f : page(l, f -> f.get("favid"), r.s("id"), r.s("cmd"))) {
                    Map<String, Object> m = info(r, itemById.get(num(f.get("infoid"))));
                    m.keySet().retainAll(Arrays.asList("title", "pics", "desc", "reltime", "repcount", "flag", "style", "colid"));
                    m.put("model", str(num(itemById.get(num(f.get("infoid"))).get("model"))));
                    m.put("favid", f.get("favid"));
                    m.put("infoid", f.get("infoid"));
                    m.put("date", f.get("date"));
                    out.add(m);
                }
                return obj("list", out);
            }
            case "/user/delfav": {
                String owner = r.owner();
                if (!favourites.removeIf(f -> owner.equals(f.get("owner")) && str(f.get("favid")).equals(r.s("id"))))
                    throw new Fail(3, "收藏不存在");
                return obj();
            }
            case "/user/comlist": {
                String owner = r.owner();
                return obj("list", outs(r, page(newestComments(c -> owner.equals(c.get("owner"))), c -> c.get("id"),
                        r.s("id"), r.s("cmd"))));
            }
            case "/user/recomlist":
                return obj("list", outs(r, page(repliesTo(r.owner()), c -> c.get("id"), r.s("id"), r.s("cmd"))));
            case "/user/msglist": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> c : page(repliesTo(r.owner()), c -> c.get("id"), r.s("id"), r.s("cmd")))
                    l.add(obj("id", str(c.get("id")), "title", c.get("title"), "content", c.get("content"),
                            "reltime", c.get("reltime"), "model", 11L, "args", obj("id", num(c.get("infoid")),
                                    "url", pageUrl(r, c.get("urlOf")), "repcount", repcount(c.get("infoid")))));
                return obj("list", l);
            }
            case "/user/suggest": {
                if (r.s("content").trim().isEmpty()) throw new Fail(1, "请输入反馈内容");
                if (r.s("content").length() > 255) throw new Fail(1, "最多输入255个字");
                feedback.add(obj("owner", r.owner(), "content", r.s("content"), "time", time(System.currentTimeMillis())));
                return obj();
            }
            case "/user/seticon": {
                if (r.user == null) throw new Fail(2, "请先登录");
                byte[] b = r.files.get("_icon");
                if (b == null || b.length == 0) throw new Fail(1, "请选择图片");
                String name = "icon" + (uploads.size() + 1) + (r.fileTypes.get("_icon").contains("png") ? ".png" : ".jpg");
                uploads.put(name, b);
                r.user.put("uphoto", r.base + "/upload/" + name);
                return obj();
            }
            case "/user/openid_login": {
                String key = openidKey(r);
                Object uid = openids.get(key);
                Map<String, Object> u;
                if (uid == null) {
                    u = obj("uid", "" + (users.size() + 1), "uname", r.s("screen_name"), "mobile", "",
                            "uphoto", r.s("profile_image_url"), "platform", num(r.s("platform")), "coin", 0L);
                    users.add(u);
                    openids.put(key, u.get("uid"));
                } else u = users.stream().filter(x -> x.get("uid").equals(uid)).findFirst().get();
                r.token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(r.token, u.get("uid"));
                r.user = u;
                return obj("userinfo", u);
            }
            case "/user/setopenuid": {
                if (r.user == null) throw new Fail(2, "请先登录");
                String key = openidKey(r);
                Object uid = openids.get(key);
                if (uid != null && !uid.equals(r.user.get("uid"))) throw new Fail(1, "该账号已绑定其他用户");
                openids.put(key, r.user.get("uid"));
                return obj();
            }
            case "/user/regpushid": {
                if (r.s("id").isEmpty()) throw new Fail(1, "缺少推送id");
                pushIds.put(r.owner(), r.s("id"));
                return obj();
            }
            default:
                throw new Fail(3, "接口不存在: " + path);
        }
    }

    private static String openidKey(Req r) throws Fail {
        long p = num(r.s("platform"));
        if (p < 1 || p > 3 || r.s("uid").isEmpty()) throw new Fail(1, "参数错误");
        return p + ":" + r.s("uid");
    }

    private static Map<String, Object> clue(Req r, Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>(c);
        m.put("pics", pics(r.base, c.get("pics")));
        return m;
    }
}
