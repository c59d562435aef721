/*
 * Acts as a static front door for account handling in an Android app: device registration,
 * migration of a legacy user, social login and registration, login, profile updates and account
 * removal, mostly by forwarding to AuthApi. The current account is one saved YFAutoUser record;
 * every getter reads it from AuthApi.getAutoUser on each call and falls back to a default when
 * none is saved. The registration paths build a fresh YFAutoUser, copy across fields from the
 * saved record and from the legacy user, save it with AuthApi.saveAutoUser and only then call
 * onSuccess. Exceptions thrown straight out of AuthApi are mostly logged and reported as onFailed
 * with code 401. onApploctionCreated resolves the business identifiers from the Application and
 * initializes the cache and the API, and its Javadoc says it is to be called from the Application.
 */
package com.zenratra.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.zenratra.auth.legacy.LegacyAuthStateListener;
import com.zenratra.auth.api.AuthApi;
import com.zenratra.auth.api.AuthCache;
import com.zenratra.auth.api.DeviceIdReader;
import com.zenratra.auth.c.SocialLoginManager;
import com.zenratra.auth.l.AbnormalUserCallBack;
import com.zenratra.auth.l.AuthUserCallBack;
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
import com.zenratra.social.SocialAccount;
import com.zenratra.social.SocialLoginCallBack;
import com.zenratra.t.ForeBackManager;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.DLog;

import java.util.List;
import java.util.UUID;

/**
 * Every member is static and no instance is ever made, so the static fields below act as
 * process-wide configuration shared by every flow.
 */
public class YFAuthAgent {

    /**
     * Bundle identifier that getPackage_name writes into every new user record.
     * onApploctionCreated fills it, unless setPackage_Name set it first, from manifest meta-data
     * and then from the app's package name.
     */
    public static String packageName = "";
    /**
     * Business id that getBid copies into new user records. It is resolved the same way as
     * packageName: the value from setBid, then manifest meta-data, then the app package name.
     */
    public static String bid = "";
    /**
     * Set only by onApploctionCreated; until then it is null, and that null is what
     * isSocialAvailable passes to SocialLoginManager.
     */
    public static Application application;
    /**
     * Device id given through init; getYFDid uses it only when the cache holds no device id yet.
     */
    public static String initDeviceId = "";

    /**
     * Plain flag behind setInLand and isInLanda; no other code in this class reads it.
     */
    public static boolean inLand = false;

    /**
     * Despite its name, registOrMoveDevice needs this to be true before it attempts a legacy
     * migration. It defaults to false and changes only through setOldUserIsMove.
     */
    public static boolean oldUserMoved;

    /**
     * Alias of getUserToken, so it gives -1 when no user is saved.
     */
    public static int getToken() {
        return getUserToken();
    }

    /**
     * 调用者检测到异常用户调用该接口
     *
     * @param userId
     * @param anomalyType 异常类型
     * @param anomalyCode 异常code
     * @param callBack
     */
    public static void abnormalUser(String userId, int anomalyType, int anomalyCode, AbnormalUserCallBack callBack) {
        // Exceptions thrown directly by AuthApi are logged and turned into onFailed(401, message).
        // Results that AuthApi reports itself come back through callBack unchanged.
        try {
            AuthApi.setAbnormalUser(userId, anomalyType, anomalyCode, callBack);
        } catch (Exception e) {
            DLog.e(e);
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 设置用户变更监听
     *
     * @param listener
     */
    public static void addAuthStateChangedListener(AuthStateListener listener) {
        // Registers with AuthApi; removeAuthStateChangedListener with the same object undoes it.
        AuthApi.addAuthStateListener(listener);
    }

    /**
     * 具有社交属性的用户变更监听
     *
     * @deprecated 此方法已过时。
     * @param listener
     */
    @Deprecated
    public static void addAuthStateChangedListener(LegacyAuthStateListener listener) {
        AuthApi.addUserChangeListener(listener);
    }

    public static void authSocialLogin(SType sType, String sAccount, String sUserId, QueryOldUserCallBack callBack) {
        // Uses the saved user's id as the first argument, which is an empty string when no user is
        // saved.
        authSocialLogin(YFAuthAgent.getUserid(), sType, sAccount, sUserId, callBack);
    }

    public static void authSocialLogin(String userId, SType sType, String sAccount, String sUserId, QueryOldUserCallBack callBack) {
        try {
            // Same 401 conversion of thrown exceptions as abnormalUser.
            AuthApi.authSocialLogin(userId, sType, sAccount, sUserId, callBack);
        } catch (Exception e) {
            DLog.e(e);
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
    }

    /**
     * @deprecated 废弃
     * 为设备id绑定社交
     * @param sType     社交类型 {@link com.zenratra.auth.m.SType}
     * @param sAccount  社交账号
     * @param callBack
     */
    @Deprecated
    public static void bind2Social(SType sType, String sAccount, AuthCallBack callBack) {

    }

    /**
     * 为设备id取消绑定社交
     *
     * @deprecated 废弃
     * @param sType 社交类型 {@link com.zenratra.auth.m.SType}
     * @param sAccount 社交账号
     * @param callBack
     */
    @Deprecated
    public static void unBindSocial(SType sType, String sAccount, AuthCallBack callBack) {

    }

    /**
     * 获取自动生成的用户Id
     *
     * @return
     */
    public static String getDeviceUserIdStr() {
        // Alias of getDeviceUserId, so it returns an empty string when no user is saved.
        return getDeviceUserId();
    }

    /**
     * 为社交设备解绑设备绑定
     *
     * @deprecated 废弃
     * @param callBack
     */
    @Deprecated
    public static void unBindDevice(AuthCallBack callBack) {

    }

    /**
     * 为社交绑定设备ID
     *
     * @deprecated 废弃
     * @param callBack
     */
    @Deprecated
    public static void bind2Device(AuthCallBack callBack) {

    }

    /**
     * 设备id注册用户信息
     *
     * @param deviceId    设备ID
     * @param countryCode 国家码
     * @param callBack    回调：用户信息
     */
    public static void registDeviceUser(String deviceId, String countryCode, final AuthUserCallBack callBack) {
        // Always performs a fresh device registration and never checks for a legacy migration,
        // unlike registOrMoveDevice. loginDeviceUser and moveUser's failure path both end up here.
        try {
            // The inner callback turns the server's user id, archive id and token into a saved
            // YFAutoUser before the caller hears about it.
            deviceRegist(deviceId, new DeviceRegistCallBack() {
                @Override
                public void onSuccess(String userId, int archiveId, int userToken) {
                    DLog.d("Ddvice_TEST--deviceReg-onSuccess设备注册完成  user_id：" + userId + " archive_id:" + archiveId + " userToken:" + userToken);
                    try {
                        // user_stats 0 marks a device (guest) login, which getStateUserid reads to
                        // choose the device id. Name and icon come from the legacy user, while the
                        // social id, social account and isNew flag are copied from the record
                        // saved so far, so they carry over into the new record.
                        YFAutoUser newCurrentUser = new YFAutoUser();
                        newCurrentUser.setUser_stats(0);
                        newCurrentUser.setD_user_id(userId);
                        newCurrentUser.setUserid(userId);
                        newCurrentUser.setArchive_id(archiveId);
                        newCurrentUser.setUserIcon(YFAuthAgent.getOldUserIcon());
                        newCurrentUser.setUserName(YFAuthAgent.getOldUserName());
                        newCurrentUser.setStype(SType.OTHER_DID);
                        newCurrentUser.setUser_token(userToken);
                        newCurrentUser.setS_user_id(getS_user_id());
                        newCurrentUser.setSaccount(getSaccount());
                        newCurrentUser.setNew(YFAuthAgent.isNew());
                        newCurrentUser.setCountryCode(countryCode);
                        newCurrentUser.setBundleid(getPackage_name());
                        newCurrentUser.setBid(getBid());
                        newCurrentUser.setDevice_id(deviceId);
                        // The record is saved before onSuccess runs, and the caller receives the
                        // same object.
                        AuthApi.saveAutoUser(newCurrentUser);
                        if (callBack != null) {
                            callBack.onSuccess(newCurrentUser);
                        }
                    } catch (Exception e){
                        DLog.e(e);
                        if (callBack != null) {
                            callBack.onFailed(401, e.getLocalizedMessage());
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Registration failures from the server pass through with their own code and
                    // message.
                    if (callBack != null) {
                        callBack.onFailed(code, msg);
                    }
                }
            });
        } catch (Exception e){
            DLog.e(e);
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 校验验证码
     *
     * @param verify_code
     * @param op_type     操作类型
     * @param callBack    回调
     */
    public static void checkVerifyCode(String verify_code, int op_type, CheckVCodeCallBack callBack) {
        try{
            // AuthApi takes the operation type first and the code second, the reverse of this
            // method's parameters.
            AuthApi.checkVerifyCode(op_type, verify_code, callBack);
        } catch (Exception e){
            DLog.e(e);
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 设备id注册用户信息
     * <p>
     * 1.若本地存有旧的用户信息，则进行迁移操作
     * 2.若本地不存在旧的用户信息或者是迁移操作失败，则调用设备注册新用户信息
     *
     * @param deviceId    设备ID
     * @param countryCode 国家码
     * @param callBack    回调：用户信息
     */

    public static void createUserid(String deviceId, String countryCode, AuthUserCallBack callBack) {
        // Goes through registOrMoveDevice, which validates the id and may migrate a legacy user
        // instead of registering.
        registOrMoveDevice(deviceId, countryCode, callBack);
    }

    /**
     * 获取自动生成的用户Id
     *
     * @return
     */
    public static String getDeviceUserId() {
        // A null saved record gives an empty string rather than null; the same applies to the
        // other string getters below.
        YFAutoUser yfAutoUser = AuthApi.getAutoUser();
        // The device-registration id. socialRegist copies it into the social record, so it stays
        // the device id after a social login.
        return yfAutoUser == null ? "" : yfAutoUser.getD_user_id();
    }

    /**
     * 销毁资源
     *
     * @param callBack
     */
    public static void destroy(DestroyCallBack callBack) {
        // A null user id is passed on, and AuthApi decides what that means.
        AuthApi.destroy(null, callBack);
    }

    public static void destroy(String userId, DestroyCallBack callBack) {
        // Forwards the given user id to AuthApi.destroy unchanged.
        AuthApi.destroy(userId, callBack);
    }

    /**
     * 注销用户信息
     *
     * @deprecated 此方法已过时。(destroyUser)
     * @param userId
     * @param callBack
     */
    @Deprecated
    public static void destroyUser(String userId, DestroyUserCallBack callBack) {
        AuthApi.destroyUser(userId, callBack);
    }

    /**
     * 注销用户信息
     *
     * @param op_type
     * @param verifycode
     * @param callBack
     */
    public static void destroyUser(int op_type, String verifycode, DestroyUserCallBack callBack) {
        // Version of account removal that takes a verification code, usually one got earlier
        // through getVerifycode.
        AuthApi.destroyUser(op_type, verifycode, callBack);
    }

    /**
     * 设备注册帐号
     *
     * @param deviceId 设备id
     * @param callBack
     */
    public static void deviceRegist(String deviceId, DeviceRegistCallBack callBack) {
        try {
            // Same 401 conversion of thrown exceptions; registDeviceUser and registOrMoveDevice
            // both call this.
            AuthApi.deviceRegist(deviceId, callBack);
        } catch (Exception e) {
            DLog.e(e);
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
    }

    @Deprecated
    public static void destroyUser(DestroyUserCallBack callBack) {
        // Passes a null user id to AuthApi.destroyUser.
        AuthApi.destroyUser(null, callBack);
    }

    /**
     * 发起facebook登录流程
     *
     * @param activity  调起fb登录携带的 activity
     * @param callBack  回调
     */
    public static void doFBLogin(String deviceId, Activity activity, String countryCode, AuthUserCallBack callBack) {
        // The doXxxLogin helpers differ only in the SType they pass to socialLogin, which does the
        // provider login and then registers the account.
        socialLogin(deviceId, activity, SType.FACEBOOK, countryCode, callBack);
    }

    public static void doGoogleLogin(String deviceId, Activity activity, String countryCode, AuthUserCallBack callBack) {
        socialLogin(deviceId, activity, SType.GOOGLE, countryCode, callBack);
    }

    public static void doQQLogin(String deviceId, Activity activity, String countryCode, AuthUserCallBack callBack) {
        socialLogin(deviceId, activity, SType.QQ, countryCode, callBack);
    }

    public static void doSocialLogin(Activity activity, SType sType, SocialLoginCallBack callBack) {
        // Returns the raw provider SocialAccount without any registration or saving; socialLogin
        // is the path that also registers and saves.
        SocialLoginManager.login(activity, sType, callBack);
    }

    public static void doWechatLogin(String deviceId, Activity activity, String countryCode, AuthUserCallBack callBack) {
        socialLogin(deviceId, activity, SType.WECHAT, countryCode, callBack);
    }

    public static int getUserStats() {
        YFAutoUser yfAutoUser = AuthApi.getAutoUser();
        // 0 when no user is saved, the same value as a guest login, so getStateUserid then falls
        // back to the device id.
        return yfAutoUser == null ? 0 : yfAutoUser.getUser_stats();
    }

    /**
     * @deprecated  该接口不再使用
     * @return
     */
    @Deprecated
    public static boolean exitApp() {
        return true;
    }

    /**
     * 获取自动生成的用户token
     *
     * @return
     */
    public static int getUserToken() {
        YFAutoUser yfAutoUser = AuthApi.getAutoUser();
        // -1 means no user is saved.
        return yfAutoUser == null ? -1 : yfAutoUser.getUser_token();
    }

    /**
     * @deprecated 此方法已过时。
     * @param ids
     * @param callBack
     */
    @Deprecated
    public static void fetchUserInfosByIds(List<String> ids, FetchUserInfosCallBack callBack) {
    }

    public static int getArchive_id() {
        YFAutoUser yfAutoUser = AuthApi.getAutoUser();
        // -1 means no user is saved, and getCurrentUserId then appends "-1".
        return yfAutoUser == null ? -1 : yfAutoUser.getArchive_id();
    }

    public static String getBid() {
        return bid;
    }

    @Deprecated
    public static YFUser getCurrentUser() {
        // Builds a legacy YFUser view of the current account through AuthApi.
        return AuthApi.toLegacyUser();
    }

    /**
     * 返回用户id与档案id拼接的字符串
     *
     * @return
     */
    public static String getCurrentUserId() {
        // Plain concatenation with no separator: user id "u42" and archive id 3 give "u423"; with
        // no saved user it gives "" plus -1, that is "-1".
        return String.format("%s%s", getUserid(), getArchive_id());
    }

    /**
     * 获取设备ID
     *
     * @return
     */
    public static String getDeviceID() {
        YFAutoUser yfAutoUser = AuthApi.getAutoUser();
        // Device id stored in the saved record, not the one getYFDid resolves;
        // loginWithCredentials sends this value.
        return yfAutoUser == null ? "" : yfAutoUser.getDevice_id();
    }

    /**
     * @deprecated 此方法已不使用。
     * @return
     */
    @Deprecated
    public static String getIdfa() {
        return null;
    }

    public static YFUser getOldCurrentUser() {
        // The legacy user record; each getOld* helper below fetches it again on every call.
        return AuthApi.getLegacyUser();
    }

    public static SType getOldSType() {
        YFUser oldCurrentUser = YFAuthAgent.getOldCurrentUser();
        // Null, not a default SType, when there is no legacy user.
        return oldCurrentUser == null ? null : oldCurrentUser.getStype();
    }

    public static String getOldSaccount() {
        YFUser oldCurrentUser = YFAuthAgent.getOldCurrentUser();
        return oldCurrentUser == null ? "" : oldCurrentUser.getSaccount();
    }

    public static String getOldUserIcon() {
        YFUser oldCurrentUser = YFAuthAgent.getOldCurrentUser();
        // Every registration and migration path seeds the new record's icon from here, and the
        // same goes for getOldUserName.
        return oldCurrentUser == null ? "" : oldCurrentUser.getUserIcon();
    }

    public static String getOldUserName() {
        YFUser oldCurrentUser = YFAuthAgent.getOldCurrentUser();
        return oldCurrentUser == null ? "" : oldCurrentUser.getUserName();
    }

    public static String getOldUserid() {
        YFUser oldCurrentUser = YFAuthAgent.getOldCurrentUser();
        // registOrMoveDevice needs this and getOldSaccount to be non-empty before it migrates.
        return oldCurrentUser == null ? "" : oldCurrentUser.getUserid();
    }

    public static String getPackage_name() {
        return packageName;
    }

    public static String getS_user_id() {
        YFAutoUser yfAutoUser = AuthApi.getAutoUser();
        // Social user id of the saved record; the device and migration paths copy it forward.
        return yfAutoUser == null ? "" : yfAutoUser.getS_user_id();
    }

    public static String getSaccount() {
        YFAutoUser yfAutoUser = AuthApi.getAutoUser();
        // Social account of the saved record; isRealName and the social flows read it.
        return yfAutoUser == null ? "" : yfAutoUser.getSaccount();
    }

    /**
     * 游客登录返回设备uid，社交登录返回社交uid
     *
     * @return
     */
    public static String getStateUserid() {
        // Chooses an id by user_stats: 0 uses the device user id, 1 uses the social user id, and
        // any other value keeps the device id. For example, stats 1 with s_user_id "s9" returns
        // "s9".
        String deviceUserId = YFAuthAgent.getDeviceUserId();
        String sUserId = YFAuthAgent.getS_user_id();
        String userId = deviceUserId;
        // Each getUserStats call reads the saved record again.
        if (YFAuthAgent.getUserStats() == 0) {
            if (DLog.isDebug()) {
                DLog.e("当前用户是游客登录，使用设备uid:" + deviceUserId);
            }
        } else if (YFAuthAgent.getUserStats() == 1) {
            if (DLog.isDebug()) {
                DLog.e("当前用户是社交登录，使用社交uid:" + sUserId);
            }
            userId = sUserId;
        }
        // The fields of the saved record may be null, so null is turned into an empty string here.
        return userId == null ? "" : userId;
    }

    public static String getUserid() {
        YFAutoUser yfAutoUser = AuthApi.getAutoUser();
        return yfAutoUser == null ? "" : yfAutoUser.getUserid();
    }

    /**
     * 获取验证码
     *
     * @param account  账号
     * @param opt_type 操作类型
     * @param callBack 回调
     */
    public static void getVerifycode(String account, int opt_type, GetAuthCodeCallBack callBack) {
        try {
            // Goes to AuthApi.fetchDestroyVerifyCode with the operation type before the account,
            // the reverse of this method's order.
            AuthApi.fetchDestroyVerifyCode(opt_type, account, callBack);
        } catch (Exception e) {
            DLog.e(e);
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 获取版本号
     *
     * @return
     */
    public static String getVersion() {
        // Fixed string compiled into the class.
        return "2.0.9";
    }

    /**
     * 获取设备Id
     *
     * @return
     */
    public static String getYFDid() {
        // Resolution order is the cached id first, then the id from init, then DeviceIdReader,
        // then a random UUID. Whatever is chosen is written to the cache, so later calls return
        // the same value.
        String cachedDeviceId = AuthCache.getCachedDeviceId();
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            DLog.d("当前缓存中的设备id不为空直接返回：" + cachedDeviceId);
            return cachedDeviceId;
        }
        // Once this value reaches the cache, a later init call has no effect, because the cache
        // check above wins.
        if (!TextUtils.isEmpty(initDeviceId)) {
            DLog.d("当前初始化设置的设备id不为空，直接返回并设置到缓存中" + initDeviceId);
            AuthCache.setCachedDeviceId(initDeviceId);
            cachedDeviceId = initDeviceId;
        } else {
            try {
                // Any exception from the reader is dropped, leaving cachedDeviceId empty so that a
                // random id is generated next.
                cachedDeviceId = DeviceIdReader.readDeviceId();
            } catch (Exception e){
            }

            if (TextUtils.isEmpty(cachedDeviceId)) {
                // A UUID string is 36 characters; removing its 4 hyphens leaves 32 hex characters,
                // within the 36-character limit that registOrMoveDevice checks.
                cachedDeviceId = UUID.randomUUID().toString().replace("-", "");
                DLog.d("当前初始化设置的设备id为空，也未获取到AdjustId,随机生成:" + cachedDeviceId);
            } else {
                DLog.d("当前初始化设置的设备id为空，已经获取到AdjustId" + cachedDeviceId);
            }
            DLog.d("设置设备id到缓存中" + cachedDeviceId);
            AuthCache.setCachedDeviceId(cachedDeviceId);
        }
        return cachedDeviceId;
    }

    public static YFAutoUser getYfCurrentUser() {
        return AuthApi.getAutoUser();
    }

    public static void init(String deviceid) {
        // Only stores the value; getYFDid uses it the next time it runs with an empty cache.
        initDeviceId = deviceid;
    }

    public static boolean isInLanda() {
        return inLand;
    }

    public static boolean isNew() {
        YFAutoUser yfAutoUser = AuthApi.getAutoUser();
        // False when no user is saved.
        return yfAutoUser == null ? false : yfAutoUser.isNew();
    }

    /**
     * True only when a saved user has a non-empty user id, a non-null stype and a non-empty social
     * account. Device records get stype OTHER_DID and copy the earlier social account, so a device
     * record that inherited a social account also counts as true.
     */
    public static boolean isRealName() {
        boolean realName = false;
        YFAutoUser yfCurrentUser = getYfCurrentUser();
        if (yfCurrentUser != null) {
            if (!TextUtils.isEmpty(yfCurrentUser.getUserid())) {
                if (yfCurrentUser.getStype() == null || TextUtils.isEmpty(yfCurrentUser.getSaccount())) {
                    realName = false;
                } else {
                    realName = true;
                }
            }
        }
        return realName;
    }

    public static boolean isSocialAvailable() {
        // Passes the stored Application, which is null before onApploctionCreated.
        return SocialLoginManager.isAvailable(application);
    }

    /**
     * 判断用户是否已经登录
     *
     * @return
     */
    public static boolean isUserLogined() {
        // Login state comes from AuthApi, not from the presence of a saved record.
        return AuthApi.isLoggedIn();
    }

    /**
     * @deprecated 此方法已过时。(doFBLogin)
     * 以社交登录方式方式进行登录
     *
     * @param sType     社交类型 {@link com.zenratra.auth.m.SType}
     * @param sAccount  社交账号
     * @param callBack  授权回调
     */
    @Deprecated
    public static void loginWithSocial(SType sType, String sAccount, String user_icon, AuthCallBack callBack) {

        // Rejects a missing type or account with code 104, which is positive here, whereas
        // registWithSocial uses -104.
        if (sType==null || TextUtils.isEmpty(sAccount)) {
            if (callBack!=null) {
                callBack.onFailed(104, "Failed, sType or sAccount is null!");
            }
            return;
        }

        // The user keeps its country code; the icon given here is stored with it on success.
        YFAutoUser current = AuthApi.getAutoUser();
        // The saved user's device id, user id, archive id and social account go in as the old
        // values, and socialRegist saves its own record before the callback below runs.
        socialRegist(sType, current == null ? "" : current.getCountryCode(), YFAuthAgent.getDeviceID(), YFAuthAgent.getUserid(), YFAuthAgent.getArchive_id(), YFAuthAgent.getSaccount(), sAccount, new AuthUserCallBack() {
            @Override
            public void onFailed(int code, String msg) {
                if (callBack !=null) {
                    callBack.onFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(YFAutoUser yfAutoUser) {
                // Replaces the icon that socialRegist took from the legacy user and saves the
                // record a second time, this time through AuthCache rather than AuthApi.
                yfAutoUser.setUserIcon(user_icon);
                AuthCache.saveAutoUser(yfAutoUser);
                // The caller gets a legacy YFUser built from part of the record: id, bundle,
                // country, icon, name, stype and a last-alive time.
                YFUser yfUser = new YFUser();
                yfUser.setUserid(yfAutoUser.getUserid());
                yfUser.setBundleid(yfAutoUser.getBundleid());
                yfUser.setCountryCode(yfAutoUser.getCountryCode());
                yfUser.setUserIcon(yfAutoUser.getUserIcon());
                yfUser.setUserName(yfAutoUser.getUserName());
                yfUser.setLastAliveTime();
                yfUser.setStype(yfAutoUser.getStype());
                if (callBack!=null) {
                    callBack.onSuccess(yfUser);
                }
            }
        });
    }

    public static void loginWithUserid(String userid, LoginCallBack callBack) {
        // Two-argument form: a device-credential login with a null social account.
        loginWithDeviceCredentials(userid, null, callBack);
    }

    public static void loginWithUserid(String userid, String countryCode, LoginCallBack callBack) {
        // Uses loginWithCredentials with null for the social account and for the social user id.
        loginWithCredentials(userid, null, null, callBack);
    }

    /**
     * 用户信息迁移
     *
     * @param deviceId 设备id
     * @param oldUserId 老的用户id
     * @param oldSaccount 老的社交账号
     * @param callBack 回调：用户信息
     */
    public static void moveUser(String deviceId, String oldUserId, String oldSaccount, String countryCode, final AuthUserCallBack callBack){
        // Migrates a legacy user. If the server rejects the migration, the flow falls back to a
        // fresh device registration, so the caller's callback gets that registration's result
        // instead.
        if (DLog.isDebug()) {
            DLog.d("[Example_YFAuth] moveUser 老系统用户迁移开始" + " olduserid："+ oldUserId + " oldsaccount:" + oldSaccount);
        }
        try {
            userMove(deviceId, oldUserId, oldSaccount, new UserMoveCallBack() {
                @Override
                public void onSuccess(String user_id, int archive_id) {
                    DLog.d("[Example_YFAuth] userMove-onSuccess 用户迁移成功 userid:" + user_id + " archive_id:" + archive_id);
                    // Built like a device record (stats 0), but marked SType.MOVEUSER. Token,
                    // social id, social account and isNew are copied from the record saved before
                    // the migration.
                    YFAutoUser newCurrentUser = new YFAutoUser();
                    newCurrentUser.setUser_stats(0);
                    newCurrentUser.setD_user_id(user_id);
                    newCurrentUser.setUserid(user_id);
                    newCurrentUser.setUserIcon(YFAuthAgent.getOldUserIcon());
                    newCurrentUser.setUserName(YFAuthAgent.getOldUserName());
                    newCurrentUser.setArchive_id(archive_id);
                    newCurrentUser.setStype(SType.MOVEUSER);
                    newCurrentUser.setCountryCode(countryCode);
                    newCurrentUser.setNew(YFAuthAgent.isNew());
                    newCurrentUser.setSaccount(YFAuthAgent.getSaccount());
                    newCurrentUser.setBundleid(YFAuthAgent.getPackage_name());
                    newCurrentUser.setBid(YFAuthAgent.getBid());
                    newCurrentUser.setS_user_id(YFAuthAgent.getS_user_id());
                    newCurrentUser.setUser_token(YFAuthAgent.getToken());
                    newCurrentUser.setDevice_id(deviceId);
                    DLog.d("MOVE_USER_TEST--用户迁移成功 保存用户信息 setNewCurrentUser:" + newCurrentUser.toString());
                    AuthApi.saveAutoUser(newCurrentUser);
                    // The cached flag set here makes registOrMoveDevice skip migration on later
                    // calls.
                    AuthCache.setOldUserMoved(true);
                    if (callBack !=null) {
                        callBack.onSuccess(newCurrentUser);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    DLog.d("MOVE_USER_TEST--用户迁移失败 code:" + code + " msg:"+ msg);
                    // The migration's code and message are only logged. The caller's callback goes
                    // to loginDeviceUser, which registers the device afresh.
                    YFAuthAgent.loginDeviceUser(deviceId, countryCode, callBack);
                }
            });
        } catch (Exception e) {
            // Only a synchronous exception from userMove reaches the caller directly, as 401 with
            // no fallback registration.
            DLog.e(e);
            if (callBack !=null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
    }

    public static void loginWithSocial(String userid, String saccount,
                                String sUserId, LoginCallBack callBack) {
        // Forwards to loginWithCredentials, which sends the saved record's device id.
        loginWithCredentials(userid, saccount, sUserId, callBack);
    }

    /**
     * 移除用户变更监听
     *
     * @param listener
     */
    public static void removeAuthStateChangedListener(AuthStateListener listener) {
        // Removes a listener added by addAuthStateChangedListener.
        AuthApi.removeAuthStateListener(listener);
    }

    /**
     * 移除具有社交属性的用户变更监听
     *
     * @deprecated 此方法已过时。
     * @param listener
     */
    @Deprecated
    public static void removeAuthStateChangedListener(LegacyAuthStateListener listener) {
        // Removes a legacy listener added through the deprecated add method.
        AuthApi.removeUserChangeListener(listener);
    }

    public static void setBid(String business_id) {
        bid = business_id;
    }

    public static void setInLand(boolean islnland) {
        inLand = islnland;
    }

    public static void setNewCurrentUser(YFAutoUser autoUser) {
        // Saves the supplied record as it is, replacing the current user.
        AuthApi.saveAutoUser(autoUser);
    }

    public static void setOldUserIsMove(boolean oldUserIsmove) {
        // Sets the static flag that registOrMoveDevice checks, not the cached flag that moveUser
        // sets.
        oldUserMoved = oldUserIsmove;
    }

    public static void setPackage_Name(String pkg_name) {
        packageName = pkg_name;
    }

    public static boolean signOut() {
        isSocialAvailable();
        // Returns whatever AuthApi.logout reports.
        return AuthApi.logout();
    }

    /**
     * 社交账号注册
     *
     * @param deviceId    设备id
     * @param oldUserId   本地旧的用户id
     * @param oldArId     本地旧的用户档案id
     * @param oldSaccount 旧的社交账号
     * @param sType       社交类型 {@link com.zenratra.auth.m.SType}
     * @param sAccount    社交账号
     * @param callBack    授权回调
     */
    public static void registWithSocial(String deviceId, String oldUserId, int oldArId, String oldSaccount, SType sType, String sAccount, String countryCode, AuthUserCallBack callBack) {
        // Only the account is checked here, and an empty one fails with -104; sType is not checked
        // on this path.
        if (TextUtils.isEmpty(sAccount)) {
            if (callBack!=null) {
                callBack.onFailed(-104, "Failed, sAccount is null!");
            }
            return;
        }
        try {
            DLog.d("TEST--无论是否升级都进行社交注册");
            // socialRegist saves the new record and reports to callBack.
            socialRegist(sType, countryCode, deviceId, oldUserId, oldArId, oldSaccount, sAccount, callBack);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Low-level form: no record is built or saved, and the raw server result goes straight to the
     * SocialRegCallBack.
     */
    public static void registWithSocial(String deviceId, String oldUserId, int oldArId, String oldSaccount, String sAccount, SocialRegCallBack callBack) {
        try {
            AuthApi.socialRegist(deviceId, oldUserId, oldArId, oldSaccount, sAccount, callBack);
        } catch (Exception e) {
            DLog.e(e);
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
    }

    public static void updateCountryCode(String countryCode, UpdateUserInfoCallBack callBack) {
        // Each single-field helper passes empty strings for the other two fields.
        YFAuthAgent.updateUserInfo("", "", countryCode, callBack);
    }

    public static void updateUserIcon(String userIcon, UpdateUserInfoCallBack callBack) {
        // Changes only the icon; the name and country code go through as empty strings.
        YFAuthAgent.updateUserInfo("", userIcon, "", callBack);
    }

    /**
     * An empty id is ignored; otherwise the saved user's id is replaced.
     */
    public static void updateUserId(String userid) {
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        AuthApi.setAutoUserId(userid);
    }

    public static void updateUserInfo(String userName, String userIcon, String countryCode, UpdateUserInfoCallBack callBack) {
        // Rejected only when all three values are empty, so updateUserName("") calls
        // onUpdateFailed, while a single non-empty value goes through.
        if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(userIcon) && TextUtils.isEmpty(countryCode)) {
            if (callBack!=null) {
                callBack.onUpdateFailed("updateUserInfo Failed, name, icon and countryCode are null");
            }
            return;
        }

        // The update itself and its callback are left to AuthApi.
        AuthApi.updateUserInfo(userName, userIcon, countryCode, callBack);
    }

    public static void updateUserName(String userName, UpdateUserInfoCallBack callBack) {
        // Changes only the name; the icon and country code go through as empty strings.
        YFAuthAgent.updateUserInfo(userName, "", "", callBack);
    }

    public static void userMove(String deviceId, String oldUserId, String oldSaccount, UserMoveCallBack callBack) {
        try {
            // Same 401 conversion of thrown exceptions; moveUser relies on this callback for both
            // outcomes.
            AuthApi.userMove(deviceId, oldUserId, oldSaccount, callBack);
        } catch (Exception e) {
            DLog.e(e);
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the host activity's results to SocialLoginManager, which handles the social
        // provider's login screens.
        SocialLoginManager.handleActivityResult(requestCode, resultCode, data);
    }

    public static void loginWithSocial(String userid, String saccount, LoginCallBack callBack) {
        // Forwards to loginWithDeviceCredentials with the given social account.
        loginWithDeviceCredentials(userid, saccount, callBack);
    }

    /**
     * 在Application 里调用
     *
     * @param app
     */
    public static void onApploctionCreated(Application app) {
        DLog.d("[Example_YFAuth] onApploctionCreated20230830");
        // A null Application throws instead of failing quietly.
        if (app == null) {
            throw new RuntimeException("Application is null!");
        }
        application = app;
        // Sets up ForeBackManager with the Application before the cache and the API.
        ForeBackManager.getInstance().createInAppliction(application);
        // The cache is set up before identifiers are resolved, and AuthApi.init runs last.
        AuthCache.init(app);

        // Order is: a value set earlier with setBid or setPackage_Name, then manifest meta-data,
        // then the app package name. With neither setter nor meta-data, both end up equal to the
        // package name.
        if (TextUtils.isEmpty(bid)) {
            bid = AppUtils.getMetaDataInApp(application, "ZENRATRA_STORNG_BID");
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = AppUtils.getMetaDataInApp(application, "ZENRATRA_BUNDLEID");
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = application.getPackageName();
        }
        if (TextUtils.isEmpty(bid)) {
            bid = application.getPackageName();
        }
        DLog.d("[Example_YFAuth] 1.x业务标识 bundleid：" + packageName + " 2.x 业务标识 bid:" + bid);
        // Runs after bid and packageName are resolved.
        AuthApi.init(app);
    }

    public static void loginWithCredentials(String userid, String saccount, String s_userid, LoginCallBack callBack) {
        try {
            // The device id sent is the one in the saved record, an empty string when none is
            // saved; only the user id and the social account go with it.
            AuthApi.userLogin(getDeviceID(), userid, saccount, callBack);
        } catch (Exception e) {
            if (DLog.isDebug()) {
                DLog.d("[Example_YFAuth] loginWithSocial onFailed code:401 msg:" + e.getLocalizedMessage());
            }
        }
    }

    public static void loginWithDeviceCredentials(String userid, String saccount, LoginCallBack callBack) {
        try {
            // Same call as loginWithCredentials, but without a social user id parameter.
            AuthApi.userLogin(getDeviceID(), userid, saccount, callBack);
        } catch (Exception e) {
            if (DLog.isDebug()) {
                DLog.d("[Example_YFAuth] loginWithSocial onFailed code:401 msg:" + e.getLocalizedMessage());
            }
        }
    }

    /**
     * 设备id注册用户信息
     *
     * @param deviceId    设备ID
     * @param countryCode 国家码
     * @param callBack    回调：用户信息
     */
    public static void loginDeviceUser(String deviceId, String countryCode, AuthUserCallBack callBack) {
        // Despite the name, this always registers the device afresh through registDeviceUser.
        registDeviceUser(deviceId, countryCode, callBack);
    }

    /**
     * Entry point used by createUserid: it validates the id, then either migrates the legacy user
     * or registers the device.
     */
    public static void registOrMoveDevice(String deviceid, String countryCode, final AuthUserCallBack callBack) {
        if (DLog.isDebug()) {
            DLog.d("[Example_YFAuth] deviceRegist device_id :" + deviceid);
        }
        // An empty id or one longer than 36 characters, the length of a hyphenated UUID string,
        // fails with -8809.
        if (TextUtils.isEmpty(deviceid)) {
            callBack.onFailed(-8809, "did cannot null");
        } else if (deviceid.length() > 36) {
            callBack.onFailed(-8809, "did cannot exceed 36 characters");
        } else {
            if (DLog.isDebug()) {
                DLog.d("[Example_YFAuth] deviceRegist 开始进行设备注册");
            }

            // Migration runs only when the cached moved flag is false, the static oldUserMoved is
            // true and the legacy user has both a social account and a user id. For example, with
            // the cache false, the flag true and an empty legacy social account, the device
            // registration path below runs.
            boolean cachisMove = AuthCache.isOldUserMoved();
            if (DLog.isDebug()) {
                DLog.d("MOVE_USER_TEST--开始检测是否需要进行老系统用户迁移 cachisMove:" + cachisMove);
            }
            if (!cachisMove && oldUserMoved && !TextUtils.isEmpty(getOldSaccount()) && !TextUtils.isEmpty(getOldUserid())) {
                if (DLog.isDebug()) {
                    DLog.d("MOVE_USER_TEST--checkMoveReg-升级用户存在社交账户，开始进行老系统用户迁移 OldSaccount："+ getOldSaccount() + "oldUserid:" + getOldUserid());
                }
                // moveUser falls back to device registration itself if the migration fails.
                moveUser(deviceid, getOldUserid(), getOldSaccount(), countryCode, callBack);
            } else {
                if (DLog.isDebug()) {
                    DLog.d("MOVE_USER_TEST--当前未使用过老系统，不需要进行老系统用户迁移");
                }
                try {
                    // Builds and saves the same record as registDeviceUser, with stats 0 and
                    // SType.OTHER_DID.
                    deviceRegist(deviceid, new DeviceRegistCallBack() {
                        @Override
                        public void onFailed(int code, String msg) {
                            if (callBack != null) {
                                callBack.onFailed(code, msg);
                            }
                        }

                        @Override
                        public void onSuccess(String user_id, int archive_id, int userToken) {
                            DLog.d("Ddvice_TEST--deviceReg-onSuccess设备注册完成  user_id：" + user_id + " archive_id:" + archive_id + " userToken:" + userToken);
                            try {
                                YFAutoUser newCurrentUser = new YFAutoUser();
                                newCurrentUser.setUser_stats(0);
                                newCurrentUser.setD_user_id(user_id);
                                newCurrentUser.setUserid(user_id);
                                newCurrentUser.setArchive_id(archive_id);
                                newCurrentUser.setUserIcon(YFAuthAgent.getOldUserIcon());
                                newCurrentUser.setUserName(YFAuthAgent.getOldUserName());
                                newCurrentUser.setStype(SType.OTHER_DID);
                                newCurrentUser.setUser_token(userToken);
                                newCurrentUser.setS_user_id(getS_user_id());
                                newCurrentUser.setSaccount(getSaccount());
                                newCurrentUser.setNew(YFAuthAgent.isNew());
                                newCurrentUser.setCountryCode(countryCode);
                                newCurrentUser.setBundleid(getPackage_name());
                                newCurrentUser.setBid(getBid());
                                newCurrentUser.setDevice_id(deviceid);
                                // Saved before onSuccess; the caller receives this same object.
                                AuthApi.saveAutoUser(newCurrentUser);
                                if (callBack != null) {
                                    callBack.onSuccess(newCurrentUser);
                                }
                            } catch (Exception e){
                                // Failures while building or saving are reported as 401.
                                DLog.e(e);
                                if (callBack != null) {
                                    callBack.onFailed(401, e.getLocalizedMessage());
                                }
                            }
                        }
                    });
                } catch (Exception e){
                    DLog.e(e);
                    if (callBack != null) {
                        callBack.onFailed(401, e.getLocalizedMessage());
                    }
                }
            }
        }
    }

    /**
     * Needs a non-empty device id (-8809). It then runs the provider login and registers the
     * returned account with the current user's values as the old ones. A cancel gives -105, and
     * provider errors pass through with their own code.
     */
    public static void socialLogin(final String deviceId, Activity context, final SType type, final String countryCode, final AuthUserCallBack callBack) {
        if (TextUtils.isEmpty(deviceId)) {
            if (callBack!=null) {
                callBack.onFailed(-8809, "deviceId is null");
            }
            return;
        }

        SocialLoginManager.login(context, type, new SocialLoginCallBack() {
            @Override
            public void onSuccess(SocialAccount account) {
                // account.id becomes the new social account; the current user id, archive id and
                // social account go in as the old values.
                registWithSocial(deviceId, YFAuthAgent.getUserid(), YFAuthAgent.getArchive_id(), YFAuthAgent.getSaccount(), type, account.id, countryCode, new AuthUserCallBack() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (callBack!=null) {
                            callBack.onFailed(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(YFAutoUser yfAutoUser) {
                        // Passes along the record that socialRegist saved.
                        if (callBack!=null) {
                            callBack.onSuccess(yfAutoUser);
                        }
                    }
                });
            }

            @Override
            public void onCancel(SType sType) {
                if (callBack!=null) {
                    callBack.onFailed(-105, "Socail login cancled");
                }
            }

            @Override
            public void onFailed(SType sType, int errorCode, String msg) {
                if (callBack!=null) {
                    callBack.onFailed(errorCode, msg);
                }
            }
        });
    }

    /**
     * Wraps the low-level social registration and turns the server's answer into a saved social
     * record (stats 1). The server user id fills both userid and s_user_id.
     */
    public static void socialRegist(SType sType, String countryCode, String deviceId, String olduserId, int oldArId, String oldSaccount, String sAccount, final AuthUserCallBack callBack) {
        if (DLog.isDebug()) {
            DLog.d("[Example_YFAuth] socialRegist 开始进行社交注册"
                    + " sType:" + sType.getName()
                    + " userid:" + olduserId
                    + " archive_id:" + oldArId
                    + " old_sAccount:" + oldSaccount
                    + " new_sAccount:" + sAccount
                    + " device_id:" + deviceId);
        }
        registWithSocial(deviceId, olduserId, oldArId, oldSaccount, sAccount, new SocialRegCallBack() {
            @Override
            public void onFailed(int errorCode, String msg) {
                if (callBack!=null) {
                    callBack.onFailed(errorCode, msg);
                }
            }

            @Override
            public void onSuccess(String user_id, int archive_id, boolean isNew) {
                // isNew comes from the server and is stored on the record as it is.
                DLog.d("socialRegist onSuccess 社交注册成功 user_id:" + user_id + " archive_id:" + archive_id + " isNew:" + isNew);

                if (isNew) {
                    DLog.d("socialRegist 新系统没有注册过");
                }


                try {
                    YFAutoUser newCurrentUser = new YFAutoUser();
                    // The record takes the new social account and the server ids.
                    newCurrentUser.setSaccount(sAccount);
                    newCurrentUser.setNew(isNew);
                    newCurrentUser.setUser_stats(1);
                    newCurrentUser.setS_user_id(user_id);
                    newCurrentUser.setUserid(user_id);
                    newCurrentUser.setArchive_id(archive_id);
                    newCurrentUser.setUserIcon(YFAuthAgent.getOldUserIcon());
                    newCurrentUser.setUserName(YFAuthAgent.getOldUserName());
                    newCurrentUser.setStype(sType);
                    newCurrentUser.setDevice_id(deviceId);
                    newCurrentUser.setCountryCode(countryCode);
                    // The device user id and token are copied from the record saved before, so the
                    // device identity is kept alongside the social one.
                    newCurrentUser.setD_user_id(getDeviceUserIdStr());
                    newCurrentUser.setUser_token(getToken());
                    newCurrentUser.setBundleid(getPackage_name());
                    newCurrentUser.setBid(getBid());
                    DLog.d("Ddvice_Reg_TEST--社交注册成功 保存用户信息 setNewCurrentUser:\n" + newCurrentUser.toString());

                    // Saved before onSuccess, replacing the previous record.
                    AuthApi.saveAutoUser(newCurrentUser);
                    if (callBack != null) {
                        callBack.onSuccess(newCurrentUser);
                    }
                } catch (Exception e) {
                    // An exception while building or saving the record is reported as 401.
                    DLog.e(e);
                    if (callBack != null) {
                        callBack.onFailed(401, e.getLocalizedMessage());
                    }
                }
            }
        });
    }

}
