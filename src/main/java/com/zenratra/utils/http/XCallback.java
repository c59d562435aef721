package com.zenratra.utils.http;

/** The outcome of {@link HttpUtils#post}. */
public interface XCallback {

    void onResponse(Response response);

    void onFailure(Response response, int errorCode, String errorMsg);
}
