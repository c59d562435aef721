/*
 * Each test runs against a fresh backend and a started host activity, with the agent initialised
 * on that activity's application before any account call. Answers come back through callbacks, so
 * each call gets a CompletableFuture-based collector and the test blocks on it for at most five
 * seconds. The legacy-move flag is static agent state and is cleared after every test.
 */
package com.zenratra.auth;

import android.app.Activity;

import com.zenratra.auth.api.AuthApi;
import com.zenratra.auth.api.AuthCache;
import com.zenratra.auth.l.AuthUserCallBack;
import com.zenratra.auth.l.CheckVCodeCallBack;
import com.zenratra.auth.l.DestroyUserCallBack;
import com.zenratra.auth.l.GetAuthCodeCallBack;
import com.zenratra.auth.l.LoginCallBack;
import com.zenratra.auth.l.QueryOldUserCallBack;
import com.zenratra.auth.l.SocialRegCallBack;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFAutoUser;
import com.zenratra.auth.m.YFUser;

import backend.Backend;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The account jobs no bridge calls (the credential logins, the verify code and the destroy by
 * archive), and the rules the account jobs rest on: the device id, when a legacy user is moved, a
 * cancelled sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class YFAuthAgentTest {

    /** What an AuthUserCallBack was given: the user, or the failure's code. */
    public static final class Result extends CompletableFuture<Object> implements AuthUserCallBack {
        /**
         * Boxed as an Integer so codes such as -105 compare with assertEquals; any callback after
         * the first is ignored by the future.
         */
        @Override
        public void onFailed(int code, String msg) {
            complete(code);
        }

        @Override
        public void onSuccess(YFAutoUser user) {
            complete(user);
        }

        public Object await() throws Exception {
            return get(5, TimeUnit.SECONDS);
        }
    }

    private Backend backend;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        // get() waits until the activity is up, so the agent and the sign-in calls have a real
        // activity.
        activity = AppHost.start().get();
        YFAuthAgent.onApploctionCreated(activity.getApplication());
    }

    @After
    public void stop() {
        // Static agent state: reset here so a test that sets it cannot change what create()
        // answers in the tests after it.
        YFAuthAgent.setOldUserIsMove(false);
        AppHost.stop();
        backend.stop();
    }

    private static YFAutoUser create(String deviceId) throws Exception {
        Result result = new Result();
        // Every user here is created with country code "DE"; the old social login test relies on
        // that value being kept.
        YFAuthAgent.createUserid(deviceId, "DE", result);
        return (YFAutoUser) result.await();
    }

    /** Completes with "ok", the value a callback was given, or "failed ...". */
    private static final class Answer extends CompletableFuture<Object> implements LoginCallBack,
            SocialRegCallBack, GetAuthCodeCallBack, CheckVCodeCallBack, DestroyUserCallBack, AuthCallBack {
        /**
         * One failure path for every callback type; the success overloads tell the jobs apart by
         * what they complete with.
         */
        public void onFailed(int code, String msg) { complete("failed " + code + " " + msg); }
        public void onSuccess() { complete("ok"); }
        public void onSuccess(String userId, int archiveId, boolean isNew) { complete(userId); }
        public void onSuccess(String verifyCode) { complete(verifyCode); }
        public void onSuccess(int status) { complete(status); }
        public void onDestroyFailed(String msg) { complete("failed " + msg); }
        public void onDestroySuccess() { complete("ok"); }
        public void onSuccess(YFUser user) { complete(user); }

        Object await() throws Exception {
            return get(5, TimeUnit.SECONDS);
        }
    }

    @Test
    public void theCredentialLoginsLogAKnownUserIn() throws Exception {
        YFAutoUser user = create("dev-a1");
        Answer login = new Answer();
        YFAuthAgent.loginWithUserid(user.getUserid(), "DE", login);
        assertEquals("ok", login.await());
        // Clears the login flag so the effect of the callback-less overload can be seen.
        AuthApi.setLoggedIn(false);
        YFAuthAgent.loginWithUserid(user.getUserid(), null);
        // That overload takes no callback, so the test polls: at most 100 times 50 ms, about five
        // seconds.
        for (int i = 0; i < 100 && !YFAuthAgent.isUserLogined(); i++) {
            Thread.sleep(50);
        }
        assertTrue(YFAuthAgent.isUserLogined());

        Answer bound = new Answer();
        // Binds social id g-1188 to the created user; the answer is that user's id.
        YFAuthAgent.registWithSocial("dev-a1", user.getUserid(), user.getArchive_id(), "", "g-1188", bound);
        assertEquals(user.getUserid(), bound.await());
        Answer social = new Answer();
        YFAuthAgent.loginWithSocial(user.getUserid(), "g-1188", "", social);
        assertEquals("ok", social.await());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void theOldSocialLoginKeepsTheCountryCodeAndStoresTheIcon() throws Exception {
        create("dev-a1");
        Answer answer = new Answer();
        // The deprecated form by provider type; the answer must keep the user's DE country and
        // carry the icon, which must also reach the cached auto user.
        YFAuthAgent.loginWithSocial(SType.GOOGLE, "g-1188", "https://img/ana.png", answer);
        YFUser user = (YFUser) answer.await();
        assertEquals("DE", user.getCountryCode());
        assertEquals("https://img/ana.png", user.getUserIcon());
        assertEquals("https://img/ana.png", AuthCache.loadAutoUser().getUserIcon());
    }

    @Test
    public void aVerifyCodeShowsUsedOnceItsUserIsDestroyedByArchive() throws Exception {
        YFAutoUser user = create("dev-a1");
        Answer code = new Answer();
        YFAuthAgent.getVerifycode(user.getUserid(), user.getArchive_id(), code);
        assertEquals(6, ((String) code.await()).length());
        Answer unused = new Answer();
        YFAuthAgent.checkVerifyCode(user.getUserid(), user.getArchive_id(), unused);
        // Status 0: the code is not yet used.
        assertEquals(0, unused.await());

        Answer destroyed = new Answer();
        // Argument order here is archive id, then user id, the reverse of the verify calls.
        YFAuthAgent.destroyUser(user.getArchive_id(), user.getUserid(), destroyed);
        assertEquals("ok", destroyed.await());
        Answer used = new Answer();
        YFAuthAgent.checkVerifyCode(user.getUserid(), user.getArchive_id(), used);
        // After the destroy the same check answers 1.
        assertEquals(1, used.await());
    }

    @Test
    public void registOrMoveDeviceRefusesAnEmptyOrOverlongDeviceId() throws Exception {
        Result empty = new Result();
        YFAuthAgent.registOrMoveDevice("", "US", empty);
        assertEquals(-8809, empty.await());
        Result overlong = new Result();
        // 37 characters; both this and the empty id are refused with -8809.
        YFAuthAgent.registOrMoveDevice("0123456789abcdef0123456789abcdef01234", "US", overlong);
        assertEquals(-8809, overlong.await());
    }

    @Test
    public void aLegacyUserIsMovedOnlyWhenBothFlagsAndTheLegacyUserAllowIt() throws Exception {
        YFAuthAgent.setOldUserIsMove(true);
        // With only the agent flag set, a new device user is created as OTHER_DID.
        assertEquals(SType.OTHER_DID, create("dev-c3").getStype());

        CompletableFuture<YFUser> found = new CompletableFuture<>();
        // Finds the legacy user 90017 behind Facebook id fb-5521 for country DE.
        YFAuthAgent.authSocialLogin(SType.FACEBOOK, "fb-5521", "DE", new QueryOldUserCallBack() {
            @Override
            public void onFailed(int code, String msg) {
                found.completeExceptionally(new AssertionError(code + " " + msg));
            }

            @Override
            public void onSuccess(YFUser user) {
                found.complete(user);
            }
        });
        assertEquals("90017", found.get(5, TimeUnit.SECONDS).getUserid());
        YFAuthAgent.setOldUserIsMove(false);
        // With the legacy user found but the agent flag cleared, still no move.
        assertEquals(SType.OTHER_DID, create("dev-c3").getStype());

        YFAuthAgent.setOldUserIsMove(true);
        YFAutoUser moved = create("dev-c3");
        // Both conditions hold: create answers MOVEUSER with the legacy id 90017, and the cache
        // records the move.
        assertEquals(SType.MOVEUSER, moved.getStype());
        assertEquals("90017", moved.getUserid());
        assertTrue(AuthCache.isOldUserMoved());
        // Once the move is recorded, another create with the same device id is OTHER_DID again.
        assertEquals(SType.OTHER_DID, create("dev-c3").getStype());
    }

    @Test
    public void aCancelledSignInAnswersMinus105() throws Exception {
        Result result = new Result();
        // Starts the Google sign-in screen; finishing that screen as cancelled must bring -105 to
        // the callback.
        YFAuthAgent.doGoogleLogin("dev-a1", activity, "US", result);
        AppHost.finishStarted(activity, Activity.RESULT_CANCELED, null);
        assertEquals(-105, result.await());
    }
}
