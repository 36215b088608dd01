// Backend stand-in: the one backend the app talks to (no real server can be had). It listens on
// 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS, key in server.p12); the JVM maps every
// placeholder host to 127.0.0.1 through the hosts file beside it (surefire argLine).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every answer is HTTP 200 with the envelope {code, message, data} (raw routes excepted):
 * {@link #OK} success, {@link #FAIL} refused (message says why), {@link #NOT_FOUND} no such
 * endpoint, {@link #ERROR} the handler threw, {@link #NOT_LOGIN} a session route without a session.
 * A request's path (after the placeholder prefix such as /service/ or /api/) picks the registered
 * route that is its longest suffix, after repeated slashes are collapsed.
 */
public class Server {

    public static final int OK = 200;
    public static final int FAIL = 400;
    public static final int NOT_FOUND = 404;
    public static final int ERROR = 500;
    public static final int NOT_LOGIN = 99999;

    /** The areas of the backend: add each new one here. */
    private static final Api[] AREAS = {
            new AccountApi(),
            new AgreementApi(),
            new LookupApi(),
            new JobApi(),
            new AmapApi(),
            new ServiceApi(),
            new HomeApi(),
            new ProfileApi(),
            new StaffApi(),
            new MarketApi(),
            new PublishApi(),
            new CloudApi(),
            new ShopApi(),
            new MineApi(),
    };

    private static final char[] PASSWORD = "changeit".toCharArray();
    static final Gson GSON = new Gson();

    private static Server sServer;

    public final Store store;
    /** session token → account id */
    final Map<String, Long> sessions = new ConcurrentHashMap<>();
    final File uploads;
    private final Map<String, Route> mRoutes = new HashMap<>();

    /** A route's work: the returned object (a JsonElement, bean, map, list, null) becomes the data. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Thrown by a handler to answer FAIL with this message. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    private static class Route {
        final Handler handler;
        final boolean session;
        final boolean raw;

        Route(Handler handler, boolean session, boolean raw) {
            this.handler = handler;
            this.session = session;
            this.raw = raw;
        }
    }

    /**
     * Starts the server once per JVM (later calls return it). The key store is the trust store the
     * JVM is given (-Djavax.net.ssl.trustStore), else stubs/server/server.p12; seed.json lies beside it.
     */
    public static synchronized Server start() {
        if (sServer == null) {
            try {
                sServer = new Server(new File(System.getProperty("javax.net.ssl.trustStore", "stubs/server/server.p12")));
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return sServer;
    }

    private Server(File keyStore) throws Exception {
        store = new Store(new File(keyStore.getParentFile(), "seed.json"));
        uploads = java.nio.file.Files.createTempDirectory("uploads").toFile();
        for (Api area : AREAS) {
            area.register(this);
        }
        ExecutorService worker = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(keyStore)));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::dispatch);
            s.setExecutor(worker);
            s.start();
        }
    }

    /** An open route. */
    public void route(String path, Handler handler) {
        mRoutes.put(path, new Route(handler, false, false));
    }

    /** A route for a logged-in session only; without one it answers NOT_LOGIN. */
    public void session(String path, Handler handler) {
        mRoutes.put(path, new Route(handler, true, false));
    }

    /** An open route whose result is written as plain JSON, without the envelope (a byte[] as it is). */
    public void raw(String path, Handler handler) {
        mRoutes.put(path, new Route(handler, false, true));
    }

    private static SSLContext tls(File keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /** The URL under which an uploaded file is served back (GET [prefix]/uploads/..., the bytes alone). */
    String uploadUrl(File file) {
        return "http://www.app-server.example/uploads/" + uploads.toPath().relativize(file.toPath());
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        int at = path.indexOf("/uploads/"); // under any placeholder prefix
        File upload = new File(uploads, path.substring(at + 9));
        if (at >= 0 && !path.contains("..") && upload.isFile()) {
            send(exchange, java.nio.file.Files.readAllBytes(upload.toPath()));
            return;
        }
        Route route = null;
        int best = 0;
        for (Map.Entry<String, Route> e : mRoutes.entrySet()) {
            if (path.endsWith(e.getKey()) && e.getKey().length() > best) {
                route = e.getValue();
                best = e.getKey().length();
            }
        }
        JsonElement answer;
        try {
            Call call = new Call(this, exchange);
            if (route == null && path.matches(".*\\.(png|jpg)") && "GET".equals(exchange.getRequestMethod())) {
                send(exchange, CloudApi.png(64, 48, 0xCCCCCC)); // a seeded image the stand-in has no file for
                return;
            }
            if (route == null) {
                answer = envelope(NOT_FOUND, "no endpoint " + path, null);
            } else if (route.session && call.account() == null) {
                answer = envelope(NOT_LOGIN, "请先登录", null);
            } else if (route.raw) {
                Object result = route.handler.handle(call);
                if (result instanceof byte[]) { // a file's bytes, as they are
                    send(exchange, (byte[]) result);
                    return;
                }
                answer = GSON.toJsonTree(result);
            } else {
                answer = envelope(OK, "成功", route.handler.handle(call));
            }
        } catch (Fail f) {
            answer = envelope(FAIL, f.getMessage(), null);
        } catch (Exception e) {
            answer = envelope(ERROR, String.valueOf(e), null);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonElement envelope(int code, String message, Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", GSON.toJsonTree(data));
        return envelope;
    }
}
