/*
 * Callback for a save: success, or a failure code and message.
 */
package com.zenratra.storage;

public interface SaveCallBack {
    void onSavedSuccess();

    void onSavedFailed(int code, String msg);
}
