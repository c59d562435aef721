/*
 * Application entry point that enables multidex, then configures and starts the Adjust SDK once
 * per process. onCreate builds an AdjustConfig with verbose logging and attaches an
 * AttributionListener. It then registers ActivityLifecycleListener so that later activity resumes
 * and pauses reach Adjust, and finally calls Adjust.onCreate.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.safedk.android.internal.DexBridge;

import qx.playcity.common.Logger;

public class AppApplication extends Application {
    static String TAG = "AppApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so that classes in secondary dex files can
        // load once onCreate runs. Both the AndroidX installer and the support-library installer
        // are called.
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        com.safedk.android.utils.Logger.d("SafeDK|SafeDK: App> Lorg/cocos2dx/javascript/AppApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // the environment is fixed to production; sandbox is only used otherwise
        boolean isProduction = "production".equals("production");

        Logger.i(TAG,
                 "initAdjust appToken = " + "yourapptoken"
                 + ", environment = "
                 + (isProduction ? AdjustConfig.ENVIRONMENT_PRODUCTION : AdjustConfig.ENVIRONMENT_SANDBOX)
        );
        AdjustConfig config = new AdjustConfig(AppApplication.this,
                                               "yourapptoken",
                                               (isProduction ? AdjustConfig.ENVIRONMENT_PRODUCTION : AdjustConfig.ENVIRONMENT_SANDBOX)
        );
        //always print
        config.setLogLevel(LogLevel.VERBOSE);
        config.setOnAttributionChangedListener(new AttributionListener(AppApplication.this));
        // Registered before Adjust.onCreate so that the listener is in place for the first
        // activity's resume.
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener(AppApplication.this));
        Adjust.onCreate(config);
    }
}
