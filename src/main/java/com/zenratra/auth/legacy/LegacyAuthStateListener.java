package com.zenratra.auth.legacy;

import com.zenratra.auth.m.YFUser;

/** The 1.x listener: told of the same changes as AuthStateListener, in the YFUser shape. */
public interface LegacyAuthStateListener {
    void onStateChanged(YFUser oldUser, YFUser newUser);
}
