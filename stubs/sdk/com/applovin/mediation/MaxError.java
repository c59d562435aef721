/*
 * Stand-in for AppLovin MAX's MaxError (an ad service, not rebuilt here): why an ad did not load.
 */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
