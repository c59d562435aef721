package com.zenratra.storage;

import com.zenratra.storage.m.GameStorage;

/**
 * code 0: neither a local nor a cloud archive; 1: the local one is newer; 2: the cloud one is
 * newer (remote holds it); 3: only a local one.
 */
public interface SyncCallBack {
    void onSyncSuccess(int code, GameStorage local, GameStorage remote);

    void onSyncFailed(int code, String msg);
}
