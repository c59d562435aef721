/*
 * Exercises AIHelpBridge through AppHost. Each call carries a JSON request holding a sessionId,
 * and the test reads what was answered to that id or to callback ids given in the request. init
 * answers twice: an empty object to its session, and the result to initCallbackId. Closing a shown
 * session also answers the close callback that was registered earlier.
 */
package qx.playcity.aihelp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.cocos2dx.javascript.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The AIHelp bridge on the AIHelp stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AIHelpBridgeTest {

    @Before
    public void start() throws Exception {
        AppHost.start();
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    /**
     * Builds an init request on session 2 in which only the app key and callback id vary, so the
     * failure test can pass an empty key.
     */
    private static String init(String appKey, int initCallbackId) {
        return "{\"sessionId\":2,\"object\":{\"appKey\":\"" + appKey + "\",\"domain\":\"playcity.aihelp.net\","
                + "\"appId\":\"playcity_platform_5b1e7d\",\"language\":\"\",\"initCallbackId\":" + initCallbackId + "}}";
    }

    @Test
    public void initShowAndCloseReportTheSessionClosed() throws Exception {
        assertTrue(AIHelpBridge.init(init("PLAYCITY_app_9c3f51a2", 202)));
        assertEquals("{}", AppHost.answer(2));
        assertEquals("{\"result\":true}", AppHost.answer(202));
        assertTrue(AIHelpBridge.setOnAIHelpSessionCloseCallback(5, 205));

        assertTrue(AIHelpBridge.show("{\"sessionId\":12,\"object\":{\"entranceId\":\"E001\",\"welcomeMessage\":\"Hi\"}}"));
        assertEquals("{}", AppHost.answer(12));
        assertTrue(AIHelpBridge.isAIHelpShowing());
        assertTrue(AIHelpBridge.close(13));
        assertEquals("{}", AppHost.answer(13));
        // The close callback registered with id 205 is answered once close completes, after which
        // isAIHelpShowing is false.
        assertEquals("{}", AppHost.answer(205));
        assertFalse(AIHelpBridge.isAIHelpShowing());
    }

    @Test
    public void initWithAnEmptyAppKeyAnswersTheFailure() throws Exception {
        AIHelpBridge.init(init("", 201));
        JSONObject failure = JSON.parseObject(AppHost.answer(201));
        assertFalse(failure.getBooleanValue("result"));
        assertEquals(0, failure.getIntValue("code"));
        assertFalse(failure.getString("msg").isEmpty());
    }

    @Test
    public void onMessageReceivedGoesToTheLastPushCallbackId() throws Exception {
        // A second registration replaces the first one. A pushed message then goes only to 211,
        // and asking id 210 for zero answers returns an empty list.
        AIHelpBridge.setPushTokenAndPlatform(10, "fcm-token-7d2a9e41", 2, 210);
        AIHelpBridge.setPushTokenAndPlatform(11, "fcm-token-0b5c3f18", 2, 211);
        AIHelpBridge.onMessageReceived("{\"body\":\"We answered your question\"}");
        assertEquals("{\"body\":\"We answered your question\"}", AppHost.answer(211));
        assertTrue(AppHost.answers(210, 0).isEmpty());
    }
}
