package com.zenratra.sdk.cconfig.utils;

import com.zenratra.utils.http.HttpUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The HTTP client of remote config and the A/B tests: JSON text both ways. */
public class HttpUtil {

    /** What came back: the HTTP code and text, or the transport error's message. */
    public static class Response {
        public int responseCode;
        public String responseContent;
        public String errorMessage;
    }

    public interface CallBack {
        /** The exchange failed (no connection, timeout, broken stream); responseCode is -1. */
        void onError(Response response);

        /** The server answered, with any HTTP code. */
        void onSuccess(Response response);
    }

    /**
     * Each request runs on a pool thread, and so does its callback: callbacks may wait (the retries
     * sleep in them) without holding up other requests.
     */
    private static final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "cconfig-http");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Posts the JSON body. When the system property {@code zenratra.server} is set (an origin such
     * as {@code http://127.0.0.1:8765}), the request goes to that origin with the URL's path;
     * otherwise to the URL itself.
     *
     * @param tag    not used; every caller passes null
     * @param encode not used; every caller passes false (the body goes as it is)
     */
    public static void post(final String url, Object tag, final String body, boolean encode, final CallBack callBack) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                Response response = new Response();
                response.responseCode = -1;
                try {
                    com.zenratra.utils.http.Response answer = HttpUtils.send(url, "application/json; charset=utf-8",
                            Collections.<String, String>emptyMap(), body.getBytes(StandardCharsets.UTF_8));
                    response.responseCode = answer.responseCode;
                    response.responseContent = new String(answer.responseContent, StandardCharsets.UTF_8);
                } catch (IOException e) {
                    response.errorMessage = e.getMessage();
                    callBack.onError(response);
                    return;
                }
                callBack.onSuccess(response);
            }
        });
    }

    /** The config and A/B servers answer plain JSON text, so there is nothing to undo. */
    public static String decodeData(String data) {
        return data;
    }
}
