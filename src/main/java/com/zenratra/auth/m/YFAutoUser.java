/*
 * Plain bean holding one signed-in user's ids, profile fields and state flags. It has no logic
 * beyond accessors and toString. AuthCache stores and restores it through fastjson's bean
 * accessors, so each field survives a restart only through its getter and setter pair.
 */
package com.zenratra.auth.m;

/**
 * The signed-in user of the 2.x account service: user_stats 0 is a guest (device user id), 1 a
 * social account (social user id). AuthCache keeps it as JSON through its getters and setters.
 */
public class YFAutoUser {
    private String userid;
    private String d_user_id;
    private String s_user_id;
    private String saccount;
    private String userIcon;
    private String userName;
    private String countryCode;
    private String bundleid;
    private String bid;
    /**
     * A per-user copy of a device id; AuthCache also keeps a device id under a separate key, and
     * nothing here keeps the two equal.
     */
    private String device_id;
    /**
     * archive_id and user_token are plain ints: a missing value reads back as 0, not null.
     */
    private int archive_id;
    private int user_token;
    /**
     * An absent value loads as 0, which by the class's own rule reads as a guest.
     */
    private int user_stats;
    /**
     * Stored as part of the JSON, so renaming an SType constant can make users saved earlier
     * unreadable, which AuthCache's load turns into null.
     */
    private SType stype;
    /**
     * The accessors are isNew() and setNew(), so the bean property is named new, not isNew, and
     * that name is the JSON key.
     */
    private boolean isNew;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getD_user_id() {
        return d_user_id;
    }

    public void setD_user_id(String d_user_id) {
        this.d_user_id = d_user_id;
    }

    public String getS_user_id() {
        return s_user_id;
    }

    public void setS_user_id(String s_user_id) {
        this.s_user_id = s_user_id;
    }

    public String getSaccount() {
        return saccount;
    }

    public void setSaccount(String saccount) {
        this.saccount = saccount;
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

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getBundleid() {
        return bundleid;
    }

    public void setBundleid(String bundleid) {
        this.bundleid = bundleid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getArchive_id() {
        return archive_id;
    }

    public void setArchive_id(int archive_id) {
        this.archive_id = archive_id;
    }

    public int getUser_token() {
        return user_token;
    }

    public void setUser_token(int user_token) {
        this.user_token = user_token;
    }

    public int getUser_stats() {
        return user_stats;
    }

    public void setUser_stats(int user_stats) {
        this.user_stats = user_stats;
    }

    public SType getStype() {
        return stype;
    }

    public void setStype(SType stype) {
        this.stype = stype;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields, for logs.
        return "YFAutoUser{userid=" + userid + ", d_user_id=" + d_user_id + ", s_user_id=" + s_user_id
                + ", saccount=" + saccount + ", stype=" + stype + ", user_stats=" + user_stats
                + ", archive_id=" + archive_id + ", user_token=" + user_token + ", device_id=" + device_id
                + ", countryCode=" + countryCode + ", bundleid=" + bundleid + ", bid=" + bid
                + ", userName=" + userName + ", userIcon=" + userIcon + ", isNew=" + isNew + "}";
    }
}
