/*
 * Holds one user's ranking entry: a user id, a list of integer scores and an extends_info text,
 * each read and written through a plain getter and setter that does no checks.
 */
package com.zenratra.rankinglist.d;

import java.util.List;

/** One user's place in a ranking. */
public class RankingInfo {

    private String user_id;
    private List<Integer> scores;
    private String extends_info;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<Integer> getScores() {
        return scores;
    }

    public void setScores(List<Integer> scores) {
        this.scores = scores;
    }

    public String getExtends_info() {
        return extends_info;
    }

    public void setExtends_info(String extends_info) {
        this.extends_info = extends_info;
    }
}
