package com.zenratra.sdk.cconfig.entry;

/**
 * One config value: from the XML defaults (key and value) or from the server's data
 * ("k", "v", "t", "e", "g").
 */
public class Entry {
    public String key;
    public String value;
    public String type;
    public String entry;
    public String g_name;
}
