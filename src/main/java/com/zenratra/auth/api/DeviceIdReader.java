package com.zenratra.auth.api;

import com.adjust.sdk.Adjust;

/** The device id the account SDK falls back on: the Adjust id, null while Adjust has none. */
public class DeviceIdReader {

    public static String readDeviceId() {
        return Adjust.getAdid();
    }
}
