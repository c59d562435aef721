import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import backend.AdjustService;
import backend.Backend;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The start: the host starts the stand-in backend on 127.0.0.1 (setting zenratra.server to it),
 * Robolectric creates AppApplication from the manifest and launches AppActivity, then the host runs
 * the script named by -Dscript, one line at a time:
 * <ul>
 * <li>{@code <class>.<method> [arguments as a JSON array]}: a bridge call, made on the GL thread as
 * the engine's reflection call makes it. Arguments are converted to the parameter types; a JSON
 * object or array given for a String parameter is handed on as its JSON text. The return value
 * (or what the call threw) is printed after {@code <}.
 * <li>{@code wait <seconds>}: lets the other threads run that long while the main looper is idled.
 * <li>{@code signin <ok|cancel|result code> [extras as a JSON object]}: finishes the sign-in screen
 * a social login started, as the provider's screen would: its result goes to the activity's
 * onActivityResult with the extras (text, or a number for "expires": milliseconds since 1970),
 * e.g. {@code signin ok {"id": "g-7730", "name": "Bea", "token": "ya29.a0", "expires": 4102444800000}}.
 * <li>{@code #} starts a comment.
 * </ul>
 * Each answer to the script side is printed by the engine stand-in as {@code [js] ...}. The real
 * Adjust SDK is pointed at the stand-in backend's Adjust service; at the end the host prints the
 * packages that service received, with the parameters a bridge call puts into them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptHost {

    static final List<String> ADJUST_INPUT = Arrays.asList("event_token", "callback_params", "partner_params",
            "revenue", "currency", "deduplication_id", "source", "ad_revenue_network",
            "ad_revenue_unit", "ad_revenue_placement", "granular_third_party_sharing_options");

    private Backend backend;

    @Test
    public void run() throws Exception {
        backend = Backend.start();
        AppHost.adjustAt(backend.adjust);
        AppActivity activity = AppHost.start().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("wait ")) {
                AppHost.idle(Double.parseDouble(line.substring(5)));
            } else if (line.startsWith("signin ")) {
                signin(activity, line.substring(7).trim());
            } else {
                call(activity, line);
            }
        }
        AppHost.idle(1);
        for (AdjustService.Sent p : backend.adjust.received) {
            StringBuilder out = new StringBuilder("[adjust] ").append(p.path);
            for (String key : ADJUST_INPUT) {
                if (p.parameters.containsKey(key)) {
                    out.append(' ').append(key).append('=').append(p.parameters.get(key));
                }
            }
            System.out.println(out);
        }
    }

    @After
    public void stop() {
        AppHost.stop();
        backend.stop();
    }

    static void call(AppActivity activity, String line) throws Exception {
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        JSONArray args = space < 0 ? new JSONArray() : JSON.parseArray(line.substring(space + 1));
        int dot = target.lastIndexOf('.');
        Method method = find(Class.forName(target.substring(0, dot)), target.substring(dot + 1), args.size());
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(args.get(i), types[i]);
        }
        FutureTask<Object> task = new FutureTask<>(() -> method.invoke(null, values));
        activity.runOnGLThread(task);
        try {
            Object result = task.get();
            System.out.println("< " + (method.getReturnType() == void.class ? "void" : result));
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            System.out.println("< threw " + (cause instanceof InvocationTargetException ? cause.getCause() : cause));
        }
    }

    static void signin(AppActivity activity, String args) {
        String[] parts = args.split(" ", 2);
        int code = parts[0].equals("ok") ? Activity.RESULT_OK
                : parts[0].equals("cancel") ? Activity.RESULT_CANCELED : Integer.parseInt(parts[0]);
        Intent data = new Intent();
        if (parts.length > 1) {
            for (Map.Entry<String, Object> extra : JSON.parseObject(parts[1]).entrySet()) {
                if (extra.getValue() instanceof Number) {
                    data.putExtra(extra.getKey(), ((Number) extra.getValue()).longValue());
                } else {
                    data.putExtra(extra.getKey(), String.valueOf(extra.getValue()));
                }
            }
        }
        Intent started = AppHost.finishStarted(activity, code, data);
        System.out.println("< " + (started == null ? "no sign-in screen was started" : "result " + code + " to " + started.getAction() + " " + started.getExtras()));
    }

    static Method find(Class<?> type, String name, int arity) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arity) {
                return method;
            }
        }
        throw new IllegalArgumentException("no method " + name + " with " + arity + " arguments in " + type.getName());
    }

    static Object convert(Object arg, Class<?> type) {
        if (type == String.class) {
            return arg == null || arg instanceof String ? arg : JSON.toJSONString(arg);
        }
        if (type == int.class) {
            return ((Number) arg).intValue();
        }
        if (type == long.class) {
            return ((Number) arg).longValue();
        }
        if (type == double.class) {
            return ((Number) arg).doubleValue();
        }
        return arg;
    }
}
