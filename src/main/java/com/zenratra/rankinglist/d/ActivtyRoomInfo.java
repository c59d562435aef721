/*
 * Holder for one room member's user id and free-form extension text, filled through setters and
 * read through getters, as the example's room printout does.
 */
package com.zenratra.rankinglist.d;

/** One user in an activity's room. */
public class ActivtyRoomInfo {

    private String user_id;
    private String extends_info;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getExtends_info() {
        return extends_info;
    }

    public void setExtends_info(String extends_info) {
        this.extends_info = extends_info;
    }
}
