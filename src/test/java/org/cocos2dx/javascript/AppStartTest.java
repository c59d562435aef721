package org.cocos2dx.javascript;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import qx.playcity.common.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void stop() {
        AppHost.stop();
    }

    @Test
    public void launcherStartsAppActivityUnderAppApplicationAndHandsItToCommon() throws Exception {
        ActivityController<AppActivity> controller = AppHost.start();

        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        assertSame(controller.get(), Common.getActivity());
        // the first resume reached Adjust: it built its first session
        assertEquals("/session", AppHost.adjustQueue(controller.get(), 1).get(0).getPath());
    }

    @Test
    public void lifecycleHandsPauseAndResumeToAdjust() throws Exception {
        ActivityController<AppActivity> controller = AppHost.start();
        AppHost.idle(1.5);
        // A pause marks the last activity, so a resume right after it is no new subsession.
        controller.pause().resume();
        Adjust.trackEvent(new AdjustEvent("abc123"));
        // A resume more than a second after a pause starts the second subsession.
        controller.pause();
        AppHost.idle(1.5);
        controller.resume();
        Adjust.trackEvent(new AdjustEvent("def456"));

        List<ActivityPackage> queue = AppHost.adjustQueue(controller.get(), 3);
        assertEquals("1", queue.get(1).getParameters().get("subsession_count"));
        assertEquals("2", queue.get(2).getParameters().get("subsession_count"));
    }
}
