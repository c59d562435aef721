/*
 * Passes host requests, sent as JSON strings, to the YFAuthAgent account API and sends each
 * asynchronous outcome back through Common.response, keyed by a sessionId. Most request methods
 * parse a string shaped as {"sessionId": n, "object": {...}}, read typed fields from the inner
 * object, and call the agent with an anonymous callback. They return true at once, so the return
 * value only says the request was dispatched. Logins that need an activity are posted to the UI
 * thread of Common.getActivity(). The only shared state is the static auth-state listener, which
 * addAuthStateChangedListener replaces and removeAuthStateChangedListener clears.
 */
package qx.playcity.yifan;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zenratra.auth.AuthStateListener;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.l.AbnormalUserCallBack;
import com.zenratra.auth.l.AuthUserCallBack;
import com.zenratra.auth.l.DestroyCallBack;
import com.zenratra.auth.l.DestroyUserCallBack;
import com.zenratra.auth.l.LoginCallBack;
import com.zenratra.auth.l.QueryOldUserCallBack;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFAutoUser;
import com.zenratra.auth.m.YFUser;
import com.zenratra.social.SocialAccount;
import com.zenratra.social.SocialLoginCallBack;
import com.zenratra.utils.DLog;

import qx.playcity.common.Common;
import qx.playcity.common.JSONUtils;
import qx.playcity.common.Logger;

/**
 * All members are static, so the class holds no per-instance state, and final keeps it from being
 * subclassed.
 */
public final class YiFanAuthBridge {

    /**
     * 日志标签
     */
    private static final String TAG = "YiFanAuthBridge";

    /**
     * 账号状态监听
     */
    private static AuthStateListener _authStateListener;

    /**
     * Reads userid, archive_id and action_type from the inner object and reports the agent's
     * outcome to sessionId. On success the int given to onSuccess is returned as code beside
     * result true; for example onSuccess(1) sends {"result":true,"code":1}.
     */
    public static boolean abnormalUser(String strJson) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "abnormalUser strJson = " + strJson);
        }
        // sessionId is read from the outer object and the request fields from the nested "object",
        // the layout every string-taking method here expects.
        final JSONObject dic = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(dic, "sessionId");
        JSONObject object = dic.getJSONObject("object");
        YFAuthAgent.abnormalUser(
                JSONUtils.getString(object, "userid"),
                JSONUtils.getInt(object, "archive_id"),
                JSONUtils.getInt(object, "action_type"),
                new AbnormalUserCallBack() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (Logger.getEnable()) {
                            Logger.i(TAG, "abnormalUser onFailed i = " + code + "s = " + msg);
                        }
                        // The failure reply comes from JSONUtils.getFailedJSONString, unlike
                        // createUserid and other methods that build result, code and msg by hand.
                        Common.response(sessionId, JSONUtils.getFailedJSONString(code, msg));
                    }

                    @Override
                    public void onSuccess(int abnormalUser) {
                        JSONObject object = new JSONObject();
                        object.put("result", true);
                        object.put("code", abnormalUser);
                        Common.response(sessionId, JSONUtils.toObjectJSONString(object));
                    }
                }
        );
        // true only means the request reached the agent; the real result arrives later through the
        // callback.
        return true;
    }

    /**
     * Registers one listener that forwards every auth state change to this sessionId, so that
     * session may receive many replies over time rather than a single one.
     */
    public static boolean addAuthStateChangedListener(final int sessionId) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "addAuthStateChangedListener");
        }
        // The earlier listener is unregistered first; otherwise it would stay registered with the
        // agent while the field lost its only reference to it, and it could no longer be removed.
        if (null != _authStateListener) {
            removeAuthStateChangedListener();
        }
        _authStateListener = new AuthStateListener() {
            @Override
            public void onStateChanged(YFAutoUser lastUser, YFAutoUser currentUser) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "onStateChanged lastUser = " + lastUser + ", currentUser = " + currentUser);
                }
                JSONObject object = new JSONObject();
                // Each side is added only when present: if lastUser is null the object carries
                // only currentUser, and an empty {} is sent when both are null.
                if (null != lastUser) {
                    object.put("lastUser", YiFanAuthBridge.parseYFAutoUser(lastUser));
                }
                if (null != currentUser) {
                    object.put("currentUser", YiFanAuthBridge.parseYFAutoUser(currentUser));
                }
                Common.response(sessionId, JSONUtils.toObjectJSONString(object));
            }
        };
        // The field is set before registering, so removeAuthStateChangedListener can find this
        // exact instance later.
        YFAuthAgent.addAuthStateChangedListener(_authStateListener);
        return true;
    }

    /**
     * Maps sTypeName to an SType, then asks the agent with that type, saccount and countryCode.
     * Success yields a YFUser, which is converted by parseYFUser rather than parseYFAutoUser, so
     * the reply holds the smaller user field set.
     */
    public static boolean authSocialLogin(String strJson) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "authSocialLogin strJson = " + strJson);
        }
        final JSONObject dic = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(dic, "sessionId");
        JSONObject object = dic.getJSONObject("object");
        YFAuthAgent.authSocialLogin(
                convertToSType(JSONUtils.getString(object, "sTypeName")),
                JSONUtils.getString(object, "saccount"),
                JSONUtils.getString(object, "countryCode"),
                new QueryOldUserCallBack() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (Logger.getEnable()) {
                            Logger.i(TAG, "authSocialLogin onFailed code = " + code + ", msg = " + msg);
                        }
                        Common.response(sessionId, JSONUtils.getFailedJSONString(code, msg));
                    }

                    @Override
                    public void onSuccess(YFUser yfUser) {
                        if (Logger.getEnable()) {
                            Logger.i(TAG, "moveUser onSuccess = " + yfUser);
                        }
                        JSONObject object = new JSONObject();
                        object.put("result", true);
                        object.put("user", YiFanAuthBridge.parseYFUser(yfUser));
                        Common.response(sessionId, JSONUtils.toObjectJSONString(object));
                    }
                });
        return true;
    }

    /**
     * Maps a lower-case platform name to an SType by exact, case-sensitive match. For example
     * "google" gives GOOGLE, while "Google", "others" or any unknown name keeps the OTHERS
     * fallback. authSocialLogin reads the name from sTypeName, while doSocialLogin and
     * registWithSocial read it from sType.
     */
    private static SType convertToSType(String sTypeName) {
        // This starting value is what comes back for "others" and for any name no case matches.
        SType sType = SType.OTHERS;
        switch (sTypeName) {
            case "facebook": {
                sType = SType.FACEBOOK;
            }
            break;
            case "google": {
                sType = SType.GOOGLE;
            }
            break;
            case "twiter": {
                sType = SType.TWITER;
            }
            break;
            case "amazon": {
                sType = SType.AMAZON;
            }
            break;
            case "wechat": {
                sType = SType.WECHAT;
            }
            break;
            case "qq": {
                sType = SType.QQ;
            }
            break;
            case "huawei": {
                sType = SType.HUAWEI;
            }
            break;
            case "oppo": {
                sType = SType.OPPO;
            }
            break;
            case "vivo": {
                sType = SType.VIVO;
            }
            break;
            case "mi": {
                sType = SType.MI;
            }
            break;
            case "email": {
                sType = SType.EMAIL;
            }
            break;
            case "phone": {
                sType = SType.PHONE;
            }
            break;
            case "adjust": {
                sType = SType.ADJUST;
            }
            break;
            case "password": {
                sType = SType.PASSWORD;
            }
            break;
            case "idfa": {
                sType = SType.IDFA;
            }
            break;
            case "moveuser": {
                sType = SType.MOVEUSER;
            }
            break;
            case "movesid": {
                sType = SType.MOVESID;
            }
            break;
            case "otherdid": {
                sType = SType.OTHER_DID;
            }
            break;
            // The accepted string is "android_id" although the constant is ANDROID_DID, so callers
            // must send exactly the strings in these cases.
            case "android_id": {
                sType = SType.ANDROID_DID;
            }
            break;
            // "others" shares the empty default block, so sType keeps the OTHERS value set above.
            case "others":
            default: {
            }
        }
        return sType;
    }

    /**
     * 创建新的userid
     */
    public static boolean createUserid(String strJson) {
        // Sends deviceId and countryCode to the agent. Success replies
        // {"result":true,"user":{...}} with the user built by parseYFAutoUser, and failure replies
        // result false with the agent's code and msg.
        if (Logger.getEnable()) {
            Logger.i(TAG, "createUserid strJson = " + strJson);
        }
        JSONObject dic = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(dic, "sessionId");
        JSONObject object = dic.getJSONObject("object");
        YFAuthAgent.createUserid(
                JSONUtils.getString(object, "deviceId"),
                JSONUtils.getString(object, "countryCode"),
                new AuthUserCallBack() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (Logger.getEnable()) {
                            Logger.i(TAG, "createUserid onFailed code = " + code + ", msg = " + msg);
                        }
                        JSONObject object = new JSONObject();
                        object.put("result", false);
                        object.put("code", code);
                        object.put("msg", msg);
                        Common.response(sessionId, JSONUtils.toObjectJSONString(object));
                    }

                    @Override
                    public void onSuccess(YFAutoUser yfAutoUser) {
                        if (Logger.getEnable()) {
                            // yfAutoUser.toString() is called directly, so when logging is enabled
                            // this line needs a non-null user.
                            Logger.i(TAG, "createUserid onSuccess user = " + yfAutoUser.toString());
                        }
                        JSONObject object = new JSONObject();
                        object.put("result", true);
                        object.put("user", YiFanAuthBridge.parseYFAutoUser(yfAutoUser));
                        Common.response(sessionId, JSONUtils.toObjectJSONString(object));
                    }
                }
        );
        return true;
    }

    /**
     * Tears the agent down for this session's reply. DestroyCallBack reports only a message, so 0
     * is passed as the code to getFailedJSONString.
     */
    public static boolean destroy(final int sessionId) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "destroy");
        }
        YFAuthAgent.destroy(new DestroyCallBack() {
            @Override
            public void onDestroyFailed(String msg) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "destroy onDestroyFailed msg = " + msg);
                }
                Common.response(sessionId, JSONUtils.getFailedJSONString(0, msg));
            }

            @Override
            public void onDestroySuccess() {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "destroy onDestroySuccess");
                }
                Common.response(sessionId, JSONUtils.getSuccessJSONString());
            }
        });
        return true;
    }

    /**
     * Asks the agent to destroy the given userid. Failure replies with result false and msg but no
     * code field, because DestroyUserCallBack supplies only a message.
     */
    public static boolean destroyUser(final int sessionId, String userid) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "destroyUser userid = " + userid);
        }
        YFAuthAgent.destroyUser(userid, new DestroyUserCallBack() {
            @Override
            public void onDestroyFailed(String msg) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "destroyUser onDestroyFailed msg = " + msg);
                }
                JSONObject object = new JSONObject();
                object.put("result", false);
                object.put("msg", msg);
                Common.response(sessionId, JSONUtils.toObjectJSONString(object));
            }

            @Override
            public void onDestroySuccess() {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "destroyUser onDestroySuccess");
                }
                Common.response(sessionId, JSONUtils.getSuccessJSONString());
            }
        });
        return true;
    }

    /**
     * doFBLogin, doGoogleLogin, doQQLogin and doWechatLogin only log and hand off to
     * doSingleSocialLogin with a fixed SType. They return true before the login finishes.
     */
    public static boolean doFBLogin(String strJson) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "doFBLogin strJson = " + strJson);
        }
        YiFanAuthBridge.doSingleSocialLogin(strJson, SType.FACEBOOK);
        return true;
    }

    public static boolean doGoogleLogin(String strJson) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "doGoogleLogin strJson = " + strJson);
        }
        YiFanAuthBridge.doSingleSocialLogin(strJson, SType.GOOGLE);
        return true;
    }

    public static boolean doQQLogin(String strJson) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "doQQLogin strJson = " + strJson);
        }
        YiFanAuthBridge.doSingleSocialLogin(strJson, SType.QQ);
        return true;
    }

    /**
     * Parses sessionId, deviceId and countryCode on the calling thread, builds one callback, then
     * posts the platform login to the UI thread. Only FACEBOOK, GOOGLE, WECHAT and QQ reach an
     * agent call; for any other SType the posted runnable does nothing and no reply is sent to
     * sessionId.
     */
    private static void doSingleSocialLogin(String strJson, SType sType) {
        final JSONObject dic = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(dic, "sessionId");
        JSONObject object = dic.getJSONObject("object");
        // These locals are final so the anonymous callback and runnable can capture them.
        final String deviceId = JSONUtils.getString(object, "deviceId");
        final String countryCode = JSONUtils.getString(object, "countryCode");
        // One callback serves whichever platform is picked below, so all four logins reply in the
        // same shape: result true with user, or result false with code and msg.
        final AuthUserCallBack callBack = new AuthUserCallBack() {
            @Override
            public void onFailed(int code, String msg) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "doSingleSocialLogin onFailed code = " + code + ", msg = " + msg);
                }
                JSONObject object = new JSONObject();
                object.put("result", false);
                object.put("code", code);
                object.put("msg", msg);
                Common.response(sessionId, JSONUtils.toObjectJSONString(object));
            }

            @Override
            public void onSuccess(YFAutoUser yfAutoUser) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "doSingleSocialLogin onSuccess user = " + yfAutoUser.toString());
                }
                JSONObject object = new JSONObject();
                object.put("result", true);
                object.put("user", YiFanAuthBridge.parseYFAutoUser(yfAutoUser));
                Common.response(sessionId, JSONUtils.toObjectJSONString(object));
            }
        };
        // Common.getActivity() must be non-null here. It is read again inside run() and passed to
        // each agent login call.
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Enum constants are compared by reference, which is exact for enum values.
                if (sType == SType.FACEBOOK) {
                    YFAuthAgent.doFBLogin(deviceId, Common.getActivity(), countryCode, callBack);
                } else if (sType == SType.GOOGLE) {
                    YFAuthAgent.doGoogleLogin(deviceId, Common.getActivity(), countryCode, callBack);
                } else if (sType == SType.WECHAT) {
                    YFAuthAgent.doWechatLogin(deviceId, Common.getActivity(), countryCode, callBack);
                } else if (sType == SType.QQ) {
                    YFAuthAgent.doQQLogin(deviceId, Common.getActivity(), countryCode, callBack);
                }
            }
        });
    }

    /**
     * Unlike doSingleSocialLogin, this runs the agent's generic social login for the type named by
     * "sType" and returns the platform account itself, not a YFAutoUser. There are three outcomes:
     * cancel (result false, isCancel true), failure (result false with code and msg), and success
     * with a socialAccount object.
     */
    public static boolean doSocialLogin(String strJson) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "doSocialLogin strJson = " + strJson);
        }
        final JSONObject dic = JSONUtils.toObject(strJson);
        // sessionId and sTypeString are not marked final but are never reassigned, so the runnable
        // and callback can still capture them.
        int sessionId = JSONUtils.getInt(dic, "sessionId");
        JSONObject object = dic.getJSONObject("object");
        String sTypeString = JSONUtils.getString(object, "sType");
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback is created inside run() on the UI thread, and every reply it sends
                // goes to the sessionId read before posting.
                YFAuthAgent.doSocialLogin(Common.getActivity(), YiFanAuthBridge.convertToSType(sTypeString), new SocialLoginCallBack() {
                    @Override
                    public void onCancel(SType sType) {
                        if (Logger.getEnable()) {
                            Logger.i(TAG, "doSocialLogin onCancel sType = " + sType);
                        }
                        JSONObject object = new JSONObject();
                        object.put("result", false);
                        // The reported type is sent as its getName() string so the caller can tell
                        // which platform was cancelled.
                        object.put("sType", sType.getName());
                        object.put("isCancel", true);
                        Common.response(sessionId, JSONUtils.toObjectJSONString(object));
                    }

                    @Override
                    public void onFailed(SType sType, int code, String msg) {
                        if (Logger.getEnable()) {
                            Logger.i(TAG, "doSocialLogin onFailed sType = " + sType + ", code = " + code + ", msg = " + msg);
                        }
                        JSONObject object = new JSONObject();
                        object.put("result", false);
                        object.put("sType", sType.getName());
                        object.put("code", code);
                        object.put("msg", msg);
                        Common.response(sessionId, JSONUtils.toObjectJSONString(object));
                    }

                    @Override
                    public void onSuccess(SocialAccount socialAccount) {
                        if (Logger.getEnable()) {
                            Logger.i(TAG, "doSocialLogin onSuccess socialAccount = " + socialAccount.toString());
                        }
                        JSONObject object = new JSONObject();
                        object.put("result", true);
                        JSONObject dicSocial = new JSONObject();
                        // The account's type, id and name go into a nested object, so token data
                        // can sit beside them under accessToken.
                        dicSocial.put("sType", socialAccount.sType.getName());
                        dicSocial.put("id", socialAccount.id);
                        dicSocial.put("name", socialAccount.name);
                        // accessToken is optional: when it is null, socialAccount has no
                        // accessToken key at all.
                        if (null != socialAccount.accessToken) {
                            JSONObject dicToken = new JSONObject();
                            dicToken.put("token", socialAccount.accessToken.getToken());
                            dicToken.put("isValid", socialAccount.accessToken.isValid());
                            // Times are sent as the long from getTime(), and each one is left out
                            // when null. For example, a token with an expiry but no last refresh
                            // yields only the keys token, isValid and expires.
                            if (null != socialAccount.accessToken.getExpires()) {
                                dicToken.put("expires", socialAccount.accessToken.getExpires().getTime());
                            }
                            if (null != socialAccount.accessToken.getLastRefresh()) {
                                dicToken.put("lastRefresh", socialAccount.accessToken.getLastRefresh().getTime());
                            }
                            dicSocial.put("accessToken", dicToken);
                        }
                        object.put("socialAccount", dicSocial);
                        Common.response(sessionId, JSONUtils.toObjectJSONString(object));
                    }
                });
            }
        });
        return true;
    }

    public static boolean doWechatLogin(String strJson) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "doWechatLogin strJson = " + strJson);
        }
        YiFanAuthBridge.doSingleSocialLogin(strJson, SType.WECHAT);
        return true;
    }

    public static int getArchive_id() {
        return YFAuthAgent.getArchive_id();
    }

    public static String getBundleid() {
        return "";
    }

    /**
     * This getter and the string getters after it turn a null from the agent into "", so callers
     * always get a string and must read "" as no value.
     */
    public static String getDeviceID() {
        String result = YFAuthAgent.getDeviceID();
        if (null != result) {
            return result;
        }
        return "";
    }

    public static String getIdfa() {
        String result = YFAuthAgent.getIdfa();
        if (null != result) {
            return result;
        }
        return "";
    }

    public static String getSaccount() {
        String result = YFAuthAgent.getSaccount();
        if (null != result) {
            return result;
        }
        return "";
    }

    public static String getStateUserid() {
        String result = YFAuthAgent.getStateUserid();
        if (null != result) {
            return result;
        }
        return "";
    }

    public static String getUserid() {
        String result = YFAuthAgent.getUserid();
        if (null != result) {
            return result;
        }
        return "";
    }

    /**
     * Serializes the current user with parseYFAutoUser into a JSON string, or returns "" when the
     * agent has none. It returns the bare user object, without the result wrapper the callbacks
     * use.
     */
    public static String getYfCurrentUser() {
        YFAutoUser result = YFAuthAgent.getYfCurrentUser();
        if (null != result) {
            return JSONUtils.toObjectJSONString(YiFanAuthBridge.parseYFAutoUser(result));
        }
        return "";
    }

    public static boolean isNew() {
        return YFAuthAgent.isNew();
    }

    public static boolean isUserLogined() {
        return YFAuthAgent.isUserLogined();
    }

    /**
     * Logs in with userid and sAccount (capital A, unlike saccount in authSocialLogin).
     * LoginCallBack returns no user, so success sends only JSONUtils.getSuccessJSONString().
     */
    public static boolean loginWithSocial(String strJson) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "loginWithSocial strJson = " + strJson);
        }
        final JSONObject dic = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(dic, "sessionId");
        JSONObject object = dic.getJSONObject("object");
        YFAuthAgent.loginWithSocial(JSONUtils.getString(object, "userid"), JSONUtils.getString(object, "sAccount"), new LoginCallBack() {
            @Override
            public void onFailed(int code, String msg) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "loginWithSocial onFailed code = " + code + ", msg = " + msg);
                }
                JSONObject object = new JSONObject();
                object.put("result", false);
                object.put("code", code);
                object.put("msg", msg);
                Common.response(sessionId, JSONUtils.toObjectJSONString(object));
            }

            @Override
            public void onSuccess() {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "loginWithSocial onSuccess");
                }
                Common.response(sessionId, JSONUtils.getSuccessJSONString());
            }
        });
        return true;
    }

    /**
     * Reads the key "userId" with a capital I, unlike "userid" elsewhere in this class. As with
     * loginWithSocial, success carries no user data.
     */
    public static boolean loginWithUserid(String strJson) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "loginWithUserid strJson = " + strJson);
        }
        JSONObject dic = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(dic, "sessionId");
        JSONObject object = dic.getJSONObject("object");
        String userId = JSONUtils.getString(object, "userId");
        YFAuthAgent.loginWithUserid(userId, new LoginCallBack() {
            @Override
            public void onFailed(int code, String msg) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "loginWithUserid onFailed code = " + code + ", msg = " + msg);
                }
                JSONObject object = new JSONObject();
                object.put("result", false);
                object.put("code", code);
                object.put("msg", msg);
                Common.response(sessionId, JSONUtils.toObjectJSONString(object));
            }

            @Override
            public void onSuccess() {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "loginWithUserid onSuccess");
                }
                Common.response(sessionId, JSONUtils.getSuccessJSONString());
            }
        });
        return true;
    }

    /**
     * Passes did, olduserid, oldsaccount and countryCode to the agent. Success returns the
     * resulting YFAutoUser under user; failure uses getFailedJSONString.
     */
    public static boolean moveUser(String strJson) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "moveUser strJson = " + strJson);
        }
        final JSONObject dic = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(dic, "sessionId");
        final JSONObject object = dic.getJSONObject("object");
        YFAuthAgent.moveUser(
                JSONUtils.getString(object, "did"),
                JSONUtils.getString(object, "olduserid"),
                JSONUtils.getString(object, "oldsaccount"),
                JSONUtils.getString(object, "countryCode"),
                new AuthUserCallBack() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (Logger.getEnable()) {
                            Logger.i(TAG, "moveUser onFailed code = " + code + ", msg = " + msg);
                        }
                        Common.response(sessionId, JSONUtils.getFailedJSONString(code, msg));
                    }

                    @Override
                    public void onSuccess(YFAutoUser yfAutoUser) {
                        if (Logger.getEnable()) {
                            Logger.i(TAG, "moveUser onSuccess = " + yfAutoUser);
                        }
                        JSONObject object = new JSONObject();
                        object.put("result", true);
                        object.put("user", YiFanAuthBridge.parseYFAutoUser(yfAutoUser));
                        Common.response(sessionId, JSONUtils.toObjectJSONString(object));
                    }
                });
        return true;
    }

    /**
     * Forwards activity results to the agent unchanged; the host must route its onActivityResult
     * here for the agent to receive them.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        YFAuthAgent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Initializes the agent with the Application taken from Common.getActivity(), on the UI
     * thread, then replies with an empty JSON object. With no activity nothing is posted and
     * sessionId never gets a reply, yet the method still returns true.
     */
    public static boolean onApploctionCreated(final int sessionId) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "onApploctionCreated");
        }
        if (null != Common.getActivity()) {
            Common.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The reply is sent only after the agent call returns, on the same UI-thread
                    // runnable, so the caller hears back once initialization has been invoked.
                    YFAuthAgent.onApploctionCreated(Common.getActivity().getApplication());
                    Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
                }
            });
        }
        return true;
    }

    /**
     * Copies each YFAutoUser getter into a flat JSONObject under keys that follow the getter
     * names. getStype() must not return null, since getName() is called on it directly.
     */
    private static JSONObject parseYFAutoUser(YFAutoUser yfAutoUser) {
        JSONObject object = new JSONObject();
        object.put("archive_id", yfAutoUser.getArchive_id());
        object.put("d_user_id", yfAutoUser.getD_user_id());
        object.put("s_user_id", yfAutoUser.getS_user_id());
        object.put("bundleid", yfAutoUser.getBundleid());
        object.put("user_stats", yfAutoUser.getUser_stats());
        object.put("countryCode", yfAutoUser.getCountryCode());
        object.put("device_id", yfAutoUser.getDevice_id());
        object.put("saccount", yfAutoUser.getSaccount());
        // stype is sent as the name string from getName() rather than as the enum.
        object.put("stype", yfAutoUser.getStype().getName());
        object.put("user_token", yfAutoUser.getUser_token());
        object.put("userIcon", yfAutoUser.getUserIcon());
        object.put("userid", yfAutoUser.getUserid());
        object.put("userName", yfAutoUser.getUserName());
        object.put("isNew", yfAutoUser.isNew());
        return object;
    }

    /**
     * Builds the smaller user view used by authSocialLogin. It has no token, device, archive or
     * isNew fields, and it also requires a non-null getStype().
     */
    private static JSONObject parseYFUser(YFUser yfUser) {
        JSONObject object = new JSONObject();
        object.put("userid", yfUser.getUserid());
        object.put("stype", yfUser.getStype().getName());
        object.put("saccount", yfUser.getSaccount());
        object.put("bundleid", yfUser.getBundleid());
        object.put("countryCode", yfUser.getCountryCode());
        object.put("userName", yfUser.getUserName());
        object.put("userIcon", yfUser.getUserIcon());
        return object;
    }

    /**
     * Sends deviceId, userid, archive_id, old_Social_id, the mapped sType, sAccount and
     * countryCode to the agent. The reply mirrors createUserid: a YFAutoUser under user on
     * success, or result, code and msg on failure.
     */
    public static boolean registWithSocial(String strJson) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "registWithSocial strJson = " + strJson);
        }
        final JSONObject dic = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(dic, "sessionId");
        JSONObject object = dic.getJSONObject("object");
        YFAuthAgent.registWithSocial(
                JSONUtils.getString(object, "deviceId"),
                JSONUtils.getString(object, "userid"),
                JSONUtils.getInt(object, "archive_id"),
                JSONUtils.getString(object, "old_Social_id"),
                convertToSType(JSONUtils.getString(object, "sType")),
                JSONUtils.getString(object, "sAccount"),
                JSONUtils.getString(object, "countryCode"),
                new AuthUserCallBack() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (Logger.getEnable()) {
                            Logger.i(TAG, "registWithSocial onFailed code = " + code + ", msg = " + msg);
                        }
                        JSONObject object = new JSONObject();
                        object.put("result", false);
                        object.put("code", code);
                        object.put("msg", msg);
                        Common.response(sessionId, JSONUtils.toObjectJSONString(object));
                    }

                    @Override
                    public void onSuccess(YFAutoUser yfAutoUser) {
                        if (Logger.getEnable()) {
                            Logger.i(TAG, "registWithSocial onSuccess yfAutoUser = " + yfAutoUser);
                        }
                        JSONObject object = new JSONObject();
                        object.put("result", true);
                        object.put("user", YiFanAuthBridge.parseYFAutoUser(yfAutoUser));
                        Common.response(sessionId, JSONUtils.toObjectJSONString(object));
                    }
                }
        );
        return true;
    }

    /**
     * Unregisters the stored listener, if there is one, and clears the field. When none is
     * registered it only logs and returns true, so repeated calls change nothing.
     */
    public static boolean removeAuthStateChangedListener() {
        if (Logger.getEnable()) {
            Logger.i(TAG, "removeAuthStateChangedListener");
        }
        if (null != _authStateListener) {
            YFAuthAgent.removeAuthStateChangedListener(_authStateListener);
            _authStateListener = null;
        }
        return true;
    }

    /**
     * Toggles the agent library's DLog output, which is separate from Logger.getEnable(); that
     * flag gates only this class's own log lines.
     */
    public static void setDebug(boolean value) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "setDebug value = " + value);
        }
        DLog.setDebug(value);
    }

    public static void setInLand(boolean value) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "setInLand value = " + value);
        }
        YFAuthAgent.setInLand(value);
    }

    public static void setOldUserIsMove(boolean value) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "setOldUserIsMove value = " + value);
        }
        YFAuthAgent.setOldUserIsMove(value);
    }

    /**
     * Runs the agent's signOut on the UI thread and then replies with an empty JSON object, which
     * carries no result flag.
     */
    public static boolean signOut(final int sessionId) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "signOut");
        }
        Common.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YFAuthAgent.signOut();
                Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
            }
        });
        return true;
    }

    /**
     * Overload of destroy that passes a userid to the agent. It handles callbacks the same way:
     * failure replies through getFailedJSONString with code 0, success through
     * getSuccessJSONString.
     */
    public static boolean destroy(final int sessionId, String userid) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "destroy sessionId = " + sessionId + ", userid = " + userid);
        }
        YFAuthAgent.destroy(userid, new DestroyCallBack() {
            @Override
            public void onDestroyFailed(String msg) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "destroy onDestroyFailed msg = " + msg);
                }
                Common.response(sessionId, JSONUtils.getFailedJSONString(0, msg));
            }

            @Override
            public void onDestroySuccess() {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "destroy onDestroySuccess");
                }
                Common.response(sessionId, JSONUtils.getSuccessJSONString());
            }
        });
        return true;
    }

    /**
     * Overload that calls the agent's destroyUser without a userid. Its replies match
     * destroyUser(sessionId, userid): failure carries result false and msg but no code.
     */
    public static boolean destroyUser(final int sessionId) {
        if (Logger.getEnable()) {
            Logger.i(TAG, "destroyUser");
        }
        YFAuthAgent.destroyUser(new DestroyUserCallBack() {
            @Override
            public void onDestroyFailed(String msg) {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "destroyUser onDestroyFailed msg = " + msg);
                }
                JSONObject object = new JSONObject();
                object.put("result", false);
                object.put("msg", msg);
                Common.response(sessionId, JSONUtils.toObjectJSONString(object));
            }

            @Override
            public void onDestroySuccess() {
                if (Logger.getEnable()) {
                    Logger.i(TAG, "destroyUser onDestroySuccess");
                }
                Common.response(sessionId, JSONUtils.getSuccessJSONString());
            }
        });
        return true;
    }
}
