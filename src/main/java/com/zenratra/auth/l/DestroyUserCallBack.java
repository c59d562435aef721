/*
 * Same shape as DestroyCallBack: a failure message, or plain success.
 */
package com.zenratra.auth.l;

public interface DestroyUserCallBack {
    void onDestroyFailed(String msg);

    void onDestroySuccess();
}
