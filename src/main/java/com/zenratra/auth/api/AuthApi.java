/*
 * Holds the process-wide login state and sends the auth module's account requests. init loads the
 * cached legacy and structured users and resolves the app key. saveAutoUser and logout replace the
 * structured user and write it through AuthCache. They then tell the structured listeners and,
 * after converting both users to YFUser, the legacy listeners. Most network calls build a protobuf
 * request, optionally gzip it, pass it through SignTools.simple_xor keyed by the bundle id, sign
 * it with a fresh UUID and post it with the x-ass headers, then pass the reply through the same
 * call before parsing; the two legacy calls (authSocialLogin and destroy) post the raw protobuf
 * with an X-AppKey header instead, and every outcome reaches callers only through the supplied
 * callbacks.
 */
package com.zenratra.auth.api;

import android.content.Context;
import android.text.TextUtils;

import com.zenratra.auth.AuthStateListener;
import com.zenratra.auth.UpdateUserInfoCallBack;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.legacy.LegacyAuthStateListener;
import com.zenratra.auth.l.AbnormalUserCallBack;
import com.zenratra.auth.l.CheckVCodeCallBack;
import com.zenratra.auth.l.DestroyCallBack;
import com.zenratra.auth.l.DestroyUserCallBack;
import com.zenratra.auth.l.DeviceRegistCallBack;
import com.zenratra.auth.l.GetAuthCodeCallBack;
import com.zenratra.auth.l.LoginCallBack;
import com.zenratra.auth.l.QueryOldUserCallBack;
import com.zenratra.auth.l.SocialRegCallBack;
import com.zenratra.auth.l.UserMoveCallBack;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFAutoUser;
import com.zenratra.auth.m.YFUser;
import com.zenratra.auth.r.Auth;
import com.zenratra.t.GZIP;
import com.zenratra.t.SignTools;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.DLog;
import com.zenratra.utils.NetworkUtils;
import com.zenratra.utils.http.HttpUtils;
import com.zenratra.utils.http.Response;
import com.zenratra.utils.http.XCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so one login state is shared by the whole process. init must run before
 * the network calls, because each connectivity check passes appContext to NetworkUtils and the
 * legacy calls send appKey.
 */
public class AuthApi {
    /**
     * Structured listeners; the list is created lazily on the first add, so it stays null until
     * then and every method that reads it checks for null. It is a plain ArrayList with no
     * duplicate check: a listener added twice is called twice, and one remove call drops only one
     * of its entries.
     */
    public static List<AuthStateListener> authStateListeners;
    /**
     * Legacy listeners, handled exactly like authStateListeners but receiving YFUser copies built
     * by notifyAutoUserChanged instead of the structured user.
     */
    public static List<LegacyAuthStateListener> userChangeListeners;
    /**
     * Current structured user, null when logged out or when nothing was cached at init.
     * setAutoUserId and updateUserInfo change this object in place rather than replacing it, so
     * listeners holding the reference see those edits.
     */
    public static YFAutoUser autoUser;
    /**
     * Set true only through setLoggedIn, which userLogin calls on a 200 reply; logout sets it
     * false. init does not restore it, so every process starts with false even when a cached user
     * is loaded.
     */
    public static boolean loggedIn;
    /**
     * Legacy user, loaded by init, replaced by saveLegacyUser and cleared by logout; destroy uses
     * its id when no uid is passed.
     */
    public static YFUser legacyUser;
    /**
     * Application context captured by init; null until init runs.
     */
    public static Context appContext;
    /**
     * Value sent as X-AppKey by the legacy calls. It is "" until init succeeds; init sets it from
     * the APP_KEY metadata or the package name, and if that lookup throws it keeps its previous
     * value.
     */
    public static String appKey = "";

    public static YFUser getLegacyUser() {
        return legacyUser;
    }

    @Deprecated
    public static YFUser toLegacyUser() {
        // Builds a fresh YFUser on every call and never returns null: with no structured user the
        // result is an empty YFUser. Only id, bundle id, country code, icon, name and social type
        // are copied, plus a new alive time; the social account is not.
        YFUser legacyUser = new YFUser();
        if (autoUser != null) {
            legacyUser.setUserid(autoUser.getUserid());
            legacyUser.setBundleid(autoUser.getBundleid());
            legacyUser.setCountryCode(autoUser.getCountryCode());
            legacyUser.setUserIcon(autoUser.getUserIcon());
            legacyUser.setUserName(autoUser.getUserName());
            // setLastAliveTime takes no value from autoUser, so the time is set at conversion, not
            // carried over from the structured user.
            legacyUser.setLastAliveTime();
            legacyUser.setStype(autoUser.getStype());
        }
        return legacyUser;
    }

    public static YFAutoUser getAutoUser() {
        return autoUser;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static boolean logout() {
        try {
            loggedIn = false;
            // The previous user is captured before the fields are nulled so that both listener
            // groups receive it as the old value, with null as the new one.
            YFAutoUser oldAutoUser = autoUser;
            legacyUser = null;
            autoUser = null;
            // Both caches are cleared before anyone is notified, so a listener that reloads from
            // AuthCache finds the logged-out state.
            AuthCache.clearLegacyUser();
            AuthCache.clearAutoUser();
            // Structured listeners fire before legacy ones. notifyStateListeners swallows its own
            // exceptions, but an exception thrown by a legacy listener reaches the catch below and
            // makes logout return false even though the state and caches are already cleared.
            notifyStateListeners(oldAutoUser, autoUser);
            notifyAutoUserChanged(oldAutoUser, autoUser);
            return true;
        } catch (Exception e) {
            DLog.e(e);
            return false;
        }
    }

    /**
     * 设置用户登录是否成功
     *
     * @param loggedIn
     * @return
     */
    public static boolean setLoggedIn(boolean loggedIn) {
        // Writes only the flag: nothing is cached and no listener is told. The return value is
        // read back from the field just written, so it equals the argument.
        AuthApi.loggedIn = loggedIn;
        return AuthApi.loggedIn;
    }

    /**
     * 保存结构化自动登录信息
     *
     * @param yfAutoUser
     */
    public static void saveAutoUser(YFAutoUser yfAutoUser) {
        // The previous user is kept for the listeners' old argument. Listeners are notified even
        // when the same object is passed again, and passing null nulls the field and notifies with
        // a null new user while leaving loggedIn and legacyUser untouched.
        YFAutoUser existingUser = autoUser;
        autoUser = yfAutoUser;
        // The cache is written before notifying, so listeners that consult AuthCache see the new
        // user.
        AuthCache.saveAutoUser(yfAutoUser);
        notifyStateListeners(existingUser, autoUser);
        notifyAutoUserChanged(existingUser, autoUser);
    }

    public static void setAutoUserId(String userId) {
        // Does nothing without a current user; a null or empty id is also ignored, so an existing
        // id is never blanked. The id is changed in place and persisted, but no listener is
        // notified of the change.
        if (null == autoUser) {
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            autoUser.setUserid(userId);
            AuthCache.saveAutoUser(autoUser);
        }
    }

    /**
     * 通知结构化登录状态监听器
     *
     * @param oldUser
     * @param yfAutoUser
     */
    public static void notifyStateListeners(YFAutoUser oldUser, YFAutoUser yfAutoUser) {
        // The whole loop sits inside one try block, so an exception from one listener is logged
        // and never rethrown, and the listeners after it in the list are skipped for this change.
        // A listener that adds or removes structured listeners during the loop makes the ArrayList
        // iterator throw ConcurrentModificationException, which is caught and logged the same way.
        if (yfAutoUser != null) {
            DLog.d("保存用户信息，并通知到存档当前登录信息 类型:" + yfAutoUser.toString());
        }
        DLog.d("保存用户信息，修改");
        try {
            if (authStateListeners != null && authStateListeners.size() > 0) {
                DLog.d("当前使用了回调" + authStateListeners.hashCode());
                for (AuthStateListener listener : authStateListeners) {
                    listener.onStateChanged(oldUser, yfAutoUser);
                }
            } else {
                DLog.d("保存用户信息，回调为空   ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(e);
        }
    }

    /**
     * 设置当前老版用户数据
     *
     * @param yfUser
     */
    public static void saveLegacyUser(YFUser yfUser) {
        // Stores and persists the legacy user without notifying anyone; legacy listeners only hear
        // of structured changes through notifyAutoUserChanged.
        AuthApi.legacyUser = yfUser;
        AuthCache.saveLegacyUser(yfUser);
    }

    // 转换为老版本用户数据并通知老版本监听
    public static void notifyAutoUserChanged(YFAutoUser oldAutoUser, YFAutoUser newAutoUser) {
        // Each side is converted on its own, so a first login (old null) delivers oldUser null and
        // a logout (new null) delivers newUser null; legacy listeners must accept null on either
        // side. Both copies take the same fields as toLegacyUser and each gets its own new alive
        // time.
        YFUser oldUser = null;
        YFUser newUser = null;
        if (oldAutoUser != null) {
            oldUser = new YFUser();
            oldUser.setUserid(oldAutoUser.getUserid());
            oldUser.setBundleid(oldAutoUser.getBundleid());
            oldUser.setCountryCode(oldAutoUser.getCountryCode());
            oldUser.setUserIcon(oldAutoUser.getUserIcon());
            oldUser.setUserName(oldAutoUser.getUserName());
            oldUser.setLastAliveTime();
            oldUser.setStype(oldAutoUser.getStype());
        }

        if (newAutoUser != null) {
            newUser = new YFUser();
            newUser.setUserid(newAutoUser.getUserid());
            newUser.setBundleid(newAutoUser.getBundleid());
            newUser.setCountryCode(newAutoUser.getCountryCode());
            newUser.setUserIcon(newAutoUser.getUserIcon());
            newUser.setUserName(newAutoUser.getUserName());
            newUser.setLastAliveTime();
            newUser.setStype(newAutoUser.getStype());
        }

        // No try here: an exception from a legacy listener propagates to whoever called
        // notifyAutoUserChanged, such as saveAutoUser or logout.
        notifyUserChangeListeners(oldUser, newUser);
    }


    /**
     * 添加结构化登录状态监听器
     *
     * @param listener
     */
    public static void addAuthStateListener(AuthStateListener listener) {
        // The list is created on demand, which is why the notify and remove methods treat null as
        // no listeners.
        if (authStateListeners == null) {
            authStateListeners = new ArrayList<>();
        }
        DLog.d("当前前添加了回调" + authStateListeners.hashCode() + "");
        // Appended without a duplicate check; listeners are called in insertion order.
        authStateListeners.add(listener);
    }

    /**
     * 移除结构化登录状态监听器
     *
     * @param listener
     */
    public static void removeAuthStateListener(AuthStateListener listener) {
        // Nothing to remove if no listener was ever added; List.remove drops the first equal entry
        // and silently does nothing when the listener is absent.
        if (authStateListeners == null) return;
        try {
            authStateListeners.remove(listener);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 添加老版本登录监听
     *
     * @param listener
     */
    public static void addUserChangeListener(LegacyAuthStateListener listener) {
        // Created on demand like the structured list; duplicates are kept and each copy is called.
        if (userChangeListeners == null) {
            userChangeListeners = new ArrayList<>();
        }
        userChangeListeners.add(listener);
    }

    /**
     * 移除老版本登录监听
     *
     * @param listener
     */
    public static void removeUserChangeListener(LegacyAuthStateListener listener) {
        // Same removal rule as removeAuthStateListener: first equal entry only, no error when
        // absent.
        if (userChangeListeners == null) return;
        try {
            userChangeListeners.remove(listener);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 调用老版本类型数据的回调
     *
     * @param oldUser
     * @param newUser
     */
    @Deprecated
    public static void notifyUserChangeListeners(YFUser oldUser, YFUser newUser) {
        // Unlike notifyStateListeners this loop has no try, so the first listener exception stops
        // delivery and propagates to the caller. Adding or removing legacy listeners from inside a
        // callback makes the ArrayList iterator throw ConcurrentModificationException.
        if (userChangeListeners == null) return;
        for (LegacyAuthStateListener listener : userChangeListeners) {
            listener.onStateChanged(oldUser, newUser);
        }
    }

    public static void init(Context context) {
        // Fails fast, because every later connectivity check passes appContext to NetworkUtils and
        // would otherwise receive null.
        if (context == null) {
            throw new RuntimeException("Context is null!");
        }
        // The application context is kept instead of the caller's context, so a short-lived
        // component is not held by this static field.
        appContext = context.getApplicationContext();
        // Both users are reloaded from AuthCache on every init call, so a second init overwrites
        // the in-memory users without notifying any listener.
        legacyUser = AuthCache.loadLegacyUser();
        autoUser = AuthCache.loadAutoUser();
        if (legacyUser == null) {
            DLog.d("RequestHelper--当前老用户不存在");
        } else {
            DLog.d("RequestHelper--取出上个版本设置的信息:" + legacyUser.toString());
        }
        try {
            // Example: APP_KEY metadata "abc" gives appKey "abc"; missing or empty metadata gives
            // the package name; an exception from the lookup is logged and leaves appKey
            // unchanged.
            String metaKey = AppUtils.getMetaDataInApp(appContext, "APP_KEY");
            appKey = TextUtils.isEmpty(metaKey) ? appContext.getPackageName() : metaKey;
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 登录接口
     *
     * @param deviceId
     * @param uid
     * @param sAccount
     * @param callBack
     */
    public static void userLogin(String deviceId, String uid, String sAccount, LoginCallBack callBack) {
        // Checks run in a fixed order and the first failure reports and returns: no network gives
        // 404, empty uid gives 101, empty deviceId gives 102. A disconnected device with an empty
        // uid therefore gets 404. Note that deviceRegist and userMove use 101 for a missing
        // deviceId instead.
        final String bid = YFAuthAgent.getBid();
        if (DLog.isDebug()) {
            DLog.d("[YiFans_YFAuth] userLogin 登录接口 userid：" + uid + " sAccount:" + sAccount + "\nbid:" + bid + " device_id:" + deviceId);
        }
        if (!NetworkUtils.isConnected(AuthApi.appContext)) {
            if (callBack != null) {
                callBack.onFailed(404, "Network has disconnected!");
            }
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            if (DLog.isDebug()) {
                DLog.e("[YiFans_Auth] http userLogin userid is null");
            }
            if (callBack != null) {
                callBack.onFailed(101, "Failed, userid is null!");
            }
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            if (DLog.isDebug()) {
                DLog.e("[YiFans_Auth] http userLogin device_id is null");
            }
            if (callBack != null) {
                callBack.onFailed(102, "Failed, device_id is null!");
            }
            return;
        }
        Auth.UserLoginReq.Builder builder;
        // A null sAccount omits the social id; any non-null string, even an empty one, is hashed
        // with SignTools.getMD5 and only the hash goes into the request.
        if (sAccount != null) {
            String sAccountMd5 = SignTools.getMD5(sAccount);
            builder = Auth.UserLoginReq.newBuilder().setBundleId(bid).setUserId(uid).setDeviceId(deviceId).setSocialId(sAccountMd5);
        } else {
            builder = Auth.UserLoginReq.newBuilder().setBundleId(bid).setUserId(uid).setDeviceId(deviceId);
        }

        Auth.UserLoginReq userLoginReq = builder.build();

        // Serialized protobuf bytes; these are what gets compressed, transformed and signed below.
        byte[] requestContent = userLoginReq.toByteArray();

        if (DLog.isDebug()) {
            try {
                // Debug logging only; the protobuf bytes are binary, so the decoded text can be
                // unreadable, and any decoding exception is swallowed.
                String loginContet = new String(requestContent, "utf-8");
                DLog.d("[YiFans_YFAuth] userLogin requestContet=> " + loginContet);
            } catch (Exception e) {
            }
        }

        String domain = ApiUrls.getUrl(ApiUrls.Endpoint.LOGIN_V);

        if (DLog.isDebug()) {
            DLog.d("[YiFans_YFAuth] http userLogin url=> " + domain);
        }

        try {
            // A new UUID per request goes into the x-ass-nid header and into the signature, so two
            // identical requests carry different signatures.
            final String nid = SignTools.getUUID();
            byte[] xor_byteArray = null;

            // One result of GZIP.hasGzip drives both the compression below and the
            // content-encoding header in buildSignHeaders, so the header always matches the body
            // actually sent.
            boolean hasGzip = GZIP.hasGzip(requestContent);

            byte[] compress_byteArray = null;

            if (hasGzip) {
                compress_byteArray = GZIP.compress(requestContent);
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] hasGzip ");
                }
                // The order is compress, then transform with bid, then sign, so the signature
                // covers exactly the bytes placed in the request body.
                xor_byteArray = SignTools.simple_xor(compress_byteArray, bid);
            } else {
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] not hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(requestContent, bid);
            }

            // Signature over the sent bytes together with nid; it travels as x-ass-sn.
            String sign = SignTools.getMD5Byte(xor_byteArray, nid);

            if (DLog.isDebug()) {
                DLog.d("[YiFans_YFAuth] userLogin bid:" + bid + " nid:" + nid + " xor:" + xor_byteArray + " sign:" + sign + " 是否压缩:" + hasGzip);
            }

            // Builds the x-ass-bid, x-ass-nid and x-ass-sn headers, plus content-encoding when the
            // body was compressed.
            Map<String, String> headers = AuthApi.buildSignHeaders(bid, nid, sign, hasGzip);

            // The result is reported only through this XCallback; the signed calls all pass false
            // as the fourth argument, while the legacy calls pass true.
            HttpUtils.post(domain, ApiUrls.getHttpConfig(), null, false, headers, xor_byteArray, new XCallback() {

                @Override
                public void onFailure(Response response, int errorCode, String msg) {
                    if (DLog.isDebug()) {
                        DLog.d("[YiFans_YFAuth] http userLogin onFailure errorCode=> " + errorCode + "; errorMsg: " + msg);
                    }

                    if (callBack != null) {
                        // The transport error code and message are passed to the caller unchanged.
                        callBack.onFailed(errorCode, msg);
                    }
                }

                @Override
                public void onResponse(Response response) {

                    if (DLog.isDebug()) {
                        try {
                            DLog.d("[YiFans_YFAuth] http userLogin response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception ex) {
                        }
                    }

                    // Only status 200 sets loggedIn and calls onSuccess; the body is not parsed
                    // and no user is stored. For any other status neither onSuccess nor onFailed
                    // runs.
                    if (response.responseCode == 200) {
                        AuthApi.setLoggedIn(true);
                        if (callBack != null) {
                            if (DLog.isDebug()) {
                                DLog.d("[YiFans_YFAuth] http userLogin 登录成功");
                            }
                            callBack.onSuccess();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while preparing or posting the request is only logged; callBack
            // is not told.
            DLog.e(e);
        }
    }

    /**
     * 设备注册，获取用户UID和存档号
     *
     * @param deviceId
     * @param regCallBack
     */
    public static void deviceRegist(String deviceId, DeviceRegistCallBack regCallBack) {
        // Connectivity is checked first (404), then deviceId (101); bid is read only after the
        // network check passes.
        if (!NetworkUtils.isConnected(AuthApi.appContext)) {
            if (regCallBack != null) {
                regCallBack.onFailed(404, "Network has disconnected!");
            }
            return;
        }
        final String bid = YFAuthAgent.getBid();
        if (DLog.isDebug()) {
            DLog.d("[YiFans_YFAuth] deviceReg 设备注册接口 bid:" + bid + " device_id:" + deviceId);
        }
        if (TextUtils.isEmpty(deviceId)) {
            if (DLog.isDebug()) {
                DLog.e("[YiFans_Auth] http deviceReg device_id is null");
            }
            if (regCallBack != null) {
                regCallBack.onFailed(101, "Failed, device_id is null!");
            }
            return;
        }


        // The registration request carries only the bundle id and the device id.
        Auth.DeviceRegReq.Builder builder = Auth.DeviceRegReq.newBuilder().setBundleId(bid).setDeviceId(deviceId);
        Auth.DeviceRegReq deviceRegReq = builder.build();
        byte[] requestContent = deviceRegReq.toByteArray();


        if (DLog.isDebug()) {
            try {
                String loginContet = new String(requestContent, "utf-8");
                DLog.d("Ddvice_TEST--[YiFans_YFAuth] deviceReg requestContet=> " + loginContet);
            } catch (Exception e) {
            }
        }

        // Registration endpoint from ApiUrls; the same signing path as userLogin follows.
        String domain = ApiUrls.getUrl(ApiUrls.Endpoint.REG);

        if (DLog.isDebug()) {
            DLog.d("Ddvice_TEST--[YiFans_YFAuth] http deviceReg url=> " + domain);
        }

        try {
            final String nid = SignTools.getUUID();
            byte[] xor_byteArray = null;

            boolean hasGzip = GZIP.hasGzip(requestContent);

            byte[] compress_byteArray = null;

            if (hasGzip) {
                compress_byteArray = GZIP.compress(requestContent);
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(compress_byteArray, bid);
            } else {
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] not hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(requestContent, bid);
            }

            String sign = SignTools.getMD5Byte(xor_byteArray, nid);

            if (DLog.isDebug()) {
                DLog.d("Ddvice_TEST-- deviceReg bid:" + bid + " nid:" + nid + " xor:" + xor_byteArray + " sign:" + sign + " 是否压缩:" + hasGzip);
            }

            Map<String, String> headers = AuthApi.buildSignHeaders(bid, nid, sign, hasGzip);

            HttpUtils.post(domain, ApiUrls.getHttpConfig(), null, false, headers, xor_byteArray, new XCallback() {

                @Override
                public void onFailure(Response response, int errorCode, String msg) {
                    if (DLog.isDebug()) {
                        DLog.d("[YiFans_YFAuth] http deviceReg onFailure errorCode=> " + errorCode + "; errorMsg: " + msg);
                    }

                    if (regCallBack != null) {
                        regCallBack.onFailed(errorCode, msg);
                    }
                }

                @Override
                public void onResponse(Response response) {
                    if (DLog.isDebug()) {
                        try {
                            DLog.d("Ddvice_TEST--[YiFans_YFAuth] http deviceReg response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception ex) {

                        }
                    }

                    try {
                        // The reply goes through SignTools.simple_xor with the same bid before
                        // parsing, so it is expected in the same transformed form as the request.
                        // The status code is not checked: any body that parses counts as success.
                        byte[] xor = SignTools.simple_xor(response.responseContent, bid);

                        Auth.DeviceRegResp deviceRegResp = Auth.DeviceRegResp.parseFrom(xor);

                        // The three fields are read in this order but delivered as (userId,
                        // archiveId, userToken), with the token last.
                        String userId = deviceRegResp.getUserId();
                        int userToken = deviceRegResp.getUserToken();
                        int archiveId = deviceRegResp.getArchiveId();

                        if (regCallBack != null) {
                            regCallBack.onSuccess(userId, archiveId, userToken);
                        }

                    } catch (Exception e) {
                        // A reply that fails to parse, including a null body, is reported as 401
                        // with the exception's message.
                        DLog.e(e);
                        if (regCallBack != null) {
                            regCallBack.onFailed(401, e.getLocalizedMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 1.社交注册接口，添加socialid到服务器绑定到用户id  <br/>
     * 2.如果之前已注册过，传递old_account <br/>
     *
     * @param deviceId
     * @param uid
     * @param archiveId
     * @param oldAccount
     * @param newAccount
     * @param callBack
     */
    public static void socialRegist(String deviceId, String uid, int archiveId, String oldAccount, String newAccount, SocialRegCallBack callBack) {
        // Only deviceId is validated here (101); there is no connectivity or uid check before the
        // request is built.
        String bid = YFAuthAgent.getBid();
        if (DLog.isDebug()) {
            DLog.d("[YiFans_YFAuth] socialReg 社交注册接口 userid：" + uid + " sAccount:" + newAccount + " archive_id:" + archiveId + " old_sAccount:" + oldAccount + "\nbid:" + bid + " device_id:" + deviceId);
        }
        if (TextUtils.isEmpty(deviceId)) {
            if (DLog.isDebug()) {
                DLog.e("[YiFans_Auth] http socialReg device_id is null");
            }
            if (callBack != null) {
                callBack.onFailed(101, "Failed, device_id is null!");
            }
            return;
        }
        byte[] requestContent;
        Auth.SocialRegReq.Builder builder;
        // newAccount is always hashed and sent as the new social id; when oldAccount is given, its
        // hash goes into the plain social id field.
        String newAccountMd5 = SignTools.getMD5(newAccount);
        // Four shapes result. Example: oldAccount null and archiveId -1 sends bid, uid, deviceId
        // and the new social id only; oldAccount "x" and archiveId 7 also sends md5("x") as social
        // id and 7 as archive id. The value -1 means the archive id is left out.
        if (oldAccount == null) {
            if (archiveId == -1) {
                builder = Auth.SocialRegReq.newBuilder().setBundleId(bid).setUserId(uid).setDeviceId(deviceId);
            } else {
                builder = Auth.SocialRegReq.newBuilder().setBundleId(bid).setUserId(uid).setDeviceId(deviceId).setArchiveId(archiveId);
            }
        } else {
            String oldAccountMd5 = SignTools.getMD5(oldAccount);
            if (archiveId == -1) {
                builder = Auth.SocialRegReq.newBuilder().setBundleId(bid).setUserId(uid).setDeviceId(deviceId).setSocialId(oldAccountMd5);
            } else {
                builder = Auth.SocialRegReq.newBuilder().setBundleId(bid).setUserId(uid).setDeviceId(deviceId).setSocialId(oldAccountMd5).setArchiveId(archiveId);
            }
        }
        builder.setNewSocialId(newAccountMd5);
        Auth.SocialRegReq socialRegReq = builder.build();
        requestContent = socialRegReq.toByteArray();


        if (DLog.isDebug()) {
            try {
                String loginContet = new String(requestContent, "utf-8");
                DLog.d("[YiFans_YFAuth] socialReg requestContet=> " + loginContet);
            } catch (Exception e) {
            }
        }

        // Social-registration endpoint; the compress, transform and sign steps match userLogin.
        String domain = ApiUrls.getUrl(ApiUrls.Endpoint.SREG);

        if (DLog.isDebug()) {
            DLog.d("[YiFans_YFAuth] http socialReg url=> " + domain);
        }

        try {
            final String nid = SignTools.getUUID();
            byte[] xor_byteArray = null;

            boolean hasGzip = GZIP.hasGzip(requestContent);

            byte[] compress_byteArray = null;

            if (hasGzip) {
                compress_byteArray = GZIP.compress(requestContent);
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(compress_byteArray, bid);
            } else {
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] not hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(requestContent, bid);
            }

            String sign = SignTools.getMD5Byte(xor_byteArray, nid);

            if (DLog.isDebug()) {
                DLog.d("bid:" + bid + " nid:" + nid + " xor:" + xor_byteArray + " sign:" + sign + " 是否压缩:" + hasGzip);
            }

            Map<String, String> headers = AuthApi.buildSignHeaders(bid, nid, sign, hasGzip);

            HttpUtils.post(domain, ApiUrls.getHttpConfig(), null, false, headers, xor_byteArray, new XCallback() {

                @Override
                public void onFailure(Response response, int errorCode, String msg) {
                    if (DLog.isDebug()) {
                        DLog.d("[YiFans_YFAuth] http socialReg onFailure errorCode=> " + errorCode + "; errorMsg: " + msg);
                    }

                    if (callBack != null) {
                        callBack.onFailed(errorCode, msg);
                    }
                }

                @Override
                public void onResponse(Response response) {
                    if (DLog.isDebug()) {
                        try {
                            DLog.d("[YiFans_YFAuth] http socialReg response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception ex) {

                        }
                    }

                    try {
                        if (DLog.isDebug()) {
                            DLog.d("response.responseContent：" + response.responseContent);
                        }
                        // Same reversal with bid as in deviceRegist; parse failures become 401.
                        byte[] xor = SignTools.simple_xor(response.responseContent, bid);

                        Auth.SocialRegResp socialRegResp = Auth.SocialRegResp.parseFrom(xor);

                        String userId = socialRegResp.getUserId();
                        int archiveId = socialRegResp.getArchiveId();
                        int isNew = socialRegResp.getIsNew();

                        if (callBack != null) {
                            // isNew of 1 becomes true and any other value false.
                            callBack.onSuccess(userId, archiveId, isNew == 1);
                        }

                    } catch (Exception e) {
                        DLog.e(e);
                        if (callBack != null) {
                            callBack.onFailed(401, e.getLocalizedMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 传递旧的账号，迁移对应的存档 <br/>
     *
     * @param deviceId
     * @param uid
     * @param sAccount
     * @param callBack
     */
    public static void userMove(String deviceId, String uid, String sAccount, UserMoveCallBack callBack) {
        // Checks connectivity (404), then deviceId (101), then uid (102), stopping at the first
        // failure.
        if (!NetworkUtils.isConnected(AuthApi.appContext)) {
            if (callBack != null) {
                callBack.onFailed(404, "Network has disconnected!");
            }
            return;
        }
        final String bid = YFAuthAgent.getBid();
        if (DLog.isDebug()) {
            DLog.d("[YiFans_YFAuth] userMove 用户迁移接口 userid：" + uid + " sAccount:" + sAccount + "\nbid:" + bid + " device_id:" + deviceId);
        }

        if (TextUtils.isEmpty(deviceId)) {
            if (DLog.isDebug()) {
                DLog.e("[YiFans_Auth] http userMove device_id is null");
            }
            if (callBack != null) {
                callBack.onFailed(101, "Failed, device_id is null!");
            }
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            if (DLog.isDebug()) {
                DLog.e("[YiFans_Auth] http userMove userid is null");
            }
            if (callBack != null) {
                callBack.onFailed(102, "Failed, userid is null!");
            }
            return;
        }
        byte[] requestContent;

        Auth.UserMoveReq.Builder builder;
        // A null sAccount leaves the social id out; otherwise only its MD5 hash is sent.
        if (sAccount == null) {
            builder = Auth.UserMoveReq.newBuilder().setBundleId(bid).setDeviceId(deviceId).setUserId(uid);
        } else {
            String sAccountMd5 = SignTools.getMD5(sAccount);
            builder = Auth.UserMoveReq.newBuilder().setBundleId(bid).setDeviceId(deviceId).setUserId(uid).setSocialId(sAccountMd5);
        }


        Auth.UserMoveReq userMoveReq = builder.build();
        requestContent = userMoveReq.toByteArray();


        if (DLog.isDebug()) {
            try {
                String loginContet = new String(requestContent, "utf-8");
                DLog.d("MOVE_USER_TEST--[YiFans_YFAuth] userMove requestContet=> " + loginContet);
            } catch (Exception e) {
            }
        }

        // Move endpoint; signing and headers follow the shared path.
        String domain = ApiUrls.getUrl(ApiUrls.Endpoint.MOVE);

        if (DLog.isDebug()) {
            DLog.d("MOVE_USER_TEST--[YiFans_YFAuth] http userMove url=> " + domain);
        }

        try {
            final String nid = SignTools.getUUID();
            byte[] xor_byteArray = null;

            boolean hasGzip = GZIP.hasGzip(requestContent);

            byte[] compress_byteArray = null;

            if (hasGzip) {
                compress_byteArray = GZIP.compress(requestContent);
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(compress_byteArray, bid);
            } else {
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] not hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(requestContent, bid);
            }

            String sign = SignTools.getMD5Byte(xor_byteArray, nid);

            if (DLog.isDebug()) {
                DLog.d("MOVE_USER_TEST--[YiFans_YFAuth] userMove bid:" + bid + " nid:" + nid + " xor:" + xor_byteArray + " sign:" + sign + " 是否压缩:" + hasGzip);
            }

            Map<String, String> headers = AuthApi.buildSignHeaders(bid, nid, sign, hasGzip);

            HttpUtils.post(domain, ApiUrls.getHttpConfig(), null, false, headers, xor_byteArray, new XCallback() {

                @Override
                public void onFailure(Response response, int errorCode, String msg) {
                    if (DLog.isDebug()) {
                        DLog.d("MOVE_USER_TEST--[YiFans_YFAuth] http userMove onFailure errorCode=> " + errorCode + "; errorMsg: " + msg);
                    }

                    if (callBack != null) {
                        callBack.onFailed(errorCode, msg);
                    }
                }

                @Override
                public void onResponse(Response response) {
                    if (DLog.isDebug()) {
                        try {
                            DLog.d("MOVE_USER_TEST--[YiFans_YFAuth] http userMove response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception ex) {

                        }
                    }

                    try {
                        byte[] xor = SignTools.simple_xor(response.responseContent, bid);

                        // The reply is passed through simple_xor with bid and parsed; success
                        // delivers the user id and archive id, and a parse failure gives 401.
                        Auth.UserMoveResp userMoveResp = Auth.UserMoveResp.parseFrom(xor);

                        String userId = userMoveResp.getUserId();
                        int archiveId = userMoveResp.getArchiveId();

                        if (callBack != null) {
                            callBack.onSuccess(userId, archiveId);
                        }
                    } catch (Exception e) {
                        DLog.e(e);
                        if (callBack != null) {
                            callBack.onFailed(401, e.getLocalizedMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    public static void authSocialLogin(String userId, SType stype, String socialAccount, String countryCode, QueryOldUserCallBack oldUserCallBack) {
        // Legacy social lookup: only connectivity is checked; userId, socialAccount and
        // countryCode are not validated.
        if (!NetworkUtils.isConnected(appContext)) {
            if (oldUserCallBack != null) {
                oldUserCallBack.onFailed(404, "Network has disconnected!");
            }
            return;
        }

        // A null stype is sent as an empty social type string.
        String stypeStr = "";
        if (stype != null) {
            stypeStr = stype.getName();
        }
        if (DLog.isDebug()) {
            DLog.d("[YiFans_YFAuth] authSocialLogin 老版本社交登录接口 userid：" + userId + " sAccount:" + socialAccount + " countryCode:" + countryCode
                    + "\nbundleid:" + YFAuthAgent.getPackage_name() + " stype:" + stypeStr);
        }
        // The bundle id here is the package name from YFAuthAgent, not getBid, and the platform
        // comes from ApiUrls.
        String bundledId = YFAuthAgent.getPackage_name();
        Auth.AuthSocialRequest.Builder builder = Auth.AuthSocialRequest.newBuilder().setPlatform(ApiUrls.getPlatform()).setUserId(userId).setBundleId(bundledId).setSocialType(stypeStr).setSocialAccount(socialAccount).setCountryCode(countryCode);

        Auth.AuthSocialRequest authSocialRequest = builder.build();
        byte[] requestContent = authSocialRequest.toByteArray();


        if (DLog.isDebug()) {
            try {
                String reqStr = new String(requestContent, "utf-8");
                DLog.d("[YiFans_YFAuth] authSocialLogin requestContet=> " + reqStr);
            } catch (Exception e) {
            }
        }

        // Legacy base URL, unlike the signed calls, which use getUrl.
        String domain = ApiUrls.getLegacyUrl(ApiUrls.Endpoint.SOCIAL_LOGIN);

        if (DLog.isDebug()) {
            DLog.d("[YiFans_YFAuth] http authSocialLogin url=> " + domain);
        }

        try {

            // No compression, transform or signature: the raw protobuf is posted with only the
            // X-AppKey header, which is "" if init never ran.
            Map<String, String> headers = AuthApi.appKeyHeaders(appKey);

            HttpUtils.post(domain, ApiUrls.getHttpConfig(), null, true, headers, requestContent, new XCallback() {
                @Override
                public void onFailure(Response response, int errorCode, String msg) {

                    if (DLog.isDebug()) {
                        DLog.d("[YiFans_YFAuth] http authSocialLogin onFailure errorCode=> " + errorCode + "; errorMsg: " + msg);
                    }

                    if (oldUserCallBack != null) {
                        oldUserCallBack.onFailed(errorCode, msg);
                    }
                }

                @Override
                public void onResponse(Response response) {

                    if (DLog.isDebug()) {
                        try {
                            DLog.d("[YiFans_YFAuth] http authSocialLogin response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception ex) {

                        }
                    }
                    try {
                        // The user is built from local inputs first (type, account, package name,
                        // alive time) and then completed with the id and country code from the
                        // reply.
                        YFUser yfUser = new YFUser();
                        yfUser.setStype(stype);
                        yfUser.setSaccount(socialAccount);
                        yfUser.setBundleid(YFAuthAgent.getPackage_name());
                        yfUser.setLastAliveTime();
                        //解析
                        Auth.AuthUserInfo authUserInfo = Auth.AuthUserInfo.parseFrom(response.responseContent);
                        yfUser.setUserid(authUserInfo.getUserId());
                        yfUser.setCountryCode(authUserInfo.getCountryCode());
                        //老版本用户id存在时直接保存到本地
                        if (!TextUtils.isEmpty(authUserInfo.getUserId())) {
                            // When the reply's user id is empty nothing is saved, but onSuccess
                            // still receives the user with that empty id, leaving the decision to
                            // the caller. Saving does not notify any listener.
                            if (DLog.isDebug()) {
                                DLog.d("[YiFans_YFAuth] http authSocialLogin 当前查询出的老系统社交id对应的用户id不为空，直接设置本地用户信息");
                            }
                            saveLegacyUser(yfUser);
                        }

                        if (oldUserCallBack != null) {
                            oldUserCallBack.onSuccess(yfUser);
                        }
                    } catch (Exception e) {
                        DLog.e(e);
                        // A parse failure becomes 401 with the exception message; legacyUser is
                        // untouched in that case.
                        if (oldUserCallBack != null) {
                            oldUserCallBack.onFailed(401, e.getLocalizedMessage());
                        }
                    }

                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 更新当前用户的名字、头像和国家码
     *
     * @param name
     * @param icon_url
     */
    public static void updateUserInfo(String name, String icon_url, String countryCode, UpdateUserInfoCallBack callBack) {
        // Needs a current structured user; without one it reports failure and changes nothing.
        if (autoUser == null) {
            if (callBack != null) {
                callBack.onUpdateFailed("currentUser is null");
            }
            return;
        }
        // Each non-empty argument overwrites one field and a null or empty one leaves it as is.
        // Example: ("Ann", null, "") changes only the name.
        if (!TextUtils.isEmpty(name)) {
            autoUser.setUserName(name);
        }

        if (!TextUtils.isEmpty(icon_url)) {
            autoUser.setUserIcon(icon_url);
        }

        if (!TextUtils.isEmpty(countryCode)) {
            autoUser.setCountryCode(countryCode);
        }
        // The fields are already changed in memory before this save, so a failed save still leaves
        // the new values on autoUser. No listener is notified either way.
        boolean saveResult = AuthCache.saveAutoUser(autoUser);
        if (saveResult) {
            if (callBack != null) {
                callBack.onUpdateSuccess();
            }
        } else {
            if (callBack != null) {
                callBack.onUpdateFailed("saveCurrentUserNew onFaile");
            }
        }
    }

    /**
     * 设置异常用户信息 <br/>
     *
     * @param uid
     * @param archiveId
     * @param actionType
     * @param callBack
     */
    public static void setAbnormalUser(String uid, int archiveId, int actionType, AbnormalUserCallBack callBack) {

        // Checks connectivity (404), then uid (102); archiveId and actionType are sent as given,
        // with no range check.
        if (!NetworkUtils.isConnected(AuthApi.appContext)) {
            if (callBack != null) {
                callBack.onFailed(404, "Network has disconnected!");
            }
            return;
        }

        final String bid = YFAuthAgent.getBid();
        if (DLog.isDebug()) {
            DLog.d("[YiFans_YFAuth] 设置黑名单接口 user_id：" + uid + " archive_id:" + archiveId + "action_type:" + actionType);
        }

        if (TextUtils.isEmpty(uid)) {
            if (DLog.isDebug()) {
                DLog.e("[YiFans_YFAuth] 设置黑名单接口 userid is null");
            }
            if (callBack != null) {
                callBack.onFailed(102, "Failed, userid is null!");
            }
            return;
        }
        // Request carries bid, archive id, action type and uid, then goes through the shared
        // signing path.
        Auth.AbnormalUserReq.Builder builder = Auth.AbnormalUserReq.newBuilder().setBundleId(bid).setArchiveId(archiveId).setActionType(actionType).setUserId(uid);

        Auth.AbnormalUserReq abnormalUserReq = builder.build();

        byte[] requestContent = abnormalUserReq.toByteArray();

        if (DLog.isDebug()) {
            try {
                String loginContet = new String(requestContent, "utf-8");
                DLog.d("[YiFans_YFAuth] 设置黑名单接口 requestContet=> " + loginContet);
            } catch (Exception e) {
            }
        }

        String domain = ApiUrls.getUrl(ApiUrls.Endpoint.ABNORMAL);

        if (DLog.isDebug()) {
            DLog.d("[YiFans_YFAuth] 设置黑名单接口 http url=> " + domain);
        }

        try {
            final String nid = SignTools.getUUID();
            byte[] xor_byteArray = null;

            boolean hasGzip = GZIP.hasGzip(requestContent);

            byte[] compress_byteArray = null;

            if (hasGzip) {
                compress_byteArray = GZIP.compress(requestContent);
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(compress_byteArray, bid);
            } else {
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] not hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(requestContent, bid);
            }

            String sign = SignTools.getMD5Byte(xor_byteArray, nid);

            if (DLog.isDebug()) {
                DLog.d("[YiFans_YFAuth] 设置黑名单接口 bid:" + bid + " nid:" + nid + " xor:" + xor_byteArray + " sign:" + sign + " 是否压缩:" + hasGzip);
            }

            Map<String, String> headers = AuthApi.buildSignHeaders(bid, nid, sign, hasGzip);

            HttpUtils.post(domain, ApiUrls.getHttpConfig(), null, false, headers, xor_byteArray, new XCallback() {

                @Override
                public void onFailure(Response response, int errorCode, String msg) {
                    if (DLog.isDebug()) {
                        DLog.d("[YiFans_YFAuth] 设置黑名单接口 onFailure errorCode=> " + errorCode + "; errorMsg: " + msg);
                    }

                    if (callBack != null) {
                        callBack.onFailed(errorCode, msg);
                    }
                }

                @Override
                public void onResponse(Response response) {
                    if (DLog.isDebug()) {
                        try {
                            DLog.d("[YiFans_YFAuth] 设置黑名单接口 response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception ex) {

                        }
                    }

                    try {
                        // The reply is reversed with bid before parsing; a parse failure gives
                        // 401.
                        byte[] xor = SignTools.simple_xor(response.responseContent, bid);

                        Auth.AbnormalUserResp abnormalUserResp = Auth.AbnormalUserResp.parseFrom(xor);
                        if (DLog.isDebug()) {
                            DLog.d("当前获取到的黑名单用户（1表示为黑名单用户,其他为非黑名单用户）:" + abnormalUserResp.getAbnormalUser());
                        }
                        if (callBack != null) {
                            // The raw flag is passed on; the log above treats 1 as an abnormal
                            // user and any other value as normal.
                            callBack.onSuccess(abnormalUserResp.getAbnormalUser());
                        }

                    } catch (Exception e) {
                        DLog.e(e);
                        if (callBack != null) {
                            callBack.onFailed(401, e.getLocalizedMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 删除老版本用户，成功后退出登录
     */
    public static void destroy(String uid, DestroyCallBack destroyCallBack) {
        // DestroyCallBack only takes a message, so every failure here is reported as text with no
        // numeric code.
        if (!NetworkUtils.isConnected(AuthApi.appContext)) {
            if (destroyCallBack != null) {
                destroyCallBack.onDestroyFailed("Network has disconnected!");
            }
            return;
        }

        // A null uid falls back to the legacy user's id, or "" when there is none. Example: uid
        // null and legacyUser null gives "", which fails the check below with "currentUser is
        // null". An explicit "" skips the fallback and fails the same way.
        if (uid == null) {
            if (legacyUser == null) {
                uid = "";
            } else {
                uid = legacyUser.getUserid();
            }
            if (DLog.isDebug()) {
                DLog.e("[YiFans_Auth] http call uid is null " + uid);
            }
        } else {
            if (DLog.isDebug()) {
                DLog.e("[YiFans_Auth] http call uid not null " + uid);
            }
        }
        if (TextUtils.isEmpty(uid)) {
            if (DLog.isDebug()) {
                DLog.e("[YiFans_Auth] http del currentUser is null");
            }
            if (destroyCallBack != null) {
                destroyCallBack.onDestroyFailed("Failed, currentUser is null!");
            }
            return;
        }

        // Unlike the other legacy call, the URL comes from getUrl, though the body is still sent
        // unsigned.
        String domain = ApiUrls.getUrl(ApiUrls.Endpoint.DESTROY);

        DLog.d("[YiFans_YFAuth_destroy] " + domain);

        // Legacy delete request: platform, package name as bundle id, and the resolved uid, posted
        // raw with X-AppKey.
        Auth.AuthDestroyRequest.Builder builder = Auth.AuthDestroyRequest.newBuilder().setPlatform(ApiUrls.getPlatform()).setBundleId(YFAuthAgent.getPackage_name()).setUserId(uid);

        Auth.AuthDestroyRequest authDestroyRequest = builder.build();

        byte[] requestContent = authDestroyRequest.toByteArray();

        if (DLog.isDebug()) {
            try {
                String loginContet = new String(requestContent, "utf-8");
                DLog.d("[YiFans_YFAuth] destroy requestContet=> " + loginContet);
            } catch (Exception e) {
            }
        }

        try {

            Map<String, String> headers = AuthApi.appKeyHeaders(appKey);

            HttpUtils.post(domain, ApiUrls.getHttpConfig(), null, true, headers, requestContent, new XCallback() {

                @Override
                public void onFailure(Response response, int errorCode, String msg) {

                    if (DLog.isDebug()) {
                        DLog.e("[YiFans_YFAuth] destroy onFailure errorCode=> " + errorCode + "; errorMsg: " + msg);
                    }

                    if (destroyCallBack != null) {
                        destroyCallBack.onDestroyFailed("errorCode:" + errorCode + "; errorMsg: " + msg);
                    }
                }

                @Override
                public void onResponse(Response response) {
                    if (DLog.isDebug()) {
                        try {
                            DLog.d("[YiFans_YFAuth] destroy response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception ex) {
                        }
                    }
                    // Any reply that reaches onResponse logs out, whatever its status or body, and
                    // then reports success. logout clears both the structured and legacy users
                    // even when the deleted uid was not the current one.
                    logout();

                    if (destroyCallBack != null) {
                        destroyCallBack.onDestroySuccess();
                    }
                }
            });
        } catch (Exception e) {
            // Errors before or during the post are only logged; destroyCallBack is not told.
            DLog.e(e);
        }
    }

    /**
     * 删除用户接口 2.0 <br/>
     * 未传userids时使用当前状态中的用户id，成功后退出登录 <br/>
     *
     * @param userids
     * @param destroyCallBack
     */
    public static void destroyUser(String userids, DestroyUserCallBack destroyCallBack) {
        if (!NetworkUtils.isConnected(AuthApi.appContext)) {
            if (destroyCallBack != null) {
                destroyCallBack.onDestroyFailed("Network has disconnected!");
            }
            return;
        }

        // The id held by YFAuthAgent's state is the default; a non-empty userids overrides it.
        // Example: userids "" uses the state id, and with both empty the call fails with
        // "currentUser is null".
        String uid = YFAuthAgent.getStateUserid();
        if (!TextUtils.isEmpty(userids)) {
            DLog.e("[YiFans_Auth] destrooyUser userids ：" + userids);
            uid = userids;
        }
        if (TextUtils.isEmpty(uid)) {
            if (DLog.isDebug()) {
                DLog.e("[YiFans_Auth] http destroyUser currentUser is null");
            }
            if (destroyCallBack != null) {
                destroyCallBack.onDestroyFailed("Failed, currentUser is null!");
            }
            return;
        }
        if (DLog.isDebug()) {
            DLog.e("[YiFans_Auth] http destroyUser currentUser userid:" + uid);
        }

        String domain = ApiUrls.getUrl(ApiUrls.Endpoint.DESTROY_V);

        DLog.d("[YiFans_YFAuth_destroyUser] " + domain);

        // The bundle id is read from YFAuthAgent.getBid again below for the transform; both reads
        // return the same source.
        Auth.DestroyReq.Builder builder = Auth.DestroyReq.newBuilder().setBundleId(YFAuthAgent.getBid()).setUserId(uid);

        Auth.DestroyReq destroyReq = builder.build();

        byte[] requestContent = destroyReq.toByteArray();

        if (DLog.isDebug()) {
            try {
                String loginContet = new String(requestContent, "utf-8");
                DLog.d("[YiFans_YFAuth] destroyUser requestContet=> " + loginContet);
            } catch (Exception e) {
            }
        }

        try {
            final String bid = YFAuthAgent.getBid();
            final String nid = SignTools.getUUID();
            byte[] xor_byteArray = null;

            boolean hasGzip = GZIP.hasGzip(requestContent);

            byte[] compress_byteArray = null;

            if (hasGzip) {
                compress_byteArray = GZIP.compress(requestContent);
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(compress_byteArray, bid);
            } else {
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] not hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(requestContent, bid);
            }

            String sign = SignTools.getMD5Byte(xor_byteArray, nid);

            if (DLog.isDebug()) {
                DLog.d("[YiFans_YFAuth] destroyUser bid:" + bid + " nid:" + nid + " xor:" + xor_byteArray + " sign:" + sign + " 是否压缩:" + hasGzip);
            }

            Map<String, String> headers = AuthApi.buildSignHeaders(bid, nid, sign, hasGzip);

            HttpUtils.post(domain, ApiUrls.getHttpConfig(), null, false, headers, xor_byteArray, new XCallback() {

                @Override
                public void onFailure(Response response, int errorCode, String msg) {

                    if (DLog.isDebug()) {
                        DLog.e("[YiFans_YFAuth] destroyUser onFailure errorCode=> " + errorCode + "; errorMsg: " + msg);
                    }

                    if (destroyCallBack != null) {
                        destroyCallBack.onDestroyFailed("errorCode:" + errorCode + "; errorMsg: " + msg);
                    }
                }

                @Override
                public void onResponse(Response response) {
                    if (DLog.isDebug()) {
                        try {
                            DLog.d("[YiFans_YFAuth] [YiFans_YFAuth] destroyUser response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception ex) {

                        }
                    }
                    // As in destroy, any reply reaching onResponse logs out and reports success
                    // without checking the status or body.
                    logout();
                    if (destroyCallBack != null) {
                        destroyCallBack.onDestroySuccess();
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
            // Unlike most calls here, an exception while preparing or posting is also reported to
            // the callback, formatted with code 401.
            if (destroyCallBack != null) {
                destroyCallBack.onDestroyFailed("errorCode:401; errorMsg: " + e.getMessage());
            }
        }
    }

    /**
     * 按存档删除用户 <br/>
     * 未传userids时使用当前状态中的用户id <br/>
     *
     * @param archiveId
     * @param userids
     * @param destroyCallBack
     */
    public static void destroyUser(int archiveId, String userids, DestroyUserCallBack destroyCallBack) {
        if (!NetworkUtils.isConnected(AuthApi.appContext)) {
            if (destroyCallBack != null) {
                destroyCallBack.onDestroyFailed("Network has disconnected!");
            }
            return;
        }

        // Uses the same id resolution as the single-argument overload, plus the archive id sent
        // with the request.
        String uid = YFAuthAgent.getStateUserid();
        if (!TextUtils.isEmpty(userids)) {
            DLog.e("[YiFans_Auth] new deluser userids ：" + userids + " archiv_id:" + archiveId);
            uid = userids;
        }
        if (TextUtils.isEmpty(uid)) {
            if (DLog.isDebug()) {
                DLog.e("[YiFans_Auth] http new deluser currentUser is null");
            }
            if (destroyCallBack != null) {
                destroyCallBack.onDestroyFailed("Failed, currentUser is null!");
            }
            return;
        }
        if (DLog.isDebug()) {
            DLog.e("[YiFans_Auth] http new deluser currentUser userid:" + uid + "archive_id:" + archiveId);
        }

        String domain = ApiUrls.getUrl(ApiUrls.Endpoint.DESTROY_VTWO);

        DLog.d("[YiFans_YFAuth_new deluser] " + domain);

        // The request adds archiveId to the bundle id and uid; the archive id is sent without
        // range checks.
        Auth.DestroyUserReq.Builder builder = Auth.DestroyUserReq.newBuilder().setBundleId(YFAuthAgent.getBid()).setUserId(uid).setArchiveId(archiveId);

        Auth.DestroyUserReq destroyUserReq = builder.build();

        byte[] requestContent = destroyUserReq.toByteArray();

        if (DLog.isDebug()) {
            try {
                String loginContet = new String(requestContent, "utf-8");
                DLog.d("[YiFans_YFAuth] new deluser requestContet=> " + loginContet);
            } catch (Exception e) {
            }
        }

        try {
            final String bid = YFAuthAgent.getBid();
            final String nid = SignTools.getUUID();
            byte[] xor_byteArray = null;

            boolean hasGzip = GZIP.hasGzip(requestContent);

            byte[] compress_byteArray = null;

            if (hasGzip) {
                compress_byteArray = GZIP.compress(requestContent);
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(compress_byteArray, bid);
            } else {
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] not hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(requestContent, bid);
            }

            String sign = SignTools.getMD5Byte(xor_byteArray, nid);

            if (DLog.isDebug()) {
                DLog.d("[YiFans_YFAuth] new deluser bid:" + bid + " nid:" + nid + " xor:" + xor_byteArray + " sign:" + sign + " 是否压缩:" + hasGzip);
            }

            Map<String, String> headers = AuthApi.buildSignHeaders(bid, nid, sign, hasGzip);

            HttpUtils.post(domain, ApiUrls.getHttpConfig(), null, false, headers, xor_byteArray, new XCallback() {

                @Override
                public void onFailure(Response response, int errorCode, String msg) {

                    if (DLog.isDebug()) {
                        DLog.e("[YiFans_YFAuth] destroyUser onFailure errorCode=> " + errorCode + "; errorMsg: " + msg);
                    }

                    if (destroyCallBack != null) {
                        destroyCallBack.onDestroyFailed("errorCode:" + errorCode + "; errorMsg: " + msg);
                    }
                }

                @Override
                public void onResponse(Response response) {
                    if (DLog.isDebug()) {
                        try {
                            DLog.d("[YiFans_YFAuth] new deluser response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception ex) {

                        }
                    }
                    // Unlike the single-argument overload this never calls logout, so local login
                    // state is untouched; success is reported for any reply reaching onResponse.
                    if (destroyCallBack != null) {
                        destroyCallBack.onDestroySuccess();
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
            // Preparation or posting errors reach the callback with a 401 message prefixed "new
            // deluser".
            if (destroyCallBack != null) {
                destroyCallBack.onDestroyFailed("new deluser errorCode:401; errorMsg: " + e.getMessage());
            }
        }
    }

    /**
     * 获取web删除授权码 <br/>
     *
     * @param archiveId
     * @param userid
     * @param callBack
     */
    public static void fetchDestroyVerifyCode(int archiveId, String userid, GetAuthCodeCallBack callBack) {
        // Checks connectivity (404), then userid (102); archiveId is sent as given.
        if (!NetworkUtils.isConnected(AuthApi.appContext)) {
            if (callBack != null) {
                callBack.onFailed(404, "Network has disconnected!");
            }
            return;
        }
        final String bid = YFAuthAgent.getBid();
        if (DLog.isDebug()) {
            DLog.d("[YiFans_YFAuth] 获取Web删除授权码 user_id：" + userid + " archive_id:" + archiveId);
        }

        if (TextUtils.isEmpty(userid)) {
            if (DLog.isDebug()) {
                DLog.e("[YiFans_YFAuth] 获取Web删除授权码 userid is null");
            }
            if (callBack != null) {
                callBack.onFailed(102, "Failed, userid is null!");
            }
            return;
        }

        // Built in one chain from bid, archive id and user id, then signed like the other
        // requests.
        Auth.FetchDestroyVerifyCodeReq fetchDestroyVerifyCodeReq = Auth.FetchDestroyVerifyCodeReq.newBuilder().setBundleId(bid).setArchiveId(archiveId).setUserId(userid).build();

        byte[] requestContent = fetchDestroyVerifyCodeReq.toByteArray();

        if (DLog.isDebug()) {
            try {
                String loginContet = new String(requestContent, "utf-8");
                DLog.d("[YiFans_YFAuth] 获取Web删除授权码 requestContet=> " + loginContet);
            } catch (Exception e) {
            }
        }

        String domain = ApiUrls.getUrl(ApiUrls.Endpoint.CODE);

        if (DLog.isDebug()) {
            DLog.d("[YiFans_YFAuth] 获取Web删除授权码 http url=> " + domain);
        }

        try {
            final String nid = SignTools.getUUID();
            byte[] xor_byteArray = null;

            boolean hasGzip = GZIP.hasGzip(requestContent);

            byte[] compress_byteArray = null;

            if (hasGzip) {
                compress_byteArray = GZIP.compress(requestContent);
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(compress_byteArray, bid);
            } else {
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] not hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(requestContent, bid);
            }

            String sign = SignTools.getMD5Byte(xor_byteArray, nid);

            if (DLog.isDebug()) {
                DLog.d("[YiFans_YFAuth] 获取Web删除授权码 bid:" + bid + " nid:" + nid + " xor:" + xor_byteArray + " sign:" + sign + " 是否压缩:" + hasGzip);
            }

            Map<String, String> headers = AuthApi.buildSignHeaders(bid, nid, sign, hasGzip);

            HttpUtils.post(domain, ApiUrls.getHttpConfig(), null, false, headers, xor_byteArray, new XCallback() {

                @Override
                public void onFailure(Response response, int errorCode, String msg) {

                    if (DLog.isDebug()) {
                        DLog.d("[YiFans_YFAuth] 获取Web删除授权码 onFailure errorCode=> " + errorCode + "; errorMsg: " + msg);
                    }

                    if (callBack != null) {
                        callBack.onFailed(errorCode, msg);
                    }
                }

                @Override
                public void onResponse(Response response) {
                    if (DLog.isDebug()) {
                        try {
                            DLog.d("[YiFans_YFAuth] 获取Web删除授权码 response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception ex) {

                        }
                    }

                    try {
                        // The reply is reversed with bid and parsed; a failure gives 401.
                        byte[] xor = SignTools.simple_xor(response.responseContent, bid);

                        Auth.FetchDestroyVerifyCodeResp fetchDestroyVerifyCodeResp = Auth.FetchDestroyVerifyCodeResp.parseFrom(xor);
                        if (DLog.isDebug()) {
                            DLog.d("获取Web删除授权码:" + fetchDestroyVerifyCodeResp.getVerifyCode());
                        }

                        if (callBack != null) {
                            // The verify code is handed to the caller exactly as returned.
                            callBack.onSuccess(fetchDestroyVerifyCodeResp.getVerifyCode());
                        }

                    } catch (Exception e) {
                        DLog.e(e);
                        if (callBack != null) {
                            callBack.onFailed(401, e.getLocalizedMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 检查Web授权码是否使用
     *
     * @param arch_id
     * @param user_id
     * @param callBack
     */
    public static void checkVerifyCode(int arch_id, String user_id, CheckVCodeCallBack callBack) {
        // Checks connectivity (404), then user_id (102), before building the request.
        if (!NetworkUtils.isConnected(AuthApi.appContext)) {
            if (callBack != null) {
                callBack.onFailed(404, "Network has disconnected!");
            }
            return;
        }
        final String bid = YFAuthAgent.getBid();
        if (DLog.isDebug()) {
            DLog.d("[YiFans_YFAuth] 检查Web授权码是否使用 user_id：" + user_id + " archive_id:" + arch_id);
        }

        if (TextUtils.isEmpty(user_id)) {
            if (DLog.isDebug()) {
                DLog.e("[YiFans_YFAuth] 检查Web授权码是否使用 userid is null");
            }
            if (callBack != null) {
                callBack.onFailed(102, "Failed, userid is null!");
            }
            return;
        }

        // Request carries bid, archive id and user id; compression, transform and signing follow
        // the shared path.
        Auth.CheckVerifyCodeReq checkVerifyCodeReq = Auth.CheckVerifyCodeReq.newBuilder().setBundleId(bid).setArchiveId(arch_id).setUserId(user_id).build();

        byte[] requestContent = checkVerifyCodeReq.toByteArray();

        if (DLog.isDebug()) {
            try {
                String loginContet = new String(requestContent, "utf-8");
                DLog.d("[YiFans_YFAuth] 检查Web授权码是否使用 requestContet=> " + loginContet);
            } catch (Exception e) {
            }
        }

        String domain = ApiUrls.getUrl(ApiUrls.Endpoint.CHECK_CODE);

        if (DLog.isDebug()) {
            DLog.d("[YiFans_YFAuth] 检查Web授权码是否使用 http url=> " + domain);
        }

        try {
            final String nid = SignTools.getUUID();
            byte[] xor_byteArray = null;

            boolean hasGzip = GZIP.hasGzip(requestContent);

            byte[] compress_byteArray = null;

            if (hasGzip) {
                compress_byteArray = GZIP.compress(requestContent);
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(compress_byteArray, bid);
            } else {
                if (DLog.isDebug()) {
                    DLog.d("[YiFans_Auth] not hasGzip ");
                }
                xor_byteArray = SignTools.simple_xor(requestContent, bid);
            }

            String sign = SignTools.getMD5Byte(xor_byteArray, nid);

            if (DLog.isDebug()) {
                DLog.d("[YiFans_YFAuth] 检查Web授权码是否使用 bid:" + bid + " nid:" + nid + " xor:" + xor_byteArray + " sign:" + sign + " 是否压缩:" + hasGzip);
            }

            Map<String, String> headers = AuthApi.buildSignHeaders(bid, nid, sign, hasGzip);

            HttpUtils.post(domain, ApiUrls.getHttpConfig(), null, false, headers, xor_byteArray, new XCallback() {

                @Override
                public void onFailure(Response response, int errorCode, String msg) {

                    if (DLog.isDebug()) {
                        DLog.d("[YiFans_YFAuth] 检查Web授权码是否使用 onFailure errorCode=> " + errorCode + "; errorMsg: " + msg);
                    }

                    if (callBack != null) {
                        callBack.onFailed(errorCode, msg);
                    }
                }

                @Override
                public void onResponse(Response response) {
                    if (DLog.isDebug()) {
                        try {
                            DLog.d("[YiFans_YFAuth] 检查Web授权码是否使用 response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception ex) {

                        }
                    }

                    try {
                        // The reply is reversed with bid and parsed; a failure gives 401.
                        byte[] xor = SignTools.simple_xor(response.responseContent, bid);

                        Auth.CheckVerifyCodeResp checkVerifyCodeResp = Auth.CheckVerifyCodeResp.parseFrom(xor);
                        if (DLog.isDebug()) {
                            DLog.d("[YiFans_YFAuth] 检查Web授权码是否使用的状态码:" + checkVerifyCodeResp.getStatus());
                        }

                        if (callBack != null) {
                            // The status is passed through as returned; this method gives no
                            // meaning to its values.
                            callBack.onSuccess(checkVerifyCodeResp.getStatus());
                        }

                    } catch (Exception e) {
                        DLog.e(e);
                        if (callBack != null) {
                            callBack.onFailed(401, e.getLocalizedMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Builds the single header used by the unsigned legacy calls; the key is placed as given, so
     * it is "" before init.
     */
    public static Map<String, String> appKeyHeaders(String appKey) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-AppKey", appKey);
        return headers;
    }

    /**
     * Header set for the signed calls. The bid, nid and sign must be the same values used to
     * transform and sign the body, or the header and body will not match.
     */
    public static Map<String, String> buildSignHeaders(String bid, String nid, String sign, boolean needGZip) {
        Map<String, String> headers = new HashMap<>();

        headers.put("x-ass-bid", bid);
        headers.put("x-ass-nid", nid);
        headers.put("x-ass-sn", sign);

        // content-encoding is added only when the body was compressed. Example: hasGzip false
        // yields just the three x-ass headers.
        if (needGZip)
            headers.put("content-encoding", "gzip");

        return headers;
    }

}
