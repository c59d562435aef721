package com.zenratra.sdk.cconfig.entry;

/**
 * One row of the table __cc: the server's updateTime, the data text and the active flag.
 */
public class SqlitTableKey {
    public String __ts;
    public String __c;
    public String __a;
}
