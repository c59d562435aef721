/*
 * Stand-in for AIHelp's PushPlatform (a support-chat service, not rebuilt here): the push services,
 * numbered from 1; fromValue gives null for another number.
 */
package net.aihelp.config.enums;

public enum PushPlatform {
    APNS, FIREBASE, JPUSH, GETUI, HUAWEI;

    public static PushPlatform fromValue(int value) {
        return value >= 1 && value <= values().length ? values()[value - 1] : null;
    }
}
