package com.zenratra.storage;

/** The archive's time (version); 0 when there is no archive. */
public interface QueryVerCallBack {
    void onQueryVerFinished(long time);

    void onQueryVerFailed(int code, String msg);
}
