/*
 * Tests GameStorageManager's save, sync and lookup calls against the Backend. Answer completes a
 * future from whichever callback fires, so each test blocks for at most 5 s. start() initialises
 * the singleton manager with the activity's Application and turns the cloud flag on. save() and
 * sync() act on user 200001, archive 1. Local writes go through SingelTaskService, so written()
 * queues a marker task and waits for it before the cache is read back. The tests cover key naming,
 * failure codes, size limits, the key that is left out of uploads, reloading after a restart, and
 * lookups by social id.
 */
package com.zenratra.storage.archive;

import android.app.Application;

import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.YFAuthAgentTest;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFAutoUser;
import com.zenratra.storage.GetSaccountByUidCallBack;
import com.zenratra.storage.GetUidBySidCallBack;
import com.zenratra.storage.QueryCallBack;
import com.zenratra.storage.QueryVerCallBack;
import com.zenratra.storage.SaveCallBack;
import com.zenratra.storage.SyncCallBack;
import com.zenratra.storage.m.GameStorage;
import com.zenratra.t.task.SingelTaskService;

import backend.Backend;

import org.cocos2dx.javascript.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the save jobs rest on, and the manager's look-ups by social id, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameStorageManagerTest {

    /** What a callback was given: true for a plain success, the value, or the failure's code. */
    static final class Answer extends CompletableFuture<Object> implements SaveCallBack, QueryVerCallBack,
            SyncCallBack, QueryCallBack, GetUidBySidCallBack, GetSaccountByUidCallBack {
        /**
         * A plain success completes with Boolean true and every failure with its Integer code, so
         * assertions compare against true or against a code such as 8807.
         */
        public void onSavedSuccess() { complete(true); }
        public void onSavedFailed(int code, String msg) { complete(code); }
        public void onQueryVerFinished(long time) { complete(time); }
        public void onQueryVerFailed(int code, String msg) { complete(code); }
        /**
         * For example, code 2 with a remote a1 of 8 gives "2 8", and a null remote gives "0 " with
         * a trailing space.
         */
        public void onSyncSuccess(int code, GameStorage local, GameStorage remote) { complete(code + " " + (remote == null ? "" : remote.getStringValue("a1"))); }
        public void onSyncFailed(int code, String msg) { complete(code); }
        public void onQueryFinished(GameStorage gameStorage) { complete(gameStorage); }
        public void onQueryFailed(int code, String msg) { complete(code); }
        public void onSucess(String uid) { complete(uid); }
        /**
         * This overload joins the type and the account with a space, for example "google g-7730".
         */
        public void onSucess(String socialType, String socialAccount) { complete(socialType + " " + socialAccount); }
        public void onFailed(int code, String msg) { complete(code); }

        Object await() throws Exception {
            // get throws TimeoutException if no callback comes within 5 s. CompletableFuture keeps
            // only the first completion.
            return get(5, TimeUnit.SECONDS);
        }
    }

    private Backend backend;
    private Application app;
    /**
     * The same manager object serves every test.
     */
    private final GameStorageManager manager = GameStorageManager.getInstance();

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        app = AppHost.start().get().getApplication();
        manager.init(app, 0);
        // With the cloud flag off, a save answers 8801.
        manager.setCloudFlag(true);
    }

    @After
    public void stop() {
        AppHost.stop();
        backend.stop();
    }

    private Object save(GameStorage storage) throws Exception {
        Answer answer = new Answer();
        // A null storage saves the manager's own pending changes; otherwise the given storage is
        // saved.
        if (storage == null) {
            manager.saveArchive("200001", 1, answer);
        } else {
            manager.saveArchive("200001", 1, storage, answer);
        }
        return answer.await();
    }

    private Object sync() throws Exception {
        Answer answer = new Answer();
        manager.syncArchive("200001", 1, answer);
        return answer.await();
    }

    /** Waits for the local cache writes queued so far. */
    private static void written() throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        SingelTaskService.getInstance().submitTask(() -> done.complete(null));
        // Throws TimeoutException if the marker has not run within 5 s.
        done.get(5, TimeUnit.SECONDS);
    }

    private static String repeat(int length) {
        // new char[length] is all '\0', and each '\0' is replaced by 'x', so repeat(3) is xxx.
        return new String(new char[length]).replace('\0', 'x');
    }

    @Test
    public void aKeyIsALetterAndADigitOrXsxOrXkx() {
        // Of these keys, only a1, xsx and xkx are recorded: abc has no digit, 1a starts with a
        // digit, and a12 has two digits.
        for (String key : new String[] {"a1", "xsx", "xkx", "abc", "1a", "a12"}) {
            manager.setValue(key, "7");
        }
        // A key set to an empty value is not recorded as changed.
        manager.setValue("b2", "");
        assertEquals(new HashSet<>(Arrays.asList("a1", "xsx", "xkx")), new HashSet<>(manager.getChangedKeyNames()));
    }

    @Test
    public void aKeyWithStateInItsNameIsReportedUnderItsOwnName() {
        GameStorage storage = new GameStorage();
        storage.putArchive("a_state_b", "7");
        assertEquals(Collections.singletonMap("a_state_b", "7"), storage.getChangedArchives());
        assertEquals(Collections.singletonList("a_state_b"), storage.getAllKeyName());
    }

    @Test
    public void aSaveWithNothingChangedAnswers8807AndWithTheCloudClosed8801() throws Exception {
        // With nothing changed, 8807 comes back first; then, with a change but the cloud off,
        // 8801.
        assertEquals(8807, save(null));
        manager.setValue("a1", "7");
        manager.setCloudFlag(false);
        assertEquals(8801, save(null));
    }

    @Test
    public void syncAnswers0To3AsTheLocalAndCloudTimesDiffer() throws Exception {
        // The codes go 0 with nothing saved, 3 after a local change, 1 after saving that change,
        // and 2, with the remote a1, after a different archive is saved.
        assertEquals("0 ", sync());
        manager.setValue("a1", "7");
        assertEquals("3 ", sync());
        assertEquals(true, save(null));
        assertEquals("1 ", sync());
        GameStorage other = new GameStorage();
        other.putArchive("a1", "8");
        assertEquals(true, save(other));
        assertEquals("2 8", sync());
    }

    @Test
    public void aKeyOver2MBAnswers8802AndAnArchiveOver5MB8803() throws Exception {
        GameStorage storage = new GameStorage();
        // One key of 2 MB + 1 characters gives 8802. Three keys of exactly 2 MB each pass that
        // check, but their 6 MB total gives 8803.
        storage.putArchive("a1", repeat(2 * 1024 * 1024 + 1));
        assertEquals(8802, save(storage));
        String key = repeat(2 * 1024 * 1024);
        storage = new GameStorage();
        storage.putArchive("a1", key);
        storage.putArchive("a2", key);
        storage.putArchive("a3", key);
        assertEquals(8803, save(storage));
    }

    @Test
    public void theMKeyIsNotUploaded() throws Exception {
        GameStorage storage = new GameStorage();
        storage.putArchive("m", "5");
        storage.putArchive("a1", "7");
        assertEquals(true, save(storage));
        // Only a1 reaches the backend's storage for package com.playcity.game, user 200001,
        // archive 1.
        assertEquals(Collections.singleton("a1"), backend.storage.keys("com.playcity.game", "200001", 1));
    }

    @Test
    public void aLocalSaveIsFoundAgainAfterARestart() throws Exception {
        manager.setValue("b2", "castle");
        // The write must finish before the cache is re-initialised, as a restart would do, and a
        // new manager reads b2 back.
        written();
        ArchiveCache.init(app);
        // enabled is set to false first, yet isEnabled is true again after init.
        CloudArchive.enabled = false;
        CloudArchive.init(app);
        assertEquals("castle", new GameStorageManager().loadStorage(manager.defaultUserId).getStringValue("b2"));
        assertTrue(CloudArchive.isEnabled());
    }

    @Test
    public void queryUidBySidFindsTheOldUser() throws Exception {
        Answer answer = new Answer();
        // The Backend is expected to map Facebook id fb-5521 to user 90017.
        manager.queryUidBySid(SType.FACEBOOK, "fb-5521", answer);
        assertEquals("90017", answer.await());
    }

    @Test
    public void querySaccountByUidFindsTheOldUsersAccount() throws Exception {
        Answer answer = new Answer();
        manager.querySaccountByUid("90042", answer);
        assertEquals("google g-7730", answer.await());
    }

    @Test
    public void queryArchiveBySidFindsTheOldUsersArchive() throws Exception {
        Answer answer = new Answer();
        manager.queryArchive(SType.FACEBOOK, "fb-5521", answer);
        GameStorage archive = (GameStorage) answer.await();
        assertEquals("castle", archive.getStringValue("b2"));
        // The time is asserted exactly as the Backend holds it for that archive.
        assertEquals(1696118400000L, archive.getTime());
    }

    @Test
    public void queryArchiveVersionBySidOldAnswersTheOldArchivesTime() throws Exception {
        Answer answer = new Answer();
        manager.queryArchiveVersionBySidOld(SType.GOOGLE, "g-7730", answer);
        assertEquals(1698796800000L, answer.await());
    }

    @Test
    public void queryArchiveVersionByUserAnswersTheArchiveTimeOfTheSocialAccountsUser() throws Exception {
        YFAuthAgentTest.Result result = new YFAuthAgentTest.Result();
        // A new user is registered with Google id g-1188, and the local change is saved to that
        // user's own id and archive.
        YFAuthAgent.registWithSocial("dev-a1", "", -1, "", SType.GOOGLE, "g-1188", "US", result);
        YFAutoUser user = (YFAutoUser) result.await();
        manager.setValue("a1", "7");
        Answer saved = new Answer();
        manager.saveArchive(user.getUserid(), user.getArchive_id(), saved);
        assertEquals(true, saved.await());

        Answer answer = new Answer();
        manager.queryArchiveVersionByUser("g-1188", answer);
        // The version query by social id answers the time the manager's storage holds after that
        // save.
        assertEquals(manager.getStorage().getTime(), answer.await());
    }

    @Test
    public void saveWithUserIdUploadsTheLocalArchiveToTheUser() throws Exception {
        YFAuthAgentTest.Result result = new YFAuthAgentTest.Result();
        YFAuthAgent.createUserid("dev-a1", "US", result);
        YFAutoUser user = (YFAutoUser) result.await();
        manager.setValue("a1", "7");
        // The change must reach the local cache before saveWithUserId uploads it, and only a1
        // arrives under the new user's archive.
        written();
        Answer answer = new Answer();
        manager.saveWithUserId(user.getUserid(), answer);
        assertEquals(true, answer.await());
        assertEquals(Collections.singleton("a1"), backend.storage.keys("com.playcity.game", user.getUserid(), user.getArchive_id()));
    }
}
