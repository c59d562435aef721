/*
 * True for null or zero-length text; whitespace-only text counts as not empty.
 */
package com.zenratra.sdk.cconfig.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
