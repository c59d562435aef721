/*
 * Tests each YiFanAuthBridge account call against the local Backend's account service. Each
 * request is JSON holding a sessionId and an object, and the answer goes to that session id. Setup
 * starts the backend and the app, then calls onApploctionCreated and takes its answer off session
 * 1. Provider sign-ins start an activity, and the test finishes it with finishStarted, passing an
 * intent that carries the account id and token. Teardown removes the state listener before the app
 * and the backend stop.
 */
package qx.playcity.yifan;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import backend.Backend;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each account job as the script side calls it, against the stand-in backend's account service. */
@RunWith(RobolectricTestRunner.class)
public class YiFanAuthBridgeTest {

    private Backend backend;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        activity = AppHost.start().get();
        YiFanAuthBridge.onApploctionCreated(1);
        // The answer is only taken off session 1; its content is not checked.
        AppHost.answer(1);
    }

    @After
    public void stop() {
        YiFanAuthBridge.removeAuthStateChangedListener();
        AppHost.stop();
        backend.stop();
    }

    private static String request(int sessionId, String object) {
        // Joins raw text, so object must already be valid JSON.
        return "{\"sessionId\": " + sessionId + ", \"object\": " + object + "}";
    }

    private static JSONObject answer(int sessionId) throws Exception {
        return JSON.parseObject(AppHost.answer(sessionId));
    }

    private static String createUser(int sessionId, String deviceId) throws Exception {
        // Creates the user for the device, or finds the existing one, and returns the userid from
        // the answer's user object.
        YiFanAuthBridge.createUserid(request(sessionId, "{\"deviceId\": \"" + deviceId + "\", \"countryCode\": \"US\"}"));
        return answer(sessionId).getJSONObject("user").getString("userid");
    }

    @Test
    public void createUseridGivesADeviceItsUserAndLoginWithUseridLogsItIn() throws Exception {
        String userId = createUser(2, "dev-a1");
        assertEquals(userId, YiFanAuthBridge.getStateUserid());
        assertEquals("dev-a1", YiFanAuthBridge.getDeviceID());
        // The same device gets the same userid back, and a different device (dev-b2, below) gets a
        // different one.
        assertEquals(userId, createUser(3, "dev-a1"));

        YiFanAuthBridge.loginWithUserid(request(4, "{\"userId\": \"" + userId + "\"}"));
        assertEquals("{\"result\":true}", AppHost.answer(4));
        assertTrue(YiFanAuthBridge.isUserLogined());
        assertFalse(userId.equals(createUser(5, "dev-b2")));
    }

    @Test
    public void aProviderSignInLinksItsAccountOnceAndLoginWithSocialUsesIt() throws Exception {
        String userId = createUser(2, "dev-a1");
        YiFanAuthBridge.doGoogleLogin(request(3, "{\"deviceId\": \"dev-a1\", \"countryCode\": \"US\"}"));
        // The result intent supplies id g-1188, which is linked to the existing userid and becomes
        // the current saccount.
        AppHost.finishStarted(activity, Activity.RESULT_OK, new Intent().putExtra("id", "g-1188").putExtra("token", "ya29"));
        JSONObject user = answer(3).getJSONObject("user");
        assertEquals(userId, user.getString("userid"));
        assertEquals("google", user.getString("stype"));
        assertEquals("g-1188", YiFanAuthBridge.getSaccount());
        // isNew is true on the first link. Registering the same account later from another device
        // returns the same userid with isNew false.
        assertTrue(user.getBoolean("isNew"));

        YiFanAuthBridge.loginWithSocial(request(4, "{\"userid\": \"" + userId + "\", \"sAccount\": \"g-1188\"}"));
        assertEquals("{\"result\":true}", AppHost.answer(4));

        // sType and sAccount match the earlier link, so the service answers with the linked userid
        // despite the new device and country.
        YiFanAuthBridge.registWithSocial(request(5, "{\"deviceId\": \"dev-b2\", \"userid\": \"\", \"archive_id\": -1,"
                + " \"sType\": \"google\", \"sAccount\": \"g-1188\", \"countryCode\": \"BR\"}"));
        user = answer(5).getJSONObject("user");
        assertEquals(userId, user.getString("userid"));
        assertFalse(user.getBoolean("isNew"));
    }

    @Test
    public void doSocialLoginAnswersTheProvidersAccountAndToken() throws Exception {
        YiFanAuthBridge.doSocialLogin(request(2, "{\"sType\": \"wechat\"}"));
        AppHost.finishStarted(activity, Activity.RESULT_OK, new Intent().putExtra("id", "wx-3301")
                .putExtra("name", "Ana").putExtra("token", "wx.ana").putExtra("expires", 4102444800000L));
        JSONObject account = answer(2).getJSONObject("socialAccount");
        assertEquals("wechat", account.getString("sType"));
        assertEquals("wx-3301", account.getString("id"));
        assertEquals("wx.ana", account.getJSONObject("accessToken").getString("token"));
        // expires is passed as a long and read back unchanged, and isValid is true.
        assertEquals(4102444800000L, account.getJSONObject("accessToken").getLongValue("expires"));
        assertTrue(account.getJSONObject("accessToken").getBoolean("isValid"));
    }

    @Test
    public void authSocialLoginFindsTheOldUserAndMoveUserMovesIt() throws Exception {
        YiFanAuthBridge.authSocialLogin(request(2, "{\"sTypeName\": \"facebook\", \"saccount\": \"fb-5521\", \"countryCode\": \"\"}"));
        JSONObject old = answer(2).getJSONObject("user");
        // The empty countryCode is answered with the country DE already stored for user 90017, who
        // owns account fb-5521 on the backend.
        assertEquals("90017", old.getString("userid"));
        assertEquals("DE", old.getString("countryCode"));

        // moveUser moves the old user onto device dev-c3, marks it stype moveuser and makes it the
        // current state userid.
        YiFanAuthBridge.moveUser(request(3, "{\"did\": \"dev-c3\", \"olduserid\": \"90017\", \"oldsaccount\": \"fb-5521\", \"countryCode\": \"DE\"}"));
        JSONObject moved = answer(3).getJSONObject("user");
        assertEquals("90017", moved.getString("userid"));
        assertEquals("moveuser", moved.getString("stype"));
        assertEquals("90017", YiFanAuthBridge.getStateUserid());
    }

    @Test
    public void abnormalUserAnswersTheServersMark() throws Exception {
        String userId = createUser(2, "dev-a1");
        YiFanAuthBridge.abnormalUser(request(3, "{\"userid\": \"" + userId + "\", \"archive_id\": 1, \"action_type\": 2}"));
        assertEquals(1, answer(3).getIntValue("code"));
    }

    @Test
    public void destroyUserForgetsTheUserAndSignsOut() throws Exception {
        String userId = createUser(2, "dev-a1");
        // Without an id, destroyUser answers true and clears the userid. A second call with that
        // userid then answers false.
        YiFanAuthBridge.destroyUser(3);
        assertEquals("{\"result\":true}", AppHost.answer(3));
        assertEquals("", YiFanAuthBridge.getUserid());

        YiFanAuthBridge.destroyUser(4, userId);
        assertFalse(answer(4).getBoolean("result"));
    }

    @Test
    public void destroyForgetsTheOldUser() throws Exception {
        YiFanAuthBridge.authSocialLogin(request(2, "{\"sTypeName\": \"google\", \"saccount\": \"g-7730\", \"countryCode\": \"\"}"));
        AppHost.answer(2);
        // destroy answers true for the old user found just before; destroying 90042 again
        // afterwards answers false.
        YiFanAuthBridge.destroy(3);
        assertEquals("{\"result\":true}", AppHost.answer(3));
        YiFanAuthBridge.destroy(4, "90042");
        assertFalse(answer(4).getBoolean("result"));
    }

    @Test
    public void theStateListenerIsToldOfEverySaveAndOfTheSignOut() throws Exception {
        // The listener is added before createUser, so it receives two changes: the save, which
        // holds currentUser, and the sign-out, which holds only lastUser.
        YiFanAuthBridge.addAuthStateChangedListener(2);
        String userId = createUser(3, "dev-a1");
        YiFanAuthBridge.signOut(4);
        AppHost.answer(4);
        List<String> changes = AppHost.answers(2, 2);
        assertEquals(2, changes.size());
        assertEquals(userId, JSON.parseObject(changes.get(0)).getJSONObject("currentUser").getString("userid"));
        assertEquals(userId, JSON.parseObject(changes.get(1)).getJSONObject("lastUser").getString("userid"));
        assertFalse(JSON.parseObject(changes.get(1)).containsKey("currentUser"));
        assertEquals("", YiFanAuthBridge.getUserid());
    }
}
