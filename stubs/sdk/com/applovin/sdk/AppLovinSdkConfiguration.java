/*
 * Stand-in for AppLovin MAX's AppLovinSdkConfiguration (an ad service, not rebuilt here): what
 * initializeSdk hands its listener; the bridges read nothing from it.
 */
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
