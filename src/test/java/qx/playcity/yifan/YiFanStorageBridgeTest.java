/*
 * Drives the storage bridge the way the script host does: each test calls a static bridge method
 * with a JSON request that carries a session id, then reads the reply posted for that session from
 * AppHost and checks it. Before each test a fresh Backend and AppHost start and the bridge is
 * created with session 1. The teardown clears the in-land flags of the bridge and the auth agent,
 * which are set through static methods, so one test's setting does not reach the next.
 */
package qx.playcity.yifan;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.storage.archive.UrlBuilder;

import backend.Backend;

import org.cocos2dx.javascript.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each save job as the script side calls it, against the stand-in backend's save service. */
@RunWith(RobolectricTestRunner.class)
public class YiFanStorageBridgeTest {

    /**
     * JSON members naming user 200001's archive 1 under both archiveId and archiveID; tests append
     * further members such as keys or isCloud after a comma.
     */
    private static final String ARCHIVE = "\"userid\": \"200001\", \"archiveId\": 1, \"archiveID\": 1";

    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        AppHost.start();
        YiFanStorageBridge.onApplicationCreated(1);
        // Reads and discards the start-up answer of session 1, so each test numbers its own
        // requests from 2.
        AppHost.answer(1);
    }

    @After
    public void stop() {
        YiFanStorageBridge.setInLand(false);
        YFAuthAgent.setInLand(false);
        AppHost.stop();
        backend.stop();
    }

    /**
     * request(3, ARCHIVE) gives {"sessionId": 3, "object": {"userid": "200001", "archiveId": 1,
     * "archiveID": 1}}.
     */
    private static String request(int sessionId, String object) {
        return "{\"sessionId\": " + sessionId + ", \"object\": {" + object + "}}";
    }

    /**
     * Parses the reply posted for sessionId, so single fields can be checked instead of the whole
     * string.
     */
    private static JSONObject answer(int sessionId) throws Exception {
        return JSON.parseObject(AppHost.answer(sessionId));
    }

    /** Opens the cloud archive, sets b2 and saves it. */
    private static void saved(int sessionId) throws Exception {
        YiFanStorageBridge.openCloudArchive(true);
        YiFanStorageBridge.setString("b2", "castle");
        YiFanStorageBridge.save(request(sessionId, ARCHIVE));
        // The reply is compared as a string, so its exact form {"result":true}, without spaces, is
        // part of the check.
        assertEquals("{\"result\":true}", AppHost.answer(sessionId));
    }

    @Test
    public void setValuesAreReadBackAndListedAsChanged() throws Exception {
        YiFanStorageBridge.setInt("a1", 7);
        YiFanStorageBridge.setString("b2", "castle");
        YiFanStorageBridge.setBoolean("c3", true);
        YiFanStorageBridge.setInt("abc", 5);
        assertEquals(7, YiFanStorageBridge.getInt("a1"));
        assertEquals("castle", YiFanStorageBridge.getString("b2"));
        assertTrue(YiFanStorageBridge.getBoolean("c3"));
        // abc was set to 5, yet the test expects it to read back 0 and, below, to be missing from
        // the changed keys.
        assertEquals(0, YiFanStorageBridge.getInt("abc"));

        YiFanStorageBridge.getAllChangedKeysAndValues(2);
        // Changed values come back as strings, so 7 and true are listed as "7" and "true".
        assertEquals(JSON.parseObject("{\"a1\": \"7\", \"b2\": \"castle\", \"c3\": \"true\"}"), answer(2));
        YiFanStorageBridge.getGameStorage(3);
        assertEquals("castle", answer(3).getJSONObject("keysAndValues").getString("b2"));
    }

    @Test
    public void saveUploadsTheChangesThatTheQueriesAnswer() throws Exception {
        assertFalse(YiFanStorageBridge.isOpenedCloudArchive());
        saved(2);
        assertTrue(YiFanStorageBridge.isOpenedCloudArchive());
        YiFanStorageBridge.queryArchive_time(request(3, ARCHIVE));
        long time = answer(3).getLongValue("timestamp");
        assertTrue(time > 0);

        // d4 was never set, so only b2 comes back under values, with the same timestamp the time
        // query gave.
        YiFanStorageBridge.queryCloudStorage(request(4, ARCHIVE + ", \"keys\": [\"b2\", \"d4\"]"));
        JSONObject cloud = answer(4);
        assertEquals(JSON.parseObject("{\"b2\": \"castle\"}"), cloud.getJSONObject("values"));
        assertEquals(time, cloud.getLongValue("timestamp"));
    }

    @Test
    public void aCleanedArchiveIsSyncedBackFromTheCloud() throws Exception {
        saved(2);
        YiFanStorageBridge.cleanStorage(3);
        assertEquals("{\"result\":true}", AppHost.answer(3));
        // After cleaning, a key with no value reads as the empty string.
        assertEquals("", YiFanStorageBridge.getString("b2"));

        YiFanStorageBridge.syncCompareStorage(request(4, ARCHIVE));
        // With the local archive cleaned and the cloud one saved, the compare is expected to
        // answer code 2.
        assertEquals(2, answer(4).getIntValue("code"));
        // Choosing the local side keeps the cleaned, empty archive; choosing the cloud side then
        // brings b2 back.
        YiFanStorageBridge.selectArchives(request(5, ARCHIVE + ", \"isCloud\": false"));
        assertEquals("{\"result\":true}", AppHost.answer(5));
        assertEquals("", YiFanStorageBridge.getString("b2"));
        YiFanStorageBridge.selectArchives(request(6, ARCHIVE + ", \"isCloud\": true"));
        assertEquals("{\"result\":true}", AppHost.answer(6));
        assertEquals("castle", YiFanStorageBridge.getString("b2"));
    }

    @Test
    public void destroyForgetsTheCloudAndTheLocalArchive() throws Exception {
        saved(2);
        YiFanStorageBridge.destroy(request(3, ARCHIVE));
        assertEquals("{\"result\":true}", AppHost.answer(3));
        assertEquals("", YiFanStorageBridge.getString("b2"));
        YiFanStorageBridge.queryArchive_time(request(4, ARCHIVE));
        // A destroyed archive is expected to report timestamp 0, where a saved one reports more
        // than 0.
        assertEquals(0, answer(4).getLongValue("timestamp"));
    }

    @Test
    public void theOldSystemsArchiveIsQueriedAndDestroyed() throws Exception {
        // The old-system calls take only a userid, and the test expects an archive for user 90017
        // without saving one first.
        YiFanStorageBridge.queryOldArchive_time(request(2, "\"userid\": \"90017\""));
        assertEquals(1696118400000L, answer(2).getLongValue("timestamp"));
        YiFanStorageBridge.queryOldCloudStorage(request(3, "\"userid\": \"90017\", \"keys\": [\"a1\", \"b2\"]"));
        assertEquals(JSON.parseObject("{\"a1\": \"12\", \"b2\": \"castle\"}"), answer(3).getJSONObject("values"));

        YiFanStorageBridge.destroyOld(request(4, "\"userid\": \"90017\""));
        assertEquals("{\"result\":true}", AppHost.answer(4));
        YiFanStorageBridge.queryOldArchive_time(request(5, "\"userid\": \"90017\""));
        assertEquals(0, answer(5).getLongValue("timestamp"));
    }

    @Test
    public void setInLandBeforeTheStartChoosesTheInLandHosts() throws Exception {
        // Set before onApplicationCreated; the flag is then expected to reach the auth agent and
        // the archive URLs.
        YiFanStorageBridge.setInLand(true);
        YiFanStorageBridge.onApplicationCreated(2);
        AppHost.answer(2);
        assertTrue(YFAuthAgent.isInLanda());
        assertTrue(UrlBuilder.getUrlAction(UrlBuilder.ApiAction.GETVER).startsWith("https://ass.archive-cn."));
    }
}
