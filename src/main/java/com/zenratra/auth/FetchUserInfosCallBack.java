package com.zenratra.auth;

/** The deprecated fetchUserInfosByIds takes it and never answers. */
public interface FetchUserInfosCallBack {
}
