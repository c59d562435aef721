/*
 * Exercises the remote-config singleton under Robolectric. Each test first resets its static and
 * instance state by reflection, starts the Backend and the app's activity, loads the XML defaults,
 * and records the fetch and activation callbacks as named events. Tests then initialise the config
 * with either the Application or the activity, and wait for callbacks by pumping the main looper.
 * They check which value getConfigValue answers before and after activation, with auto-update on,
 * for A/B test parameters, and when an update time repeats.
 */
package com.zenratra.sdk.cconfig;

import android.app.Application;

import com.zenratra.sdk.cconfig.db.DBAdapter;
import com.zenratra.sdk.cconfig.db.SharedPreferencesUtils;
import com.zenratra.sdk.cconfig.listener.ConfigStatusChangedListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.cocos2dx.javascript.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class YFRemoteConfigTest {

    /**
     * getInstance returns the same object to every test instance, so its fields carry over between
     * tests unless start() clears them.
     */
    private final YFRemoteConfig config = YFRemoteConfig.getInstance();
    /**
     * A copy-on-write list lets await() read the events while callbacks append to them. Tests
     * assert on the order of entries, for example fetched and then active.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Backend backend;
    private AppActivity activity;
    private Application app;

    @Before
    public void start() throws Exception {
        // A new process for each test: Robolectric keeps the SDK's singletons from test to test.
        set(YFRemoteConfig.class, null, "context", null);
        set(YFRemoteConfig.class, config, "launch", false);
        set(YFRemoteConfig.class, config, "abTestEnble", false);
        set(DBAdapter.class, null, "instance", null);
        // The Backend is started before the activity is launched and stopped after it in stop(),
        // so it spans the whole test.
        backend = Backend.start();
        // setup() drives the launch intent's activity through create, start and resume, and get()
        // hands that instance to the tests that call init(activity).
        activity = AppHost.start().get();
        app = RuntimeEnvironment.getApplication();
        // The XML defaults answer until a fetched config is activated; for example, welcome_text
        // gives Welcome to Play City.
        config.setDefaults(R.xml.remote_config_defaults);
        // Each callback becomes an event name, so tests can assert both which callbacks fired and
        // in what order.
        config.setOnNewConfigfecthed(new ConfigStatusChangedListener() {
            public void onFetchComplete() { events.add("fetched"); }
            public void onActiveComplete() { events.add("active"); }
        });
    }

    @After
    public void stop() {
        // Adjust's default instance and factory settings are torn down so that the next start
        // builds them fresh.
        AppHost.stop();
        backend.stop();
    }

    /**
     * A null target writes a static field. getDeclaredField throws NoSuchFieldException when the
     * class declares no field of that name.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private void await(String event) throws Exception {
        // The loop runs at most 200 rounds of AppHost.idle(0.05), each sleeping 50 ms and moving
        // the looper 50 ms, so it waits about 10 s at most.
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            AppHost.idle(0.05);
        }
        // The failure message lists every event seen so far.
        assertTrue(event + " in " + events, events.contains(event));
    }

    private static String reply(long updateTime, String welcome) {
        // For example, reply(100, "first") gives version 2, updateTime 100 and one entry,
        // welcome_text = first. The welcome text is inserted unescaped, so it must not contain
        // quotes.
        return "{\"version\": 2, \"updateTime\": " + updateTime + ", \"data\": [{\"k\": \"welcome_text\", \"v\": \"" + welcome + "\"}]}";
    }

    @Test
    public void beforeAnyFetchTheDefaultsAnswer() {
        // With auto-update off, only the defaults matter in this test.
        config.setConfigSettings(new RemoteConfigSettings(false));
        config.init(app);
        assertEquals("Welcome to Play City", config.getConfigValue("welcome_text"));
        assertEquals("100", config.getConfigValue("daily_coins"));
        // A key absent from the defaults answers null, not an empty string.
        assertNull(config.getConfigValue("store_discount"));
    }

    @Test
    public void aFetchedConfigAnswersOnceTheAppActivatesIt() throws Exception {
        config.setConfigSettings(new RemoteConfigSettings(false));
        config.init(activity);
        await("fetched");
        // With auto-update off, a fetch alone does not change the answers: the default still
        // answers.
        assertEquals("Welcome to Play City", config.getConfigValue("welcome_text"));

        config.activeFetchConfig();
        // The events are checked without await, so activation's callback has already run by the
        // time activeFetchConfig returns.
        assertEquals(Arrays.asList("fetched", "active"), events);
        assertEquals("Welcome back to Play City", config.getConfigValue("welcome_text"));
        assertEquals("15", config.getConfigValue("store_discount"));
        // A key the fetch lacks keeps its default answer.
        assertEquals("100", config.getConfigValue("daily_coins"));
        assertNull(config.getConfigValue("no_such_key"));
    }

    @Test
    public void withAutoUpdateAFetchedConfigIsActivatedAtOnce() throws Exception {
        config.setConfigSettings(new RemoteConfigSettings(true));
        config.init(activity);
        await("active");
        // Only active is recorded, not fetched: with auto-update on, no activeFetchConfig call is
        // needed.
        assertEquals(Arrays.asList("active"), events);
        assertEquals("true", config.getConfigValue("event_banner_enabled"));
        assertEquals("100", config.getConfigValue("daily_coins"));
    }

    @Test
    public void abTestValuesComeFromTheServersExperiments() throws Exception {
        config.setConfigSettings(new RemoteConfigSettings(false));
        // A/B testing and its own listener are set before init, so the experiments event can be
        // awaited.
        config.setABTestEnble(true);
        config.setABTestOnNewConfigfecthed(() -> events.add("experiments"));
        config.init(activity);
        await("experiments");
        await("fetched");
        assertEquals("4.99", config.getABTestValue("gem_pack_price"));
        // The typed overload answers in the default's type, here the double 4.99. A missing
        // parameter gets the default back unchanged.
        assertEquals(4.99, config.getABTestValue("gem_pack_price", 0.99), 0);
        assertEquals("shop/gem_pack", config.getExperimentPath("gem_pack_price"));
        assertEquals(Integer.valueOf(3), config.getABTestValue("no_such_param", 3));
        assertNull(config.getExperimentPath("no_such_param"));
    }

    @Test
    public void anABTestAnswerKeepsItsRequest() {
        config.init(app);
        // The A/B answer handler is called directly with 2, a response and a request body. Only
        // the request body is checked, as stored in the SDK's shared preferences.
        config.handlerMessageTwo(2, "{\"code\": 200}", "{\"device_id\": \"d1\"}");
        assertEquals("{\"device_id\": \"d1\"}", SharedPreferencesUtils.getSharedPreferences(app).getString("abtest_sp_last_request_data", null));
    }

    @Test
    public void defaultKeysAreALetterOrUnderscoreThenAtLeastOneWordCharacter() {
        assertTrue(YFRemoteConfig.PATTERN.matcher("daily_coins").matches());
        assertTrue(YFRemoteConfig.PATTERN.matcher("_x1").matches());
        // x fails because at least one word character must follow the first, 1st_prize fails on
        // its leading digit, and daily-coins fails on the hyphen.
        assertFalse(YFRemoteConfig.PATTERN.matcher("x").matches());
        assertFalse(YFRemoteConfig.PATTERN.matcher("1st_prize").matches());
        assertFalse(YFRemoteConfig.PATTERN.matcher("daily-coins").matches());
    }

    @Test
    public void aRepeatedUpdateTimeIsIgnoredAndTheActivatedRowStaysUntilTheNextActivation() {
        config.setConfigSettings(new RemoteConfigSettings(false));
        config.init(app);
        // Handing a reply straight to the success handler skips the network. updateTime 100 is
        // new, so fetched is recorded.
        config.remoteConfigSucess(reply(100, "first"));
        config.activeFetchConfig();
        assertEquals("first", config.getConfigValue("welcome_text"));

        // Repeating updateTime 100 records no further event.
        config.remoteConfigSucess(reply(100, "same time"));
        assertEquals(Arrays.asList("fetched", "active"), events);

        config.remoteConfigSucess(reply(200, "second"));
        // A newer time is fetched but not active. Running init again does not activate it, so
        // first still answers.
        config.init(app);
        assertEquals("first", config.getConfigValue("welcome_text"));
        config.activeFetchConfig();
        assertEquals("second", config.getConfigValue("welcome_text"));
        // After activation, init keeps answering the newly activated row.
        config.init(app);
        assertEquals("second", config.getConfigValue("welcome_text"));
        assertEquals(Arrays.asList("fetched", "active", "fetched", "active"), events);
    }
}
