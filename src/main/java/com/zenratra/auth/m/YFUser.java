/*
 * Plain bean for a legacy user's id, app, country, profile fields, account kind and a last-seen
 * time, with accessors and a toString for logs. AuthCache saves and loads it as JSON through these
 * accessors.
 */
package com.zenratra.auth.m;

/** The 1.x user shape: the legacy user found by a social account, and what legacy listeners get. */
public class YFUser {
    private String userid;
    private String bundleid;
    private String countryCode;
    private String userIcon;
    private String userName;
    private String saccount;
    /**
     * Kept through its SType value, so renaming a constant can make saved users unreadable.
     */
    private SType stype;
    /**
     * Milliseconds since 1970 from System.currentTimeMillis; only setLastAliveTime writes it and
     * only toString reads it, since it has no getter and no one-argument setter.
     */
    private long lastAliveTime;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBundleid() {
        return bundleid;
    }

    public void setBundleid(String bundleid) {
        this.bundleid = bundleid;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSaccount() {
        return saccount;
    }

    public void setSaccount(String saccount) {
        this.saccount = saccount;
    }

    public SType getStype() {
        return stype;
    }

    public void setStype(SType stype) {
        this.stype = stype;
    }

    /** Marks the user as seen now. */
    public void setLastAliveTime() {
        // Takes no argument, so callers cannot set an earlier or later time; each call overwrites
        // the last.
        lastAliveTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "YFUser{userid=" + userid + ", saccount=" + saccount + ", stype=" + stype
                + ", countryCode=" + countryCode + ", bundleid=" + bundleid + ", userName=" + userName
                + ", userIcon=" + userIcon + ", lastAliveTime=" + lastAliveTime + "}";
    }
}
