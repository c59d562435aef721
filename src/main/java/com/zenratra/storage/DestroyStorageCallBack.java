/*
 * Callback for removing a stored archive: success, or a failure code and message.
 */
package com.zenratra.storage;

public interface DestroyStorageCallBack {
    void onDestroyFailed(int code, String msg);

    void onDestroySuccess();
}
