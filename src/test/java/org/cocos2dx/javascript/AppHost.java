package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustFactory;
import com.alibaba.fastjson.JSON;

import backend.AdjustService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device does, for the tests and the script host. Robolectric creates the
 * Application lazily (robolectric.properties), so the manifest's normal permissions can be granted
 * first, as the installer grants them: Adjust refuses to start without INTERNET.
 */
public final class AppHost {

    /** The scripts the engine stand-in was given to run, as it prints them. */
    private static final List<String> scripts = new CopyOnWriteArrayList<>();

    static {
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                if (line != null && line.startsWith("[js] ")) {
                    scripts.add(line.substring(5));
                }
                super.println(line);
                if (line != null && line.startsWith("[js] onNativeResponseWithFile(")) {
                    super.println("     file: " + fileAnswer(line.substring(5)));
                }
            }
        });
    }

    public static ActivityController<AppActivity> start() throws Exception {
        scripts.clear();
        Method grant = ShadowInstrumentation.class.getDeclaredMethod("grantPermissions", String[].class);
        grant.setAccessible(true);
        grant.invoke(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                (Object) new String[] {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"});
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(AppActivity.class, launch).setup();
    }

    /**
     * Points the real Adjust SDK at the stand-in's Adjust service, through the SDK's own factory
     * settings, trusting the stand-in's certificate alone; before start(), and stop() undoes it.
     */
    public static void adjustAt(AdjustService adjust) throws Exception {
        AdjustFactory.setBaseUrl(adjust.start());
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("adjust", adjust.certificate());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        AdjustFactory.setHttpsURLConnectionProvider(url -> {
            try {
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setSSLSocketFactory(tls.getSocketFactory());
                return connection;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /**
     * Adjust's instance and factory settings outlive a test in Robolectric's sandbox; their own
     * teardowns let the next start create it again, with the SDK's own settings.
     */
    public static void stop() {
        Adjust.getDefaultInstance().teardown();
        AdjustFactory.teardown(null);
    }

    /** Lets the other threads run for that long while the main looper's clock moves with them. */
    public static void idle(double seconds) throws InterruptedException {
        for (long left = (long) (seconds * 1000); left > 0; left -= 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * The texts answered to sessionId so far (Common.response; for responseWithFile the file's
     * content), waiting up to 5 s for at least {@code count}.
     */
    public static List<String> answers(int sessionId, int count) throws Exception {
        List<String> answers = new ArrayList<>();
        for (int i = 0; i < 100 && (i == 0 || answers.size() < count); i++) {
            idle(0.05);
            answers.clear();
            for (String script : scripts) {
                if (script.startsWith("onNativeResponse(" + sessionId + ", ")) {
                    answers.add((String) JSON.parse(script.substring(script.indexOf(", ") + 2, script.length() - 1)));
                } else if (script.startsWith("onNativeResponseWithFile(" + sessionId + ", ")) {
                    answers.add(fileAnswer(script));
                }
            }
        }
        return answers;
    }

    /** The content of the file an onNativeResponseWithFile script names. */
    private static String fileAnswer(String script) {
        String path = (String) JSON.parse(script.substring(script.indexOf(", ") + 2, script.length() - 1));
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return e.toString();
        }
    }

    /** The first answer to sessionId, waiting up to 5 s; fails when none came. */
    public static String answer(int sessionId) throws Exception {
        List<String> answers = answers(sessionId, 1);
        if (answers.isEmpty()) {
            throw new AssertionError("no answer to session " + sessionId);
        }
        return answers.get(0);
    }

    /**
     * Hands the result of the next screen the activity started for a result (a provider's sign-in
     * screen) to the activity, as that screen would on finishing; the main looper runs first so a
     * start the GL thread asked for has happened. Returns the started screen's intent, or null
     * when none was started.
     */
    public static Intent finishStarted(Activity activity, int resultCode, Intent data) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started != null) {
            shadowOf(activity).receiveResult(started.intent, resultCode, data);
        }
        return started == null ? null : started.intent;
    }

    /** The packages the Adjust SDK keeps in its own package queue file, waiting up to 5 s for at least {@code count}. */
    @SuppressWarnings("unchecked")
    public static List<ActivityPackage> adjustQueue(Context context, int count) throws Exception {
        File file = new File(context.getFilesDir(), "AdjustIoPackageQueue");
        List<ActivityPackage> queue = Collections.emptyList();
        for (int i = 0; i < 100 && (i == 0 || queue.size() < count); i++) {
            idle(0.05);
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                queue = (List<ActivityPackage>) in.readObject();
            } catch (Exception e) {
                // not written yet, or being written
            }
        }
        return queue;
    }
}
