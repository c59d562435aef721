/*
 * Stand-in for the company's game servers (the backends of the SDK in com.zenratra.*): one HTTP
 * server on 127.0.0.1 that speaks the wire protocol the client code fixes (see DESIGN.md), keeps
 * in memory what it is sent and answers from it. What no client call sends (activities and the
 * like) it reads from the JSON seed file named by the system property zenratra.server.seed.
 * start() points the SDK at it through the system property zenratra.server.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class Backend {

    /** An answer other than 200: its HTTP code and text. */
    public static final class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request's body to the answer's bytes (HTTP 200). */
    interface Route {
        byte[] answer(HttpExchange exchange, byte[] body) throws Exception;
    }

    /** A signed request's body (XOR and gzip undone) to the answer's protobuf bytes. */
    interface Signed {
        byte[] answer(String bid, byte[] body) throws Exception;
    }

    /** The app's APP_KEY (its manifest meta-data), which the X-AppKey requests carry. */
    static final String APP_KEY = "yourappkey";

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    final JSONObject seed;
    public final AdjustService adjust;
    public final StorageService storage;

    private Backend(JSONObject seed) throws IOException {
        this.seed = seed;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        new RankingService(this);
        new ConfigService(this);
        adjust = new AdjustService(this);
        storage = new StorageService(this, new AuthService(this));
        server.start();
    }

    /** Starts the server and sets zenratra.server to it. */
    public static Backend start() throws IOException {
        String seedFile = System.getProperty("zenratra.server.seed");
        JSONObject seed = seedFile == null ? new JSONObject()
                : JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        Backend backend = new Backend(seed);
        System.setProperty("zenratra.server", "http://127.0.0.1:" + backend.server.getAddress().getPort());
        return backend;
    }

    public void stop() {
        System.clearProperty("zenratra.server");
        server.stop(0);
        adjust.stop();
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * Registers a signed (x-ass-*) endpoint: a request whose sign is not the MD5 of its body and
     * nonce is refused with 403; the body's XOR and gzip are undone, and the answer is XOR'd.
     */
    void signed(String path, Signed handler) {
        route(path, (exchange, body) -> {
            String bid = exchange.getRequestHeaders().getFirst("x-ass-bid");
            String nid = exchange.getRequestHeaders().getFirst("x-ass-nid");
            if (bid == null || nid == null || !md5Hex(body, nid).equals(exchange.getRequestHeaders().getFirst("x-ass-sn"))) {
                throw new Failure(403, "sign mismatch");
            }
            body = xor(body, bid);
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("content-encoding"))) {
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
            return xor(handler.answer(bid, body), bid);
        });
    }

    /** Registers an X-AppKey endpoint (plain protobuf both ways): a request with another key is refused with 401. */
    void appKey(String path, Route route) {
        route(path, (exchange, body) -> {
            if (!APP_KEY.equals(exchange.getRequestHeaders().getFirst("X-AppKey"))) {
                throw new Failure(401, "unknown app key");
            }
            return route.answer(exchange, body);
        });
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        byte[] out;
        try {
            Route route = routes.get(path);
            if (route == null) {
                throw new Failure(404, "no service at " + path);
            }
            out = route.answer(exchange, exchange.getRequestBody().readAllBytes());
        } catch (Failure e) {
            code = e.code;
            out = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 400;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }

    static String md5Hex(byte[] data, String suffix) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(data);
        md5.update(suffix.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
