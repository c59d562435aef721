/*
 * Stand-in for AIHelp's PublishCountryOrRegion (a support-chat service, not rebuilt here): the
 * regions served besides the default one, numbered from 1; fromValue gives null for another number.
 */
package net.aihelp.config.enums;

public enum PublishCountryOrRegion {
    CN, IN;

    public static PublishCountryOrRegion fromValue(int value) {
        return value >= 1 && value <= values().length ? values()[value - 1] : null;
    }
}
