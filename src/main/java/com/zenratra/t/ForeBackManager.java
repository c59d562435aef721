/*
 * Counts started activities through one Application's lifecycle callbacks and notifies every
 * registered observer when a stop brings the count to zero or below. The singleton remembers the
 * application it registered with, and observers sit in a copy-on-write list that each stop
 * iterates.
 */
package com.zenratra.t;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its observers when the app's last started activity stops, i.e. the app goes to the background. */
public class ForeBackManager {

    public interface ToBackgroundObserver {
        void foreToBackground();
    }

    private static final ForeBackManager instance = new ForeBackManager();

    /**
     * Iteration walks a snapshot of the list, so an observer added during a notification is first
     * called on a later stop.
     */
    private final List<ToBackgroundObserver> observers = new CopyOnWriteArrayList<>();
    private Application application;
    /**
     * Counts starts minus stops since registration; the activity callbacks are its only writers.
     */
    private int started;

    public static ForeBackManager getInstance() {
        return instance;
    }

    /** Watches the application's activities; a second call for the same application does nothing. */
    public synchronized void createInAppliction(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                started++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The activity that was started before this call was never counted.
                if (--started <= 0) {
                    // Clamping keeps the count from going negative. For example, if registration
                    // happens while one activity is running, its stop takes the count to -1,
                    // observers are told, the count is reset to 0, and the next start counts 1.
                    started = 0;
                    for (ToBackgroundObserver observer : observers) {
                        observer.foreToBackground();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void registerBackgroundObserver(ToBackgroundObserver observer) {
        // Duplicates are not filtered, so an observer added twice is called twice on each move to
        // the background.
        observers.add(observer);
    }
}
