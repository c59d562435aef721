package com.zenratra.auth;

import com.zenratra.auth.m.YFAutoUser;

/** Told each time the stored user is saved or cleared; either user may be null. */
public interface AuthStateListener {
    void onStateChanged(YFAutoUser oldUser, YFAutoUser newUser);
}
