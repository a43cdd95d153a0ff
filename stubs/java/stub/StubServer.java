// Stands in, for tests, for the app's web server (every *.example host name: the JSON API under
// /live/androidNew/ and the uploaded images) and for the Play Store listing page the app reads its
// version from. Answers come from the data in the seed file. The OTP SMS service is not rebuilt:
// each OTP is printed to System.out and can be read with lastOtp().
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Requests pass through serve, which reads the body and runs route under the class lock, so
 * handlers share db and the maps without their own locking. serve gives 500 for a RuntimeException
 * and 404 for a null route, and sends no body for HEAD. route sends the listing path to listing,
 * User/ and user/ calls without path arguments to user, Batch/check_conn_key to keyOk, and
 * everything else to DashboardApi, then BatchApi. A successful login_user stores a fresh key per
 * user id for keyOk to compare. register_user and forget_password put an OTP in sent and live,
 * check_otp consumes it into verified, and set_password consumes that.
 */
public final class StubServer {
    record Reply(int code, String type, byte[] body) {}

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Reply EMPTY = new Reply(200, "application/json; charset=utf-8", "[]".getBytes(UTF_8));
    static final Reply CONN = text("conn_error");
    static final SecureRandom RND = new SecureRandom();

    static JsonObject db;
    static String version;
    static final Map<String, String> keys = new HashMap<>();      // uid -> current connection key
    static final Map<String, String> sent = new HashMap<>();      // mobile -> last OTP sent
    static final Map<String, String> live = new HashMap<>();      // mobile -> OTP not yet used
    static final Map<String, String> profileOtps = new HashMap<>(); // uid/new mobile -> OTP
    static final Set<String> verified = new HashSet<>();          // mobiles allowed one set_password
    static final Set<String> bought = new HashSet<>();            // uid/batch id
    private static HttpsServer server;

    private StubServer() {}

    /** Starts the server once; later calls only return. */
    public static synchronized void start() {
        if (server != null) return;
        if (db == null) reset();
        int port = Integer.getInteger("stub.port", 443);
        char[] pw = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/test-https.p12"))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(tls));
            s.createContext("/", StubServer::serve);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
            server = s;
            System.out.println("Stub server on https://127.0.0.1:" + port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server, as when it is down; start() brings it back. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Reloads the seed and forgets registrations, keys, OTPs, purchases and changed numbers. */
    public static synchronized void reset() {
        try (Reader r = Files.newBufferedReader(Path.of(System.getProperty("stub.seed", "stubs/seed.json")), UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        version = s(db.getAsJsonObject("store"), "version");
        for (Map<?, ?> m : List.of(keys, sent, live, profileOtps)) m.clear();
        verified.clear();
        bought.clear();
    }

    public static synchronized String lastOtp(String mobile) {
        return sent.get(mobile);
    }

    /** Makes and prints an OTP that lets user/check_otp_profile change that user's number to newMobile. */
    public static synchronized String issueProfileOtp(String uid, String newMobile) {
        String otp = String.format("%04d", RND.nextInt(10000));
        profileOtps.put(uid + "/" + newMobile, otp);
        System.out.println("OTP for user " + uid + " to change the number to " + newMobile + ": " + otp);
        return otp;
    }

    public static synchronized void markBought(String uid, String batchId) {
        bought.add(uid + "/" + batchId);
    }

    /** The version the store listing shows; null: the app has no listing (the page answers 404). */
    public static synchronized void setListedVersion(String v) {
        version = v;
    }

    public static synchronized String currentKey(String uid) {
        return keys.get(uid);
    }

    // ---- HTTP ----

    static void serve(HttpExchange x) throws IOException {
        Reply r;
        try {
            String body = new String(x.getRequestBody().readAllBytes(), UTF_8);
            synchronized (StubServer.class) {
                r = route(x.getRequestURI(), body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain; charset=utf-8", "server error".getBytes(UTF_8));
        }
        if (r == null) r = new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
        x.getResponseHeaders().set("Content-Type", r.type());
        boolean head = x.getRequestMethod().equals("HEAD");
        x.sendResponseHeaders(r.code(), head ? -1 : r.body().length);
        if (!head) x.getResponseBody().write(r.body());
        x.close();
    }

    static Reply route(URI uri, String body) {
        String path = uri.getPath();
        if (path.equals("/store/apps/details")) return listing(uri.getRawQuery());
        if (!path.startsWith("/live/")) return null;
        String[] p = Arrays.stream(path.substring(6).split("/")).filter(t -> !t.isEmpty()).toArray(String[]::new);
        boolean api = p.length > 2 && p[0].equals("androidNew");
        if (api) p = Arrays.copyOfRange(p, 1, p.length);
        else if (p.length != 3 || !p[0].equals("uploaded")) return null;
        String ep = (api ? "" : "/") + p[0] + "/" + p[1];
        String[] a = Arrays.copyOfRange(p, 2, p.length);
        if (ep.startsWith("User/") || ep.startsWith("user/")) return a.length == 0 ? user(ep, body) : null;
        if (ep.equals("Batch/check_conn_key")) return a.length == 3 ? (keyOk(a) ? text("1") : CONN) : null;
        Reply r = DashboardApi.handle(ep, a);
        return r != null ? r : BatchApi.handle(ep, a);
    }

    // ---- User/* (POST, JSON body) ----

    static Reply user(String ep, String text) {
        JsonObject b;
        try {
            JsonElement e = JsonParser.parseString(text);
            b = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            b = new JsonObject();
        }
        String mobile = s(b, "mobilenumber").trim(), pw = s(b, "password");
        JsonObject u = one("users", "mobile", mobile);
        switch (ep) {
            case "User/login_user": {
                if (mobile.isEmpty() || pw.isEmpty()) return text("Username or Paswword can't be empty");
                if (u == null) return text("0");
                if (!pw.equals(s(u, "password"))) return text("Invalid Username or Paswword");
                if (!s(u, "activated").equals("true")) return text("Invalid Login Credentials");
                String key = String.format("%032x", new java.math.BigInteger(128, RND));
                keys.put(s(u, "id"), key);
                JsonObject o = pick(u, "id", "email", "name", "mobile", "city", "center_id", "profile");
                o.addProperty("userpassword", pw);
                o.addProperty("connection_key", key);
                return json(o);
            }
            case "User/register_user": {
                if (mobile.isEmpty() || pw.isEmpty()) return text("Mobile number and password are required");
                if (u != null && s(u, "activated").equals("true")) return text("Mobile number already registered");
                if (u == null) {
                    int max = 0;
                    for (JsonObject o : rows("users")) max = Math.max(max, Integer.parseInt(s(o, "id")));
                    u = new JsonObject();
                    u.addProperty("id", String.valueOf(max + 1));
                    u.addProperty("center_id", "0");
                    u.addProperty("profile", "");
                    db.getAsJsonArray("users").add(u);
                }
                u.addProperty("name", s(b, "fullname"));
                u.addProperty("email", s(b, "emailid"));
                u.addProperty("city", s(b, "city"));
                u.addProperty("mobile", mobile);
                u.addProperty("password", pw);
                u.addProperty("activated", false);
                sendOtp(mobile);
                return text("1");
            }
            case "User/forget_password":
                if (u == null) return text("Mobile number not registered");
                sendOtp(mobile);
                return text("1");
            case "User/check_otp":
                if (mobile.isEmpty() || !s(b, "otp").equals(live.get(mobile))) return text("0");
                live.remove(mobile);
                verified.add(mobile);
                if (u != null) u.addProperty("activated", true);
                return text("1");
            case "User/set_password":
                if (pw.isEmpty()) return text("Password can't be empty");
                if (u == null || !verified.remove(mobile)) return text("Please verify the OTP first");
                u.addProperty("password", pw);
                return text("1");
            case "user/check_otp_profile": {
                String id = s(b, "id");
                JsonObject p = one("users", "id", id);
                String k = id + "/" + mobile;
                if (p == null || !s(b, "otp").equals(profileOtps.get(k)) || !s(b, "contact").equals(s(p, "mobile")))
                    return text("0");
                profileOtps.remove(k);
                p.addProperty("mobile", mobile);
                JsonObject d = pick(p, "id", "email", "name", "mobile", "city", "profile");
                d.addProperty("connection_key", keys.getOrDefault(id, ""));
                JsonObject o = new JsonObject();
                o.add("userdata", d);
                return json(o);
            }
            default:
                return null;
        }
    }

    static void sendOtp(String mobile) {
        String otp = String.format("%04d", RND.nextInt(10000));
        sent.put(mobile, otp);
        live.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
    }

    // ---- store listing ----

    static Reply listing(String query) {
        String id = null;
        if (query != null)
            for (String kv : query.split("&")) if (kv.startsWith("id=")) id = URLDecoder.decode(kv.substring(3), UTF_8);
        JsonObject st = db.getAsJsonObject("store");
        if (!s(st, "package").equals(id) || version == null) return null;
        String[][] rows = {{"Package", id}, {"Title", s(st, "title")}, {"Updated", s(st, "updated")}, {"Current Version", version}};
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(s(st, "title")).append("</title></head><body><div class=\"details\">");
        for (String[] row : rows)
            h.append("<div class=\"hAyfc\"><span>").append(row[0]).append("</span><span><div><span>")
                    .append(row[1]).append("</span></div></span></div>");
        h.append("</div></body></html>");
        return new Reply(200, "text/html; charset=utf-8", h.toString().getBytes(UTF_8));
    }

    // ---- helpers shared with DashboardApi and BatchApi (called with the class lock held) ----

    static boolean keyOk(String[] a) {
        return a.length >= 2 && one("users", "id", a[1]) != null && a[0].equals(keys.get(a[1]));
    }

    static boolean bought(String uid, String batchId) {
        return bought.contains(uid + "/" + batchId);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) out.add(e.getAsJsonObject());
        return out;
    }

    static List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = rows(table);
        out.removeIf(o -> !s(o, field).equals(value));
        return out;
    }

    static JsonObject one(String table, String field, String value) {
        List<JsonObject> l = where(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static JsonObject batch(String id) {
        return one("batches", "batch_id", id);
    }

    static JsonObject subject(String id) {
        return one("subjects", "id", id);
    }

    /** One object with the fields of all given ones; the first to hold a key wins. */
    static JsonObject merge(JsonObject... srcs) {
        JsonObject r = new JsonObject();
        for (JsonObject o : srcs)
            if (o != null) for (String k : o.keySet()) if (!r.has(k)) r.add(k, o.get(k));
        return r;
    }

    /** A new object with just these keys, as strings ("" when missing). */
    static JsonObject pick(JsonObject o, String... ks) {
        JsonObject r = new JsonObject();
        for (String k : ks) r.addProperty(k, s(o, k));
        return r;
    }

    static JsonArray array(List<JsonObject> l, String... ks) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(ks.length == 0 ? o : pick(o, ks));
        return a;
    }

    /** The rows as a JSON array, or the empty answer "[]". */
    static Reply list(List<JsonObject> l, String... ks) {
        return l.isEmpty() ? EMPTY : json(array(l, ks));
    }

    static Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(UTF_8));
    }

    static Reply text(String t) {
        return new Reply(200, "text/plain; charset=utf-8", t.getBytes(UTF_8));
    }

    /** A small PNG of one colour taken from the name's hash. */
    static Reply png(String name) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // The picture is generated here instead of being read from a stored file, so every image
        // name gives a plain 16x16 square whose colour comes only from the name's hash.
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }
}
