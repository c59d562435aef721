/*
 * Each test gets a fresh backend and host activity and initialises the agent on it; device users
 * are registered through the agent, and each call waits up to five seconds on the shared Result
 * collector.
 */
package com.zenratra.auth.api;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.YFAuthAgentTest;

import backend.Backend;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What AuthApi keeps across a restart, and its answer when the network is down. */
@RunWith(RobolectricTestRunner.class)
public class AuthApiTest {

    private Backend backend;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        activity = AppHost.start().get();
        YFAuthAgent.onApploctionCreated(activity.getApplication());
    }

    @After
    public void stop() {
        AppHost.stop();
        backend.stop();
    }

    private static Object register(String deviceId) throws Exception {
        YFAuthAgentTest.Result result = new YFAuthAgentTest.Result();
        YFAuthAgent.registDeviceUser(deviceId, "US", result);
        return result.await();
    }

    @Test
    public void theUserIsKeptAcrossARestart() throws Exception {
        // The user's text form is kept to compare after the reload.
        String user = register("dev-a1").toString();
        // Drops the in-memory user so the next initialisation can only get it back from what was
        // stored.
        AuthApi.autoUser = null;
        YFAuthAgent.onApploctionCreated(activity.getApplication());
        assertEquals(user, YFAuthAgent.getYfCurrentUser().toString());
    }

    @Test
    public void withTheNetworkDownTheAnswerIs404() throws Exception {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the register answers code 404, unlike the ranking requests' 4000.
        assertEquals(404, register("dev-a1"));
    }
}
