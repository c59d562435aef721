/*
 * Result callback: a failure code and message, or the resulting YFUser.
 */
package com.zenratra.auth;

import com.zenratra.auth.m.YFUser;

public interface AuthCallBack {
    void onFailed(int code, String msg);

    void onSuccess(YFUser user);
}
