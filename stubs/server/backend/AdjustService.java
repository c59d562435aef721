/*
 * Stand-in for Adjust's service (an ad service), for the real Adjust SDK in the app. It serves TLS
 * on 127.0.0.1 with a certificate made at run time (keytool), as the SDK speaks only HTTPS; the host
 * points the SDK at it. Each package (a form POST) is answered with an adid derived from the device's
 * id in it, a session's also with the attribution under "adjust" in the seed file (a field the seed
 * has not is empty), so the SDK never needs to ask for it; every package is kept in received.
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AdjustService {

    /** A package as it was sent: its path and its form parameters. */
    public static final class Sent {
        public final String path;
        public final Map<String, String> parameters;

        Sent(String path, Map<String, String> parameters) {
            this.path = path;
            this.parameters = parameters;
        }
    }

    public final List<Sent> received = new CopyOnWriteArrayList<>();
    private final Backend backend;
    private HttpsServer server;
    private X509Certificate certificate;

    AdjustService(Backend backend) {
        this.backend = backend;
        for (String path : new String[] {"/session", "/event", "/ad_revenue", "/third_party_sharing"}) {
            backend.route(path, (exchange, body) -> answer(path, new String(body, StandardCharsets.UTF_8)));
        }
    }

    private byte[] answer(String path, String form) throws Exception {
        Map<String, String> parameters = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                parameters.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        received.add(new Sent(path, parameters));
        String device = parameters.containsKey("gps_adid") ? parameters.get("gps_adid") : parameters.get("android_uuid");
        JSONObject answer = new JSONObject();
        answer.put("adid", Backend.md5Hex(device.getBytes(StandardCharsets.UTF_8), ""));
        answer.put("message", path.substring(1) + " tracked");
        if (path.equals("/session")) {
            JSONObject seed = backend.seed.containsKey("adjust") ? backend.seed.getJSONObject("adjust") : new JSONObject();
            JSONObject attribution = new JSONObject();
            for (String key : new String[] {"tracker_token", "tracker_name", "network", "campaign", "adgroup", "creative"}) {
                attribution.put(key, seed.containsKey(key) ? seed.getString(key) : "");
            }
            answer.put("attribution", attribution);
        }
        return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /** Serves TLS on 127.0.0.1 (once) with a certificate made now for that address; returns its origin. */
    public synchronized String start() throws Exception {
        if (server == null) {
            File file = File.createTempFile("adjust", ".p12");
            file.delete();
            char[] password = UUID.randomUUID().toString().toCharArray();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "adjust", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                    "-validity", "1", "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", new String(password))
                    .redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keys.load(in, password);
            }
            file.delete();
            certificate = (X509Certificate) keys.getCertificate("adjust");
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", backend::handle);
            server.start();
        }
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The certificate it serves (after start), for a client that trusts it alone. */
    public X509Certificate certificate() {
        return certificate;
    }

    synchronized void stop() {
        if (server != null) {
            server.stop(0);
        }
    }
}
