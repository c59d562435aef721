/*
 * Destroy result callback: a failure message without a code, or success.
 */
package com.zenratra.auth.l;

public interface DestroyCallBack {
    void onDestroyFailed(String msg);

    void onDestroySuccess();
}
