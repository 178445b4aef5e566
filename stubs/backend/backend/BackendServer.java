// Stands in for the app's backend (https://api.example/app/), which cannot be reached here.
// A small in-memory server written from the app's calls (ApiService):
// every endpoint is a POST under /app/ answering HTTP 200 with
// {code, msg, data}; uploaded files are served back by GET /<fullPath>. Binds 127.0.0.1 only.
//
// Start: java -cp <classes+gson+commons-codec> backend.BackendServer <port>
// Tests: BackendServer.start(0) ... port() ... stop(), plus the static hooks below.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;

public final class BackendServer {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Servers started and not yet stopped; the static test hooks act on these. */
    private static final Set<BackendServer> LIVE = new CopyOnWriteArraySet<>();

    /** A handler's reply: data for the envelope, or a {@link Raw} for the unwrapped endpoints. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Sent as is, without the {code,msg,data} envelope (captchas and news/tabbars). */
    record Raw(Object body) {
    }

    /** Any non-200 answer: travels as {code, msg, data:null}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Store store;
    final Auth auth;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    private BackendServer(int port) throws IOException {
        store = Store.seeded();
        auth = new Auth(store);
        new Accounts(store, auth).register(routes);
        new Bindings(store, auth).register(routes);
        new Reports(store, auth).register(routes);
        new Tasks(store, auth).register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendServer s = start(port);
        log("listening on " + s.baseUrl());
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            LIVE.add(s);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app should use: http://<loopback address>:PORT/app/ */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/app/";
    }

    public void stop() {
        LIVE.remove(this);
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- static test hooks

    /** Every access token issued so far answers 401 from now on (refresh tokens keep working). */
    public static void expireAccessTokens() {
        LIVE.forEach(s -> s.auth.expireAccessTokens());
    }

    /** Every refresh token issued so far is dead: user/refreshToken answers 200 with an empty token. */
    public static void killRefreshTokens() {
        LIVE.forEach(s -> s.auth.killRefreshTokens());
    }

    /** This refresh token is dead. */
    public static void killRefreshToken(String refreshToken) {
        LIVE.forEach(s -> s.auth.killRefreshToken(refreshToken));
    }

    /** The answer of a captcha still waiting to be used, or null. */
    public static String captchaAnswer(String codeId) {
        return first(s -> s.auth.captchaAnswer(codeId));
    }

    /** The codeId of the captcha issued last (by any live server), or null. */
    public static String lastCaptchaId() {
        return Auth.lastCaptchaId;
    }

    /** The SMS code sent last to this phone for this type ("login", "reg", ...) and still valid, or null. */
    public static String smsCode(String phone, String type) {
        return first(s -> s.auth.smsCode(phone, type));
    }

    /** The SMS code sent last to this phone, whatever its type, or null. */
    public static String lastSmsCode(String phone) {
        return first(s -> s.auth.lastSmsCode(phone));
    }

    private static String first(Function<BackendServer, String> lookup) {
        return LIVE.stream().map(lookup).filter(Objects::nonNull).findFirst().orElse(null);
    }

    /** Every QR code issued so far is expired (scanning it answers 2004). */
    public static void expireQrCodes() {
        LIVE.forEach(s -> s.store.qrCodes.values().forEach(q -> q.expiresAt = 0));
    }

    // ---------------------------------------------------------------- dispatch and envelope

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            String route = path.startsWith("/app/") ? path.substring(5) : null;
            Handler h = route == null ? null : routes.get(route);
            Object reply;
            int code;
            try {
                if (h == null) throw new ApiError(404, "接口不存在: " + path);
                Req req = Req.parse(ex, route);
                Object data;
                synchronized (store) {
                    data = h.handle(req);
                }
                code = 200;
                // the {code,msg,data} envelope, except for the few endpoints the app reads unwrapped
                reply = data instanceof Raw raw ? raw.body() : Store.obj("code", 200, "msg", "success", "data", data == null ? Map.of() : data);
            } catch (ApiError e) {
                code = e.code;
                reply = Store.obj("code", e.code, "msg", e.getMessage(), "data", null);
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                reply = Store.obj("code", 500, "msg", "服务器错误: " + e, "data", null);
            }
            log((route == null ? path : route) + " -> " + code);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GET /<fullPath> (also under /app/): the bytes of an uploaded or seeded file. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        String rel = path.startsWith("/app/") ? path.substring(5) : path.substring(1);
        Store.StoredFile f = store.fileByPath(rel);
        log("GET " + path + " -> " + (f == null ? 404 : 200));
        if (f == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, f.contentType, f.bytes);
    }

    /** The log a tester reads (stdout): every request, and the captcha answers and SMS codes. */
    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
