/*
 * Callback that gets a GameStorage on success, or a failure code and message.
 */
package com.zenratra.storage;

import com.zenratra.storage.m.GameStorage;

public interface QueryCallBack {
    void onQueryFinished(GameStorage gameStorage);

    void onQueryFailed(int code, String msg);
}
