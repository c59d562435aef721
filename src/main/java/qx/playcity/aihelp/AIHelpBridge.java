package qx.playcity.aihelp;

import com.alibaba.fastjson.JSONObject;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PublishCountryOrRegion;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import qx.playcity.common.Common;
import qx.playcity.common.JSONUtils;
import qx.playcity.common.Logger;

/** Bridge class of AI Help SDK. */
public final class AIHelpBridge {

  private static final String TAG = "AIHelpBridge";

  // The callback id of push.
  private static int _pushCallbackId;

  /**
   * Add support for an additional publish country or region.
   *
   * @param publishCountryOrRegion The publish country or region of AIHelp.
   * @return Always {@code true}.
   */
  public static boolean additionalSupportFor(int sessionId, int publishCountryOrRegion) {
    // The SDK work is posted to the UI thread, so the true result only means it was queued. The
    // sessionId reply is sent after the SDK call has run.
    Common.getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                // The raw int is mapped through PublishCountryOrRegion.fromValue before it reaches
                // the SDK.
                AIHelpSupport.additionalSupportFor(
                    PublishCountryOrRegion.fromValue(publishCountryOrRegion));

                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
              }
            });
    return true;
  }

  /**
   * Close AIHelp.
   *
   * @return Always {@code true}.
   */
  public static boolean close(int sessionId) {
    Common.getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                AIHelpSupport.close();

                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
              }
            });
    return true;
  }

  /**
   * Enable or disable logging of the AIHelp SDK.
   *
   * @param value {@code true} Enable logging.
   * @return Always {@code true}.
   */
  public static boolean enableLogging(int sessionId, boolean value) {
    Common.getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                // Unlike the other setters, this sends no reply to sessionId.
                AIHelpSupport.enableLogging(value);
              }
            });
    return true;
  }

  /**
   * The SDK version.
   *
   * @return The version.
   */
  public static String getSDKVersion() {
    return AIHelpSupport.getSDKVersion();
  }

  /**
   * Initialize the service config for the AIHelp SDK.
   *
   * @param strJson The JSON string with the fields sessionId and object; object includes appKey,
   *     domain, appId, language (empty for none) and initCallbackId.
   * @return Always {@code true}.
   */
  public static boolean init(String strJson) {
    Logger.i(TAG, "init");
    Common.getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                // The payload is parsed on the UI thread, and the reply goes to the sessionId
                // inside it rather than to a method parameter.
                JSONObject json = JSONUtils.toObject(strJson);
                int sessionId = JSONUtils.getInt(json, "sessionId");
                JSONObject object = json.getJSONObject("object");

                String appKey = JSONUtils.getString(object, "appKey");
                String domain = JSONUtils.getString(object, "domain");
                String appId = JSONUtils.getString(object, "appId");
                String language = JSONUtils.getString(object, "language");

                int initCallbackId = JSONUtils.getInt(object, "initCallbackId");

                AIHelpSupport.init(
                    Common.getActivity(),
                    appKey,
                    domain,
                    appId,
                    language.isEmpty() ? null : language);

                AIHelpSupport.setOnAIHelpInitializedCallback(
                    new OnAIHelpInitializedCallback() {
                      @Override
                      public void onAIHelpInitialized(boolean isSuccess, String message) {
                        Logger.i(
                            TAG,
                            "init onAIHelpInitialized isSuccess = "
                                + isSuccess
                                + ", message = "
                                + (message != null ? message : ""));
                        if (isSuccess) {
                          Common.response(initCallbackId, JSONUtils.getSuccessJSONString());
                        } else {
                          Common.response(initCallbackId, JSONUtils.getFailedJSONString(0, message));
                        }
                      }
                    });

                // This reply only confirms that init was issued. The outcome arrives later on
                // initCallbackId, either as success or as a failure with code 0 and the SDK
                // message.
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
              }
            });
    return true;
  }

  /**
   * Determine whether the window is showing.
   *
   * @return {@code true} The window is showing.{@code false} The window is hidden.
   */
  public static boolean isAIHelpShowing() {
    // Read on the calling thread, not posted to the UI thread as the setters are.
    return AIHelpSupport.isAIHelpShowing();
  }

  /**
   * Forwards the push payload unchanged to the latest pushCallbackId; before
   * setPushTokenAndPlatform has run, that id is still the int default 0.
   */
  public static void onMessageReceived(String data) {
    Common.response(_pushCallbackId, data);
  }

  /**
   * Reset current user information.
   *
   * @return Always {@code true}.
   */
  public static boolean resetUserInfo(int sessionId) {
    Common.getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                AIHelpSupport.resetUserInfo();

                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
              }
            });
    return true;
  }

  /**
   * Triggers when AI Help SDK closed.
   *
   * @param closeCallbackId The callback id of close.
   * @return Always {@code true}.
   */
  public static boolean setOnAIHelpSessionCloseCallback(int sessionId, int closeCallbackId) {
    Common.getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                // closeCallbackId receives an empty object each time the SDK reports a close.
                // sessionId is answered once, right after registration.
                AIHelpSupport.setOnAIHelpSessionCloseCallback(
                    () ->
                        Common.response(closeCallbackId, JSONUtils.getEmptyObjectJSONString()));

                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
              }
            });
    return true;
  }

  /**
   * Callback to listen any URL clicks in chat.
   *
   * @param clickCallbackId The callback id of clicking.
   * @return Always {@code true}.
   */
  public static boolean setOnSpecificUrlClickedCallback(int sessionId, int clickCallbackId) {
    Common.getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                // Each clicked URL is sent to clickCallbackId as {"url": url}, wrapped by
                // toObjectJSONString.
                AIHelpSupport.setOnSpecificUrlClickedCallback(
                    url -> {
                      JSONObject json = new JSONObject();
                      json.put("url", url);

                      Common.response(clickCallbackId, JSONUtils.toObjectJSONString(json));
                    });

                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
              }
            });
    return true;
  }

  /**
   * Set push token and platform for push notification.
   *
   * @param pushToken The token of push to set.
   * @param platform The platform to set.
   * @param pushCallbackId The callback id of pushing.
   * @return Always {@code true}.
   */
  public static boolean setPushTokenAndPlatform(
      int sessionId, String pushToken, int platform, int pushCallbackId) {
    // The id is stored on the calling thread before the SDK call is queued, and each call replaces
    // the previous id; onMessageReceived always reports to the id stored last.
    _pushCallbackId = pushCallbackId;
    Common.getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                // The platform int is mapped through PushPlatform.fromValue before it reaches the
                // SDK.
                AIHelpSupport.setPushTokenAndPlatform(pushToken, PushPlatform.fromValue(platform));

                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
              }
            });

    return true;
  }

  /**
   * Set customised file path for uploading logs.
   *
   * @param filePath The customised log path to upload.
   * @return Always {@code true}.
   */
  public static boolean setUploadLogPath(int sessionId, String filePath) {
    Common.getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                AIHelpSupport.setUploadLogPath(filePath);

                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
              }
            });
    return true;
  }

  /**
   * Show the specified entrance.
   *
   * @param strJson The JSON string with the fields sessionId and object; object includes
   *     entranceId and welcomeMessage.
   * @return Always {@code true}.
   */
  public static boolean show(String strJson) {
    Logger.i(TAG, "show strJson = " + strJson);
    Common.getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                JSONObject json = JSONUtils.toObject(strJson);
                int sessionId = JSONUtils.getInt(json, "sessionId");
                JSONObject object = json.getJSONObject("object");

                String entranceId = JSONUtils.getString(object, "entranceId");
                String welcomeMessage = JSONUtils.getString(object, "welcomeMessage");

                // Both fields are read through JSONUtils.getString without a presence check,
                // unlike updateUserInfo, which skips keys that are absent.
                AIHelpSupport.show(
                    new ApiConfig.Builder()
                        .setEntranceId(entranceId)
                        .setWelcomeMessage(welcomeMessage)
                        .build());

                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
              }
            });
    return true;
  }

  /**
   * Start polling the unread message count.
   *
   * @param listenerId The id of listener.
   * @return Always {@code true}.
   */
  public static boolean startUnreadMessageCountPolling(int sessionId, int listenerId) {
    Common.getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                // Every count the SDK delivers goes to listenerId as {"msgCount": n}. sessionId is
                // answered once, as soon as polling has started.
                AIHelpSupport.startUnreadMessageCountPolling(
                    new OnMessageCountArrivedCallback() {
                      @Override
                      public void onMessageCountArrived(int msgCount) {
                        JSONObject json = new JSONObject();

                        json.put("msgCount", msgCount);

                        Common.response(listenerId, JSONUtils.toObjectJSONString(json));
                      }
                    });

                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
              }
            });
    return true;
  }

  /**
   * Update SDK language.
   *
   * @param language The language to set.
   * @return Always {@code true}.
   */
  public static boolean updateSDKLanguage(int sessionId, String language) {
    Common.getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                AIHelpSupport.updateSDKLanguage(language);
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
              }
            });
    return true;
  }

  /**
   * Upload updated user information.
   *
   * @param strJson The JSON string with the fields sessionId and object; object may include
   *     userId, userName, userTags, customData, serverId and syncCrmInfo.
   * @return Always {@code true}.
   */
  public static boolean updateUserInfo(String strJson) {
    Common.getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                JSONObject json = JSONUtils.toObject(strJson);
                int sessionId = JSONUtils.getInt(json, "sessionId");
                JSONObject object = json.getJSONObject("object");

                UserConfig.Builder builder = new UserConfig.Builder();
                // Only keys present in object are set, and absent ones keep the builder's
                // defaults. syncCrmInfo is read as a boolean and the rest as strings.
                if (object.containsKey("userId")) {
                  builder.setUserId(object.getString("userId"));
                }
                if (object.containsKey("userName")) {
                  builder.setUserName(object.getString("userName"));
                }
                if (object.containsKey("userTags")) {
                  builder.setUserTags(object.getString("userTags"));
                }
                if (object.containsKey("customData")) {
                  builder.setCustomData(object.getString("customData"));
                }
                if (object.containsKey("serverId")) {
                  builder.setServerId(object.getString("serverId"));
                }
                if (object.containsKey("syncCrmInfo")) {
                  builder.setSyncCrmInfo(object.getBoolean("syncCrmInfo"));
                }

                AIHelpSupport.updateUserInfo(builder.build());

                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
              }
            });
    return true;
  }
}
