// Backend stand-in: the shop's API server (every *.example host and api.weixin.qq.com) for tests and the start command.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Backend stand-in. Serves {@code /index.php/api/<Controller>/<action>} (form fields, urlencoded or
 * multipart) with {"code","msg","data"} answers, the WeChat sign-in API and placeholder PNGs, on
 * 127.0.0.1 ports {@code stub.http.port} (80) and {@code stub.https.port} (443). Catalogue from
 * {@code seed.json} beside it ({@code stub.backend.dir}, default stubs/backend); users, carts and
 * orders in memory. SMS codes go to the log and {@link #lastSmsCode}; only {@link #markPaid} pays.
 */
public class Server {
    private static final String KEY = "stub.backend.instance";
    private static Server running;

    /**
     * Starts the stand-in once per JVM and returns it. A copy of this class loaded by another class
     * loader (a test sandbox) gets a handle that forwards the public methods to the running one.
     */
    public static synchronized Server start() {
        if (running == null) {
            synchronized (System.class) {
                Object other = System.getProperties().get(KEY);
                try {
                    if (other == null) {
                        Server s = new Server();
                        s.listen();
                        System.getProperties().put(KEY, s);
                        other = s;
                    }
                    running = other instanceof Server ? (Server) other : new Server(other);
                } catch (Exception e) {
                    throw new IllegalStateException("backend stand-in failed to start", e);
                }
            }
        }
        return running;
    }

    final Object delegate;

    Server(Object delegate) {
        this.delegate = delegate;
        dir = null;
        seed = null;
    }

    Object call(String name, Object... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            return delegate.getClass().getMethod(name, types).invoke(delegate, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    interface Route {
        Object run(Req r) throws Exception;
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: form fields, uploaded files and the answer's message. */
    static class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String msg = "成功";

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final int PAGE = 10;
    final File dir;
    final JSONObject seed;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, JSONObject> tokens = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final List<String> cleartext = new ArrayList<>();
    final Map<String, String> wxTokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<JSONObject> uploadList = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> comments = new ArrayList<>();
    final List<JSONObject> equityAddresses = new ArrayList<>();
    final SecureRandom rnd = new SecureRandom();
    int seq = 1;
    int httpPort, httpsPort;

    Server() throws Exception {
        delegate = null;
        dir = findDir();
        seed = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
        for (Object c : seed.getJSONArray("comments")) {
            JSONObject cm = (JSONObject) c;
            cm.put("id", seq++);
            comments.add(cm);
        }
        routes();
    }

    static File findDir() {
        String prop = System.getProperty("stub.backend.dir");
        if (prop != null) {
            return new File(prop);
        }
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/backend");
            if (new File(f, "seed.json").exists()) {
                return f;
            }
        }
        return new File("stubs/backend");
    }

    void listen() throws Exception {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, Integer.getInteger("stub.http.port", 80)), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, Integer.getInteger("stub.https.port", 443)), 0);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pass = "stubpass".toCharArray();
        try (InputStream in = new FileInputStream(new File(dir, "stub.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newFixedThreadPool(6, r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        httpPort = http.getAddress().getPort();
        httpsPort = https.getAddress().getPort();
        log("listening on 127.0.0.1:" + httpPort + " (http) and :" + httpsPort + " (https), seed " + dir);
    }

    public int httpPort() {
        return delegate != null ? (Integer) call("httpPort") : httpPort;
    }

    public int httpsPort() {
        return delegate != null ? (Integer) call("httpsPort") : httpsPort;
    }

    // ---------------------------------------------------------------- public test API

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        if (delegate != null) {
            return (String) call("lastSmsCode", phone);
        }
        return sms.get(phone);
    }

    /** The payment service's word that an order is paid: unpaid (0) orders move on, coins are credited. */
    public synchronized boolean markPaid(String orderSn) {
        if (delegate != null) {
            return (Boolean) call("markPaid", orderSn);
        }
        JSONObject o = orderBySn(orderSn);
        if (o == null || o.getIntValue("order_status") != 0) {
            return false;
        }
        o.put("order_status", o.getIntValue("goods_type") == 0 ? 6 : 1);
        JSONObject u = userById(o.getIntValue("user_id"));
        u.put("hd_coin", u.getIntValue("hd_coin") + (int) o.getDoubleValue("total_price"));
        u.getJSONArray("hd_log").add(0, o("title", "订单 " + orderSn + " " + date(now(), "yyyy-MM-dd HH:mm"), "number", "+" + (int) o.getDoubleValue("total_price")));
        log("order " + orderSn + " paid");
        return true;
    }

    /** The store's word that a booked service is done: an order waiting for service (1) waits for a comment. */
    public synchronized boolean markServed(String orderSn) {
        if (delegate != null) {
            return (Boolean) call("markServed", orderSn);
        }
        JSONObject o = orderBySn(orderSn);
        if (o == null || o.getIntValue("order_status") != 1) {
            return false;
        }
        o.put("order_status", 2);
        return true;
    }

    /** The membership service's word that this user is a member: 9.5 discount, free washes, one gift. */
    public synchronized boolean makeVip(String phone) {
        if (delegate != null) {
            return (Boolean) call("makeVip", phone);
        }
        JSONObject u = users.get(phone);
        if (u == null) {
            return false;
        }
        u.put("is_vip", 1);
        u.put("free_wash", 4);
        u.put("gift", 1);
        return true;
    }

    /** Paths that got a token or a password over plain http, oldest first. */
    @SuppressWarnings("unchecked")
    public synchronized List<String> cleartext() {
        if (delegate != null) {
            return (List<String>) call("cleartext");
        }
        return new ArrayList<>(cleartext);
    }

    /** Order numbers of the user with this phone, newest first. */
    @SuppressWarnings("unchecked")
    public synchronized List<String> orderSns(String phone) {
        if (delegate != null) {
            return (List<String>) call("orderSns", phone);
        }
        List<String> l = new ArrayList<>();
        JSONObject u = users.get(phone);
        for (int i = orders.size() - 1; i >= 0 && u != null; i--) {
            if (orders.get(i).getIntValue("user_id") == u.getIntValue("id")) {
                l.add(orders.get(i).getString("order_sn"));
            }
        }
        return l;
    }

    // ---------------------------------------------------------------- transport

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            Req r = new Req();
            form(ex.getRequestURI().getRawQuery(), r);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), r);
            }
            String lower = path.toLowerCase();
            if (lower.matches(".*\\.(png|jpg|jpeg|gif)$")) {
                byte[] b;
                synchronized (this) {
                    b = uploads.get(path);
                }
                send(ex, 200, "image/png", b != null ? b : png(path));
                return;
            }
            if (lower.startsWith("/sns/")) {
                String out;
                synchronized (this) {
                    out = JSON.toJSONString(weixin(lower, r), SerializerFeature.DisableCircularReferenceDetect);
                }
                log(ex.getRequestMethod() + " " + host + path + " " + r.p + " -> " + out);
                send(ex, 200, "application/json;charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
                return;
            }
            int at = lower.indexOf("/index.php/api/");
            String key = at < 0 ? lower : lower.substring(at + 15).replaceAll("/+$", "");
            if ("share/download".equals(key)) {
                send(ex, 200, "text/html;charset=utf-8", "<html><body><h3>海豆养车</h3><p>扫码下载海豆养车App</p></body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!(ex instanceof HttpsExchange) && (r.p.containsKey("token") || r.p.containsKey("_token") || r.p.containsKey("password"))) {
                synchronized (this) {
                    cleartext.add(key);
                }
            }
            Route route = routes.get(key);
            JSONObject ans = new JSONObject(true);
            if (route == null) {
                log(ex.getRequestMethod() + " " + host + path + " -> 404");
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                Object data;
                synchronized (this) {
                    data = route.run(r);
                }
                ans.put("code", "1");
                ans.put("msg", r.msg);
                ans.put("data", data == null ? "" : data);
            } catch (Fail f) {
                ans.put("code", f.code);
                ans.put("msg", f.getMessage());
                ans.put("data", "");
            }
            String out = JSON.toJSONString(ans, SerializerFeature.DisableCircularReferenceDetect);
            Map<String, String> shown = new LinkedHashMap<>(r.p);
            r.files.forEach((k, v) -> shown.put(k, "<file " + v.length + " bytes>"));
            log(ex.getRequestMethod() + " " + host + path + " " + shown + " -> " + ans.getString("code") + " "
                    + ans.getString("msg") + " " + (out.length() > 300 ? out.substring(0, 300) + "…" : out));
            send(ex, 200, "application/json;charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static void form(String q, Req r) throws Exception {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                r.p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            } else if (!kv.isEmpty()) {
                r.p.put(URLDecoder.decode(kv, "UTF-8"), "");
            }
        }
    }

    static void multipart(byte[] b, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(b, sep, start);
            if (next < 0 || start >= b.length) {
                break;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (name != null && file != null) {
                r.files.put(name, content);
                r.fileNames.put(name, file);
            } else if (name != null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static String attr(String head, String a) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] b, byte[] n, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) {
                if (b[i + j] != n[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A solid-colour placeholder PNG, its colour picked from the path. */
    static byte[] png(String path) throws Exception {
        int w = 240, h = 160, c = path.hashCode();
        int red = 90 + (c & 0x7f), green = 90 + ((c >> 8) & 0x7f), blue = 90 + ((c >> 16) & 0x7f);
        byte[] raw = new byte[h * (w * 3 + 1)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (w * 3 + 1) + 1 + x * 3;
                raw[o] = (byte) red;
                raw[o + 1] = (byte) green;
                raw[o + 2] = (byte) blue;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1]);
        }
        return j;
    }

    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject j = new JSONObject(true);
        for (String k : keys) {
            j.put(k, src.get(k));
        }
        return j;
    }

    List<JSONObject> list(String key) {
        List<JSONObject> l = new ArrayList<>();
        for (Object x : seed.getJSONArray(key)) {
            l.add((JSONObject) x);
        }
        return l;
    }

    static List<JSONObject> items(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        if (a != null) {
            for (Object x : a) {
                l.add((JSONObject) x);
            }
        }
        return l;
    }

    JSONObject find(String key, String idKey, int id) {
        for (JSONObject j : list(key)) {
            if (j.getIntValue(idKey) == id) {
                return j;
            }
        }
        return null;
    }

    JSONObject need(String key, String idKey, int id, String what) {
        JSONObject j = find(key, idKey, id);
        if (j == null) {
            throw new Fail("0", what + "不存在");
        }
        return j;
    }

    static Fail fail(String msg) {
        return new Fail("0", msg);
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    static long now() {
        return java.time.Instant.now().getEpochSecond();
    }

    static String date(long secs, String fmt) {
        return new SimpleDateFormat(fmt).format(new Date(secs * 1000));
    }

    static <T> List<T> page(List<T> l, Req r) {
        int p = Math.max(1, r.i("page", 1));
        int from = Math.min(l.size(), (p - 1) * PAGE);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE)));
    }

    static List<Integer> ids(String s) {
        List<Integer> l = new ArrayList<>();
        for (String x : s.split(",")) {
            try {
                l.add(Integer.parseInt(x.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return l;
    }

    String random(int len, String chars) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) {
            b.append(chars.charAt(rnd.nextInt(chars.length())));
        }
        return b.toString();
    }

    /** The signed-in user from _token (or token); code 5 when it is missing or unknown. */
    JSONObject user(Req r) {
        JSONObject u = optUser(r);
        if (u == null) {
            throw new Fail("5", "登录已失效，请重新登录");
        }
        return u;
    }

    JSONObject optUser(Req r) {
        String t = r.s("_token").isEmpty() ? r.s("token") : r.s("_token");
        return tokens.get(t);
    }

    JSONObject userById(int id) {
        for (JSONObject u : users.values()) {
            if (u.getIntValue("id") == id) {
                return u;
            }
        }
        return null;
    }

    String login(JSONObject u) {
        String t = random(32, "0123456789abcdef");
        tokens.put(t, u);
        return t;
    }

    JSONObject loginAnswer(JSONObject u) {
        return o("token", login(u), "code", u.getString("code"));
    }

    void checkSms(String phone, String code) {
        String want = sms.get(phone);
        if (code.isEmpty()) {
            throw fail("请输入验证码");
        }
        if (want == null) {
            throw fail("请先获取验证码");
        }
        if (!want.equals(code)) {
            throw fail("验证码错误");
        }
        sms.remove(phone);
    }

    JSONObject newUser(String phone, String password, String referrer) {
        JSONObject u = o("id", seq++, "phone", phone, "password", password, "user_name", "海豆用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "name", "", "header", "", "sex", 0, "hd_coin", 0, "code", random(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"),
                "referrer", referrer, "unionid", "", "qq_openid", "", "is_vip", 0, "free_wash", 0, "gift", 0,
                "cars", new JSONArray(), "addresses", new JSONArray(), "cart", new JSONArray(), "coupons", new JSONArray(), "hd_log", new JSONArray());
        for (JSONObject c : list("coupons")) {
            u.getJSONArray("coupons").add(o("id", seq++, "name", c.getString("name"), "cost", c.getString("cost"), "full", c.getIntValue("full"),
                    "start_time", now() - Math.max(0, -c.getIntValue("days")) * 30 * 86400L, "end_time", now() + c.getIntValue("days") * 86400L, "used", 0));
        }
        users.put(phone, u);
        return u;
    }

    /** "lng,lat" of the caller, or null. */
    static double[] to(Req r) {
        String[] p = r.s("to").split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double dist(JSONObject store, double[] to) {
        if (to == null) {
            return 0;
        }
        double la1 = Math.toRadians(to[1]), la2 = Math.toRadians(store.getDoubleValue("latitude"));
        double dl = Math.toRadians(store.getDoubleValue("longitude") - to[0]);
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static String km(JSONObject store, double[] to) {
        if (to == null) {
            return "";
        }
        double d = dist(store, to);
        return d < 1 ? Math.round(d * 1000) + "m" : String.format("%.1fkm", d);
    }

    JSONObject store(int id) {
        return find("stores", "store_id", id);
    }

    List<String> tagNames(JSONObject store) {
        List<String> l = new ArrayList<>();
        for (JSONObject t : list("service_tags")) {
            if (store.getJSONArray("tags").contains(t.getIntValue("id"))) {
                l.add(t.getString("type_name"));
            }
        }
        return l;
    }

    JSONObject shop(JSONObject s, double[] to) {
        JSONObject j = pick(s, "store_id", "s_name", "s_address", "s_img", "s_level", "s_tag", "grade", "count", "longitude", "latitude", "phone");
        j.put("id", s.get("store_id"));
        j.put("km", km(s, to));
        j.put("s_service_tag", tagNames(s));
        List<String> types = new ArrayList<>();
        for (JSONObject t : list("store_types")) {
            if (s.getJSONArray("types").contains(t.getIntValue("id"))) {
                types.add(t.getString("type_name"));
            }
        }
        j.put("s_service_type", String.join(",", types));
        return j;
    }

    /** A store is in an area given as a district, city or province id (0 or less: anywhere). */
    static boolean inArea(JSONObject s, int area) {
        int a = s.getIntValue("area_id");
        return area <= 0 || a == area || a / 100 * 100 == area || a / 10000 * 10000 == area;
    }

    /** Sorts stores or services (anything with a store_id): 2 by rating, 3 by sales, else by distance. */
    void sortStores(List<JSONObject> l, int sort, double[] to) {
        if (sort == 2) {
            l.sort(Comparator.comparingDouble(s -> -store(s.getIntValue("store_id")).getDoubleValue("grade")));
        } else if (sort == 3) {
            l.sort(Comparator.comparingInt(s -> -s.getIntValue(s.containsKey("sold") ? "sold" : "count")));
        } else {
            l.sort(Comparator.comparingDouble(s -> dist(store(s.getIntValue("store_id")), to)));
        }
    }

    JSONObject city(String name) {
        String n = name.replace("市", "");
        JSONObject def = null;
        for (JSONObject p : list("areas")) {
            for (JSONObject c : items(p.getJSONArray("children"))) {
                if (!n.isEmpty() && c.getString("areaName").replace("市", "").equals(n)) {
                    return c;
                }
                if (c.getString("areaName").equals(seed.getString("default_city"))) {
                    def = c;
                }
            }
        }
        return def;
    }

    JSONArray cityAreas(String name) {
        JSONObject c = city(name);
        JSONArray a = new JSONArray();
        a.add(o("areaId", c.getIntValue("id"), "areaName", "全城"));
        for (JSONObject d : items(c.getJSONArray("children"))) {
            a.add(o("areaId", d.getIntValue("id"), "areaName", d.getString("areaName")));
        }
        return a;
    }

    String areaName(int id) {
        for (JSONObject p : list("areas")) {
            if (p.getIntValue("id") == id) {
                return p.getString("areaName");
            }
            for (JSONObject c : items(p.getJSONArray("children"))) {
                if (c.getIntValue("id") == id) {
                    return c.getString("areaName");
                }
                for (JSONObject d : items(c.getJSONArray("children"))) {
                    if (d.getIntValue("id") == id) {
                        return d.getString("areaName");
                    }
                }
            }
        }
        return null;
    }

    static JSONArray banner(JSONArray images) {
        JSONArray a = new JSONArray();
        for (Object i : images) {
            a.add(o("path", i, "store_img", i));
        }
        return a;
    }

    JSONObject defaultCar(JSONObject u) {
        for (JSONObject c : items(u.getJSONArray("cars"))) {
            if (c.getIntValue("is_default") == 1) {
                return c;
            }
        }
        return null;
    }

    JSONObject needCar(JSONObject u) {
        JSONObject c = defaultCar(u);
        if (c == null) {
            throw new Fail("2", "请先添加并选择您的爱车");
        }
        return c;
    }

    static String carName(JSONObject c) {
        return (c.getString("car_brand") + " " + c.getString("info")).trim();
    }

    String vipDiscount(JSONObject u) {
        return u.getIntValue("is_vip") == 1 ? "0.95" : "1";
    }

    int couponStatus(JSONObject c) {
        return c.getIntValue("used") == 1 ? 1 : c.getLongValue("end_time") < now() ? 2 : 0;
    }

    JSONObject couponView(JSONObject c) {
        JSONObject j = pick(c, "id", "name", "cost", "full");
        j.put("start_time", date(c.getLongValue("start_time"), "yyyy-MM-dd"));
        j.put("end_time", date(c.getLongValue("end_time"), "yyyy-MM-dd"));
        j.put("status", couponStatus(c));
        return j;
    }

    JSONArray usableCoupons(JSONObject u, double amount) {
        JSONArray a = new JSONArray();
        for (JSONObject c : items(u.getJSONArray("coupons"))) {
            if (couponStatus(c) == 0 && c.getIntValue("full") <= amount) {
                a.add(couponView(c));
            }
        }
        return a;
    }

    // goods with their spec tree: a value id names a second-level entry (or a first-level one without children)
    JSONObject[] spec(JSONObject g, int valueId) {
        JSONObject v = g.getJSONObject("values");
        for (JSONObject a : v == null ? new ArrayList<JSONObject>() : items(v.getJSONArray("data"))) {
            JSONObject child = a.getJSONObject("child");
            if (child == null && a.getIntValue("id") == valueId) {
                return new JSONObject[]{a, a};
            }
            for (JSONObject b : child == null ? new ArrayList<JSONObject>() : items(child.getJSONArray("data"))) {
                if (b.getIntValue("id") == valueId) {
                    return new JSONObject[]{a, b};
                }
            }
        }
        return null;
    }

    /** One goods line (type 0): priced from its spec when it has one. */
    JSONObject goodsLine(int goodsId, int valueId, int number) {
        JSONObject g = need("goods", "id", goodsId, "商品");
        JSONObject line = o("id", goodsId, "goods_id", goodsId, "g_name", g.getString("g_name"), "g_picture", g.getString("g_picture"),
                "price", g.getString("price"), "vip_price", g.getString("vip_price"), "number", Math.max(1, number), "attr", "", "value_id", "");
        if (g.getJSONObject("values") != null) {
            JSONObject[] s = spec(g, valueId);
            if (s == null) {
                throw fail("请选择商品规格");
            }
            if (s[1].getIntValue("inventory") < line.getIntValue("number")) {
                throw fail("库存不足");
            }
            line.put("price", s[1].getString("price"));
            line.put("vip_price", s[1].getString("vip_price"));
            line.put("attr", s[0] == s[1] ? s[0].getString("val") : s[0].getString("val") + " " + s[1].getString("val"));
            line.put("value_id", valueId + "");
            if (!s[1].getString("img").isEmpty()) {
                line.put("g_picture", s[1].getString("img"));
            }
        }
        return line;
    }

    JSONObject serviceLine(JSONObject sv) {
        return o("id", sv.getIntValue("id"), "goods_id", sv.getIntValue("id"), "g_name", sv.getString("g_name"), "g_picture", sv.getString("g_picture"),
                "price", sv.getString("price"), "vip_price", sv.getString("vip_price"), "number", 1, "attr", "", "value_id", sv.getString("value_id"));
    }

    List<JSONObject> upkeepLines(String goodsIds, String numbers) {
        List<Integer> idl = ids(goodsIds), nl = ids(numbers);
        if (idl.isEmpty()) {
            throw fail("请选择保养项目");
        }
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; i < idl.size(); i++) {
            JSONObject p = need("upkeep_goods", "id", idl.get(i), "保养商品");
            int n = i < nl.size() ? nl.get(i) : p.getIntValue("num");
            lines.add(o("id", p.getIntValue("id"), "goods_id", p.getIntValue("id"), "g_name", p.getString("g_name"), "g_picture", p.getString("g_img"),
                    "price", p.getString("price"), "vip_price", p.getString("price"), "number", n, "attr", "", "value_id", ""));
        }
        return lines;
    }

    JSONObject washGoods(int id) {
        JSONObject s = store((id - 300) / 10);
        int k = (id - 300) % 10;
        List<JSONObject> w = list("wash_goods");
        if (s == null || !s.getJSONArray("types").contains(1) || k >= w.size()) {
            throw fail("洗车套餐不存在");
        }
        JSONObject g = w.get(k);
        return o("id", id, "value_id", id + 2700, "g_name", g.getString("name"), "price", g.getString("price"), "g_intro", g.getString("intro"),
                "img", s.getJSONArray("images").getString(0), "store_id", s.getIntValue("store_id"));
    }

    /** The goods lines of an order or its preview, from the caller's fields (goods_type as the caller means it). */
    List<JSONObject> lines(JSONObject u, int type, Req r, String numberKey) {
        List<JSONObject> lines = new ArrayList<>();
        int number = r.i(numberKey, 1);
        if (type == 0) {
            if (!r.s("shoppingId").isEmpty()) {
                for (int sid : ids(r.s("shoppingId"))) {
                    JSONObject c = cartRow(u, sid);
                    lines.add(goodsLine(c.getIntValue("goods_id"), c.getIntValue("value"), c.getIntValue("number")));
                }
            } else {
                lines.add(goodsLine(r.i("goods_id", 0), r.i("value_id", 0), number));
            }
        } else if (type == 1) {
            lines.add(serviceLine(need("services", "id", r.i("goods_id", 0), "服务")));
        } else if (type == 2) {
            JSONObject w = washGoods(r.i("goods_id", 0));
            lines.add(o("id", w.get("id"), "goods_id", w.get("id"), "g_name", w.get("g_name"), "g_picture", w.get("img"), "price", w.get("price"),
                    "vip_price", w.get("price"), "number", 1, "attr", "", "value_id", w.get("value_id") + ""));
        } else if (type == 3) {
            lines.addAll(upkeepLines(r.s("goods_id"), r.s(numberKey)));
        } else {
            throw fail("商品类型有误");
        }
        if (lines.isEmpty()) {
            throw fail("请选择商品");
        }
        return lines;
    }

    static double sum(List<JSONObject> lines) {
        double t = 0;
        for (JSONObject l : lines) {
            t += l.getDoubleValue("vip_price") * l.getIntValue("number");
        }
        return t;
    }

    double shipping(int type, List<JSONObject> lines) {
        double e = 0;
        for (JSONObject l : lines) {
            JSONObject g = type == 0 ? find("goods", "id", l.getIntValue("goods_id")) : null;
            e = Math.max(e, g == null ? 0 : g.getDoubleValue("exp"));
        }
        return e;
    }

    JSONObject cartRow(JSONObject u, int shoppingId) {
        for (JSONObject c : items(u.getJSONArray("cart"))) {
            if (c.getIntValue("shopping_id") == shoppingId) {
                return c;
            }
        }
        throw fail("购物车商品不存在");
    }

    JSONObject orderBySn(String sn) {
        for (JSONObject o : orders) {
            if (o.getString("order_sn").equals(sn)) {
                return o;
            }
        }
        return null;
    }

    JSONObject order(JSONObject u, int id) {
        for (JSONObject o : orders) {
            if (o.getIntValue("id") == id && (u == null || o.getIntValue("user_id") == u.getIntValue("id")) && o.getIntValue("deleted") == 0) {
                return o;
            }
        }
        throw fail("订单不存在");
    }

    JSONObject useCoupon(JSONObject u, int couponId, double amount) {
        if (couponId <= 0) {
            return null;
        }
        for (JSONObject c : items(u.getJSONArray("coupons"))) {
            if (c.getIntValue("id") == couponId) {
                if (couponStatus(c) != 0 || c.getIntValue("full") > amount) {
                    throw fail("优惠券不可用");
                }
                return c;
            }
        }
        throw fail("优惠券不存在");
    }

    JSONObject bookStore(Req r) {
        JSONObject s = store(r.i("store_id", 0));
        if (s == null) {
            throw fail("请选择门店");
        }
        if (r.s("bespoke_time").isEmpty()) {
            throw fail("请选择预约时间");
        }
        if (slotsLeft(s, r.s("bespoke_time")) <= 0) {
            throw fail("该时段预约已满，请选择其他时间");
        }
        return s;
    }

    int slotsLeft(JSONObject s, String time) {
        int n = s.getIntValue("capacity");
        for (JSONObject o : orders) {
            if (o.getIntValue("store_id") == s.getIntValue("store_id") && time.equals(o.getString("bespoke_time")) && o.getIntValue("order_status") != 4) {
                n--;
            }
        }
        return Math.max(0, n);
    }

    /** Books an order: unpaid, total = (goods + shipping - coupon) x member discount, at least 0.01. */
    JSONObject placeOrder(JSONObject u, int type, List<JSONObject> lines, double exp, Req r, JSONObject store) {
        double amount = sum(lines);
        JSONObject coupon = r.s("coupon_id").equals("-2") ? null : useCoupon(u, r.i("coupon_id", 0), amount);
        if (r.s("coupon_id").equals("-2")) {
            if (u.getIntValue("free_wash") <= 0) {
                throw fail("您暂无免费洗车次数");
            }
            u.put("free_wash", u.getIntValue("free_wash") - 1);
        }
        double total = (amount + exp - (coupon == null ? 0 : coupon.getDoubleValue("cost"))) * Double.parseDouble(vipDiscount(u));
        total = r.s("coupon_id").equals("-2") || total < 0.01 ? 0.01 : total;
        if (coupon != null) {
            coupon.put("used", 1);
        }
        int n = 0;
        for (JSONObject l : lines) {
            n += l.getIntValue("number");
        }
        JSONObject first = lines.get(0);
        JSONObject o = o("id", seq++, "order_sn", "HD" + date(now(), "yyyyMMddHHmmss") + (100 + seq % 900), "user_id", u.getIntValue("id"),
                "goods_type", type, "name", lines.size() > 1 ? first.getString("g_name") + " 等" + lines.size() + "件" : first.getString("g_name"),
                "picture", first.getString("g_picture"), "goods_number", n, "total_price", money(total), "order_status", 0,
                "countersign", type == 0 ? "" : random(6, "0123456789"), "bespoke_time", r.s("bespoke_time"), "create_time", now(),
                "store_id", store == null ? 0 : store.getIntValue("store_id"), "linkman", r.s("linkman"), "phone", r.s("phone"),
                "coupon_id", coupon == null ? 0 : coupon.getIntValue("id"), "lines", lines, "deleted", 0);
        if (type == 0) {
            JSONObject a = null;
            for (JSONObject x : items(u.getJSONArray("addresses"))) {
                if (r.p.containsKey("address_id") ? x.getIntValue("id") == r.i("address_id", -1) : a == null || x.getIntValue("is_default") == 1) {
                    a = x;
                }
            }
            if (a == null) {
                throw fail("请选择收货地址");
            }
            o.put("address", o("realname", a.getString("realname"), "phone", a.getString("phone"), "address", a.getString("area") + " " + a.getString("street")));
        } else if (r.s("linkman").isEmpty() || r.s("phone").isEmpty()) {
            throw fail("请填写联系人和手机号");
        }
        if (!r.s("shoppingId").isEmpty()) {
            List<Integer> sids = ids(r.s("shoppingId"));
            u.getJSONArray("cart").removeIf(c -> sids.contains(((JSONObject) c).getIntValue("shopping_id")));
        }
        orders.add(o);
        r.msg = "下单成功";
        log("order " + o.getString("order_sn") + " placed, total " + o.getString("total_price") + ", unpaid");
        return o("id", o.get("id"), "order_id", o.get("id"), "order_sn", o.get("order_sn"), "total_price", o.get("total_price"), "name", o.get("name"));
    }

    JSONObject commentView(JSONObject c) {
        JSONObject j = pick(c, "id", "user_name", "header", "content", "level", "images", "create_time");
        j.put("time", date(c.getLongValue("create_time"), "yyyy-MM-dd"));
        j.put("is_img", c.getJSONArray("images").isEmpty() ? 0 : 1);
        return j;
    }

    // ---------------------------------------------------------------- WeChat sign-in API (api.weixin.qq.com)

    JSONObject weixin(String path, Req r) {
        // The access_token exchange here checks only that code is present; appid, secret and
        // grant_type are ignored, unlike the WeChat API, which requires all three and rejects a
        // wrong secret or grant_type.
        if (path.startsWith("/sns/oauth2/access_token")) {
            String code = r.s("code");
            if (code.isEmpty()) {
                return o("errcode", 40029, "errmsg", "invalid code");
            }
            // The user id comes only from the code's hash, so the same code always gives the same
            // openid and unionid and can be exchanged any number of times. Two different codes
            // give two different users. WeChat itself accepts a code only once and for a short
            // time, and gives the same openid for the same person whatever code is used.
            String id = Integer.toHexString(code.hashCode() & 0x7fffffff);
            String token = random(32, "0123456789abcdef");
            // Tokens stay in wxTokens for the life of the JVM although expires_in says 7200
            // seconds; WeChat stops accepting an access_token once it expires.
            wxTokens.put(token, id);
            // The refresh_token is random and never stored. There is also no
            // /sns/oauth2/refresh_token branch, so a refresh call falls through to the invalid-url
            // answer below, whereas WeChat issues a new access_token from it.
            return o("access_token", token, "expires_in", 7200, "refresh_token", random(32, "0123456789abcdef"),
                    "openid", "o" + id, "scope", "snsapi_userinfo", "unionid", "u" + id);
        }
        if (path.startsWith("/sns/userinfo")) {
            String id = wxTokens.get(r.s("access_token"));
            if (id == null || !r.s("openid").equals("o" + id)) {
                return o("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
            }
            // Only openid, nickname, sex, headimgurl and unionid are returned. WeChat's userinfo
            // answer also carries province, city, country and a privilege array, so a caller
            // reading those gets nothing from this stub.
            return o("openid", "o" + id, "nickname", "微信用户" + id.substring(0, Math.min(4, id.length())), "sex", 1,
                    "headimgurl", "http://img.example/img/wx" + id + ".png", "unionid", "u" + id);
        }
        return o("errcode", 40066, "errmsg", "invalid url");
    }

    // ---------------------------------------------------------------- routes

    void on(String path, Route r) {
        routes.put(path.toLowerCase(), r);
    }

    void routes() {
        Routes.register(this);
    }
}
