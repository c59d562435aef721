/*
 * Runs the ranking and activity requests against a fresh backend per test, with the helper
 * initialised on the started activity. Each request helper wraps its callback in an Outcome and
 * blocks five seconds, returning the success value or a "failed code msg" string, so success and
 * failure are both checked with plain equals. The last tests check the gzip threshold and the
 * signing pieces directly on GZIP and SignTools.
 */
package com.zenratra.rankinglist.d;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenratra.rankinglist.m.CommitCallBack;
import com.zenratra.rankinglist.m.FetchActivityCallBack;
import com.zenratra.rankinglist.m.FetchActivityRoomCallBack;
import com.zenratra.rankinglist.m.FetchRankingCallBack;
import com.zenratra.rankinglist.m.JoinActivityCallBack;
import com.zenratra.t.GZIP;
import com.zenratra.t.SignTools;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    /**
     * Every request goes under this bundle id, which is also the XOR key in the signing test.
     */
    private static final String BUNDLE = "com.playcity.game";

    private Backend backend;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        activity = AppHost.start().get();
        RequestHelper.init(activity);
    }

    @After
    public void stop() {
        AppHost.stop();
        backend.stop();
    }

    /** Completes with the success value, or with "failed <code> <msg>". */
    private static class Outcome<T> extends CompletableFuture<Object> {
        T get5() throws Exception {
            // An unchecked cast: a failure string passes as T only where T accepts it, which is
            // why the failure tests go through fetchActivity, whose T is Object.
            @SuppressWarnings("unchecked")
            T value = (T) get(5, TimeUnit.SECONDS);
            return value;
        }

        void failed(int code, String msg) {
            complete("failed " + code + " " + msg);
        }
    }

    private static Object commit(String user, String extendsInfo, Integer... score) throws Exception {
        Outcome<Object> outcome = new Outcome<>();
        // Scores go as a list of Integers, in the order passed.
        RequestHelper.commitRankingScore(BUNDLE, "weekly_score", user, "US", Arrays.asList(score), extendsInfo, new CommitCallBack() {
            public void onSuccess() { outcome.complete("ok"); }
            public void onFailed(int code, String msg) { outcome.failed(code, msg); }
        });
        return outcome.get5();
    }

    private static List<RankingInfo> fetch(int start, int end) throws Exception {
        Outcome<List<RankingInfo>> outcome = new Outcome<>();
        // start and end are both included: fetch(0, 1) gives two entries.
        RequestHelper.fetchRanking(BUNDLE, "weekly_score", "US", start, end, new FetchRankingCallBack() {
            public void onSuccess(List<RankingInfo> infos) { outcome.complete(infos); }
            public void onFailed(int code, String msg) { outcome.failed(code, msg); }
        });
        return outcome.get5();
    }

    private static Object fetchActivity(String activityId) throws Exception {
        Outcome<Object> outcome = new Outcome<>();
        RequestHelper.fetchActivity(BUNDLE, activityId, new FetchActivityCallBack() {
            // Both numbers are joined as "rooms/weight" so one string compares both.
            public void onSuccess(int roomNums, int roomWeight) { outcome.complete(roomNums + "/" + roomWeight); }
            public void onFailed(int code, String msg) { outcome.failed(code, msg); }
        });
        return outcome.get5();
    }

    private static String join(String user, String extendsInfo) throws Exception {
        Outcome<String> outcome = new Outcome<>();
        // Only the user and its extends info vary between joins; the answer is the room id.
        RequestHelper.joinActivity(BUNDLE, user, "spring_cup", 3, 0, 1, "weekly", extendsInfo, 0, "", new JoinActivityCallBack() {
            public void onSuccess(String roomId) { outcome.complete(roomId); }
            public void onFailed(int code, String msg) { outcome.failed(code, msg); }
        });
        return outcome.get5();
    }

    @Test
    public void committedScoresComeBackRankedByScore() throws Exception {
        assertEquals("ok", commit("u1", "{\"name\":\"Ayla\"}", 1200, 35));
        assertEquals("ok", commit("u2", "{\"name\":\"Bo\"}", 3400, 12));
        // u3 ties u1 on 1200, so the order below rests on the second score: 40 puts u3 ahead of
        // u1's 35.
        assertEquals("ok", commit("u3", "{\"name\":\"Chen\"}", 1200, 40));

        // Top two: u2 first with 3400, then u3, while u1 falls outside the range.
        List<RankingInfo> top = fetch(0, 1);
        assertEquals(2, top.size());
        assertEquals("u2", top.get(0).getUser_id());
        assertEquals(Arrays.asList(3400, 12), top.get(0).getScores());
        assertEquals("{\"name\":\"Bo\"}", top.get(0).getExtends_info());
        assertEquals("u3", top.get(1).getUser_id());
    }

    @Test
    public void fetchActivityAnswersItsRoomCountAndWeight() throws Exception {
        // The backend's spring_cup activity is expected to have 2 rooms with weight 10.
        assertEquals("2/10", fetchActivity("spring_cup"));
    }

    @Test
    public void joinedUsersShareARoomWithTheirExtendsInfo() throws Exception {
        String room = join("u1", "{\"level\":12}");
        // The second join lands in the room of the first.
        assertEquals(room, join("u2", "{\"level\":30}"));

        Outcome<List<ActivtyRoomInfo>> outcome = new Outcome<>();
        RequestHelper.fetchActivityRoom(BUNDLE, "spring_cup", room, new FetchActivityRoomCallBack() {
            public void onSuccess(List<ActivtyRoomInfo> infos) { outcome.complete(infos); }
            public void onFailed(int code, String msg) { outcome.failed(code, msg); }
        });
        List<ActivtyRoomInfo> members = outcome.get5();
        assertEquals(2, members.size());
        // Members come back in join order: u1 first, then u2 with level 30.
        assertEquals("u1", members.get(0).getUser_id());
        assertEquals("{\"level\":30}", members.get(1).getExtends_info());
    }

    @Test
    public void bodiesAboveTheThresholdAreSentGzipped() throws Exception {
        // The rule is strictly greater: 1024 bytes stay plain, 1025 are compressed.
        assertFalse(GZIP.hasGzip(new byte[GZIP.THRESHOLD]));
        assertTrue(GZIP.hasGzip(new byte[GZIP.THRESHOLD + 1]));
        char[] big = new char[4 * GZIP.THRESHOLD];
        Arrays.fill(big, 'x');
        // 4096 'x' characters make a UTF-8 body above 1024 bytes, so this commit goes gzipped;
        // fetching the text back intact shows the server read it.
        assertEquals("ok", commit("u1", new String(big), 7));
        assertEquals(new String(big), fetch(0, 0).get(0).getExtends_info());
    }

    @Test
    public void xorUndoesItselfAndTheSignIsTheMd5OfBodyAndNonce() throws Exception {
        byte[] body = "ranking request".getBytes(StandardCharsets.UTF_8);
        byte[] xor = SignTools.simple_xor(body, BUNDLE);
        // Every key byte is non-zero, so each of the 15 body bytes changes.
        assertFalse(Arrays.equals(body, xor));
        // XOR twice with the same key restores the body.
        assertArrayEquals(body, SignTools.simple_xor(xor, BUNDLE));

        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(xor);
        md5.update("nonce-1".getBytes(StandardCharsets.UTF_8));
        // %032x keeps leading zeros, matching SignTools' two hex digits per digest byte; the
        // digest covers the XOR'd body, then the nonce.
        assertEquals(String.format("%032x", new BigInteger(1, md5.digest())), SignTools.getMD5Byte(xor, "nonce-1"));
    }

    @Test
    public void withoutNetworkACallFailsWith4000() throws Exception {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The expected message is "Network error " with its trailing space.
        assertEquals("failed 4000 Network error ", fetchActivity("spring_cup"));
    }

    @Test
    public void aServerErrorReachesOnFailedWithItsCode() throws Exception {
        // The backend answers 404 for winter_cup, and that HTTP code reaches onFailed unchanged.
        assertTrue(((String) fetchActivity("winter_cup")).startsWith("failed 404 "));
    }
}
