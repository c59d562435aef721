package qx.playcity.common;

import com.alibaba.fastjson.JSON;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host activity and the way back to the script side: every answer is a call of one script
 * function, run on the engine's GL thread.
 */
public final class Common {

  private static final String TAG = "Common";

  private static Cocos2dxActivity _activity;

  /** One file per answer: a listener's session id gets several, and each must stay readable. */
  private static final AtomicInteger files = new AtomicInteger();

  public static void setActivity(Cocos2dxActivity activity) {
    _activity = activity;
  }

  public static Cocos2dxActivity getActivity() {
    return _activity;
  }

  /** Calls onNativeResponse(sessionId, json) on the script side, json passed as a string. */
  public static void response(int sessionId, String json) {
    evalOnGLThread("onNativeResponse", sessionId, json);
  }

  /**
   * For large payloads: writes the JSON to a file in the cache dir and calls
   * onNativeResponseWithFile(sessionId, path), so the script reads the file.
   */
  public static void responseWithFile(int sessionId, String json) {
    File file = new File(_activity.getCacheDir(), "response_" + sessionId + "_" + files.incrementAndGet() + ".json");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(json.getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      Logger.i(TAG, "responseWithFile " + e);
      response(sessionId, JSONUtils.getFailedJSONString(0, e.getMessage()));
      return;
    }
    evalOnGLThread("onNativeResponseWithFile", sessionId, file.getAbsolutePath());
  }

  private static void evalOnGLThread(String function, int sessionId, String text) {
    final String script = function + "(" + sessionId + ", " + JSON.toJSONString(text) + ")";
    _activity.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        Cocos2dxJavascriptJavaBridge.evalString(script);
      }
    });
  }
}
