/*
 * Forwards activity lifecycle events to the Adjust SDK so that its session tracking follows the
 * foreground activity. A resume calls Adjust.onResume and a pause calls Adjust.onPause, while the
 * other callbacks only log. AppApplication registers one instance in onCreate, before it calls
 * Adjust.onCreate.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.adjust.sdk.Adjust;

import qx.playcity.common.Logger;

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    final AppApplication app;

    ActivityLifecycleListener(AppApplication application) {
        app = application;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity,
                                  @Nullable final Bundle savedInstanceState) {
        Logger.i(AppApplication.TAG, "initAdjust onActivityCreated");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Logger.i(AppApplication.TAG, "initAdjust onActivityStarted");
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        try {
            Logger.i(AppApplication.TAG, "initAdjust onActivityResumed");
            // Runs on every activity resume, not once per app, so Adjust sees a resume each time
            // any activity comes to the foreground. Exceptions are caught and printed so that a
            // tracking failure cannot break the lifecycle callback.
            Adjust.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        try {
            Logger.i(AppApplication.TAG, "initAdjust onActivityPaused");
            // Pairs with the resume call: when the user switches activities, Android pauses the
            // old one before resuming the new one, so Adjust sees a pause followed by a resume.
            Adjust.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Logger.i(AppApplication.TAG, "initAdjust onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity,
                                            @NonNull Bundle outState) {
        Logger.i(AppApplication.TAG, "initAdjust onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Logger.i(AppApplication.TAG, "initAdjust onActivityDestroyed");
    }
}
