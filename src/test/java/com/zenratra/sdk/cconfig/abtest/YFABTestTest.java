/*
 * Tests the A/B cache manager and helper with experiments JSON built by experiments(): loading a
 * cache, merging a server answer into it, and taking the server's experiments outright on the
 * device whose ANDROID_ID is set to qa-device-1. Values are read back through the YFABTest
 * singleton. The last test counts threads named Timer- to show that answering that device again
 * starts no further timer.
 */
package com.zenratra.sdk.cconfig.abtest;

import android.app.Application;
import android.provider.Settings;

import com.zenratra.sdk.cconfig.abtest.core.YFABTestCacheManager;
import com.zenratra.sdk.cconfig.abtest.core.YFemoeABTestHelper;
import com.zenratra.sdk.cconfig.abtest.store.IStoreManagerFactory;
import com.zenratra.sdk.cconfig.utils.ParmUtils;

import org.cocos2dx.javascript.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import org.json.JSONObject;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class YFABTestTest {

    /**
     * RUNNING and ENDED are used as experiment end times (field t). RUNNING is later than ENDED:
     * an experiment ending at RUNNING is served, one ending at ENDED is not.
     */
    private static final long RUNNING = 4102444800L;
    private static final long ENDED = 1600000000L;

    /**
     * These singletons are not reset between tests.
     */
    private final YFABTest abTest = YFABTest.shareInstance();
    private final YFABTestCacheManager cache = YFABTestCacheManager.getInstance();
    private Backend backend;
    private Application app;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        AppHost.start();
        app = RuntimeEnvironment.getApplication();
        // The store factory is given each test's new Application.
        IStoreManagerFactory.init(app);
    }

    @After
    public void stop() {
        AppHost.stop();
        backend.stop();
    }

    /** {"experiments": [...]} of running, hit experiments, each "path|end time|k=v,k=v". */
    private static String experiments(String... experiments) {
        StringBuilder json = new StringBuilder("{\"experiments\": [");
        for (String experiment : experiments) {
            String[] parts = experiment.split("\\|");
            // A comma goes before every item except the first, because only the first follows '['.
            // Each experiment gets the fixed values s 2, e 1 and v 1. For example,
            // ui/theme|T|theme=dark gives path ui/theme, t T and one string variable theme = dark.
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"path\": \"").append(parts[0])
                    .append("\", \"s\": 2, \"e\": 1, \"v\": 1, \"t\": ").append(parts[1]).append(", \"p\": [");
            // Variables are split on ',' and then on '=', so their names and values cannot contain
            // '|', ',' or '='.
            for (String variable : parts[2].split(",")) {
                String[] kv = variable.split("=");
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{\"k\": \"").append(kv[0]).append("\", \"v\": \"").append(kv[1]).append("\", \"t\": \"string\"}");
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    @Test
    public void aMergeKeepsTheOldValuesAddsNewVariablesAndDropsEndedExperiments() {
        cache.loadExperimentsFromCache(experiments("shop/gem_pack|" + RUNNING + "|gem_pack_price=1.99", "ui/theme|" + ENDED + "|theme=dark"));
        // Loading keeps both experiments in history, even the ended one, but the ended
        // experiment's theme is not answered.
        assertEquals(2, cache.getHistorytestFromDiskCache().length());
        assertNull(abTest.getABTestValue("theme"));

        // The merge keeps the cached 1.99 over the server's 4.99, adds gem_pack_size, and drops
        // the ended experiment, which leaves one in history.
        cache.merageExperimentAndLoadCache(experiments("shop/gem_pack|" + RUNNING + "|gem_pack_price=4.99,gem_pack_size=50"));
        assertEquals("1.99", abTest.getABTestValue("gem_pack_price"));
        // The answer is the Integer 50 because the default, 10, is an Integer.
        assertEquals(Integer.valueOf(50), abTest.getABTestValue("gem_pack_size", 10));
        assertEquals(1, cache.getHistorytestFromDiskCache().length());

        // An empty server answer leaves the cache as it was.
        cache.merageExperimentAndLoadCache("");
        assertEquals("1.99", abTest.getABTestValue("gem_pack_price"));

        cache.loadExperimentsFromCache("{\"experiments\": [{\"path\": \"ui/theme\", \"s\": 2, \"e\": 1, \"v\": 1, \"t\": " + RUNNING + ", \"p\": []}]}");
        // A cached experiment with no variables gains the server's theme on merge.
        cache.merageExperimentAndLoadCache(experiments("ui/theme|" + RUNNING + "|theme=dark"));
        assertEquals("dark", abTest.getABTestValue("theme"));
    }

    @Test
    public void aTestDeviceTakesTheServersExperimentsWithoutAMerge() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "qa-device-1");
        cache.saveExperiments2DiskCache(experiments("shop/gem_pack|" + RUNNING + "|gem_pack_price=1.99", "ui/theme|" + RUNNING + "|theme=dark"));
        // initABTest answers from the disk cache first (1.99); the server's 4.99 arrives later, so
        // the loop below polls for it.
        YFABTest.initABTest(app, null);
        assertEquals("1.99", abTest.getABTestValue("gem_pack_price"));

        for (int i = 0; i < 200 && !"4.99".equals(abTest.getABTestValue("gem_pack_price")); i++) {
            AppHost.idle(0.05);
        }
        assertEquals("4.99", abTest.getABTestValue("gem_pack_price"));
        // theme is gone because the server's experiments replace the cache rather than being
        // merged with it.
        assertNull(abTest.getABTestValue("theme"));
    }

    private static long timers() {
        // Counts live threads whose names start with Timer-, the default names java.util.Timer
        // gives its threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void aTestDeviceAnsweredAgainKeepsItsOneFiveMinuteTimer() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "qa-device-1");
        long before = timers();
        YFemoeABTestHelper helper = new YFemoeABTestHelper();
        helper.init(app, null);
        // Waits up to about 10 s for two more such threads than existed before init.
        for (int i = 0; i < 200 && timers() < before + 2; i++) {
            AppHost.idle(0.05);
        }
        assertEquals(before + 2, timers());

        // Calls the private request method directly with the config fields, 4 and true. The
        // unchanged count afterwards shows that no new timer was started.
        Method request = YFemoeABTestHelper.class.getDeclaredMethod("requestExperimentsAndUpdateCacheWithRetry", JSONObject.class, int.class, boolean.class);
        request.setAccessible(true);
        request.invoke(helper, ParmUtils.getCofigField(app), 4, true);
        AppHost.idle(1);
        assertEquals(before + 2, timers());
    }
}
