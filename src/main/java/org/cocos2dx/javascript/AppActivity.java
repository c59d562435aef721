package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import qx.playcity.common.Common;
import qx.playcity.yifan.YiFanAuthBridge;

/**
 * The main activity: the engine's activity, handed to Common so the bridges can reach it; the
 * results of the screens it starts (the providers' sign-in) go on to the account bridge.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Common.setActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YiFanAuthBridge.onActivityResult(requestCode, resultCode, data);
    }
}
