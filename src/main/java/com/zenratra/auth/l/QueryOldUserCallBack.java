/*
 * Callback giving a failure code and message, or the legacy YFUser.
 */
package com.zenratra.auth.l;

import com.zenratra.auth.m.YFUser;

public interface QueryOldUserCallBack {
    void onFailed(int code, String msg);

    void onSuccess(YFUser user);
}
