package com.zenratra.social;

import android.text.TextUtils;

import com.zenratra.auth.m.SType;

import java.util.Date;

/** An account a provider's sign-in screen returned, with its access token (null when it gave none). */
public class SocialAccount {
    public SType sType;
    public String id;
    public String name;
    public AccessToken accessToken;

    @Override
    public String toString() {
        return "SocialAccount{sType=" + sType + ", id=" + id + ", name=" + name + ", accessToken=" + accessToken + "}";
    }

    public static class AccessToken {
        private final String token;
        private final Date expires;
        private final Date lastRefresh;

        /** expires may be null (no expiry given); lastRefresh is when the token was received. */
        public AccessToken(String token, Date expires, Date lastRefresh) {
            this.token = token;
            this.expires = expires;
            this.lastRefresh = lastRefresh;
        }

        public String getToken() {
            return token;
        }

        /** A token is valid while it is not empty and not past its expiry. */
        public boolean isValid() {
            return !TextUtils.isEmpty(token) && (expires == null || expires.after(new Date()));
        }

        public Date getExpires() {
            return expires;
        }

        public Date getLastRefresh() {
            return lastRefresh;
        }

        @Override
        public String toString() {
            return "AccessToken{token=" + token + ", expires=" + expires + ", lastRefresh=" + lastRefresh + "}";
        }
    }
}
