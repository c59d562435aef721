/*
 * Callback giving a failure code and message, or the YFAutoUser.
 */
package com.zenratra.auth.l;

import com.zenratra.auth.m.YFAutoUser;

public interface AuthUserCallBack {
    void onFailed(int code, String msg);

    void onSuccess(YFAutoUser user);
}
