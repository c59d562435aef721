package com.zenratra.rankinglist.d;

public class RankHandler {

    /** Chooses the in-land ranking and activity hosts (URLConfig). */
    public static boolean isInland;
}
