package com.zenratra.storage.archive;

public class ArchiveConfig {

    /** The least time between two syncs of an archive, in minutes. */
    public static int syncIntervalMinutes = 5;
}
