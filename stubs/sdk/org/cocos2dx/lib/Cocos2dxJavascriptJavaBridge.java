/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge (the engine and its script runtime are not
 * rebuilt here): evalString prints each script it is given on one line instead of running it.
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        System.out.println("[js] " + value);
    }
}
