package com.zenratra.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's HTTP client for its protobuf requests. */
public class HttpUtils {

    /** Requests go out one after another on this worker, never on the caller's thread. */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "zenratra-http");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Posts body with the headers. When the system property {@code zenratra.server} is set (an
     * origin such as {@code http://127.0.0.1:8765}), the request goes to that origin with the URL's
     * path; otherwise to the URL itself.
     * <p>
     * The callback runs on the HTTP worker thread. An answer with HTTP 200 reaches
     * {@code onResponse}; any other HTTP code reaches {@code onFailure} with that code and the
     * answer's text; a transport error (no connection, timeout, broken stream) reaches
     * {@code onFailure} with code -1 and the exception's message.
     *
     * @param version the caller's protocol version; the headers carry all the server reads
     * @param tag     not used; every caller passes null
     * @param plain   true for a plain protobuf body (X-AppKey requests), false for the XOR'd body
     *                of a signed request; it sets the Content-Type
     */
    public static void post(final String url, String version, Object tag, final boolean plain,
                            final Map<String, String> headers, final byte[] body, final XCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = send(url, plain ? "application/x-protobuf" : "application/octet-stream", headers, body);
                } catch (IOException e) {
                    Response none = new Response();
                    none.responseCode = -1;
                    callback.onFailure(none, -1, e.getMessage());
                    return;
                }
                if (response.responseCode == 200) {
                    callback.onResponse(response);
                } else {
                    callback.onFailure(response, response.responseCode, new String(response.responseContent));
                }
            }
        });
    }

    /**
     * One POST on the calling thread, to the {@code zenratra.server} origin with the URL's path
     * when that property is set: the answer's HTTP code and body, whatever the code.
     */
    public static Response send(String url, String contentType, Map<String, String> headers, byte[] body) throws IOException {
        String server = System.getProperty("zenratra.server");
        URL target = server == null ? new URL(url) : new URL(server + new URL(url).getFile());
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        Response response = new Response();
        response.responseCode = connection.getResponseCode();
        response.responseContent = readAll(response.responseCode < 400 ? connection.getInputStream() : connection.getErrorStream());
        connection.disconnect();
        return response;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }
}
