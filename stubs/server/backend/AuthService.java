/*
 * The account service of the stand-in for the company's game servers (see Backend), per bundle id:
 * - reg: a device seen the first time gets a new user (user id, archive id, token); a known
 *   device gets the user it registered as.
 * - login: answers only when the user is known, the device is one of the user's and the social
 *   id (when sent) is bound to the user; else 401.
 * - sreg: binds the new social id (the md5 of the account) and the device to the user; a social id
 *   already bound answers its user with is_new 0, otherwise the request's user (or the one of the
 *   old social id, or a new user) with is_new 1.
 * - move: moves an old-system user (seed key "old_users": per bundle id, a list of user_id,
 *   social_type, social_account, country_code) whose social id matches into this system, keeping
 *   its user id; the device registers as that user from then on.
 * - abnormal: a report with an action type other than 0 marks the user; answers 1 for a marked
 *   user, 0 otherwise.
 * - code / checkcode: issues a web verify code for the user; the check answers 0 while the user
 *   exists and 1 once the user has been destroyed, i.e. the code has been used.
 * - destroy, destroyuser (also by archive): forget the user with its devices and social ids.
 * - users/sociallogin, users/destroy (1.x, X-AppKey): the old user of a social account (an empty
 *   answer when there is none), and forgetting an old user.
 * Unknown users are answered with 404.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenratra.auth.r.Auth;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class AuthService {

    private static final class User {
        final String id;
        final int archiveId;
        final int token;
        final Set<String> devices = new HashSet<>();
        final Set<String> socials = new HashSet<>();
        boolean abnormal;

        User(String id, int archiveId) {
            this.id = id;
            this.archiveId = archiveId;
            token = Math.floorMod((id + "/" + archiveId).hashCode(), 1000000);
        }
    }

    /** bundle/user id -> user */
    private final Map<String, User> users = new HashMap<>();
    /** bundle/device id -> the user the device registers as */
    private final Map<String, User> devices = new HashMap<>();
    /** bundle/social id -> user */
    private final Map<String, User> socials = new HashMap<>();
    /** bundle/user id -> issued verify code */
    private final Map<String, String> codes = new HashMap<>();
    private final Backend backend;
    private int count;

    AuthService(Backend backend) {
        this.backend = backend;
        backend.signed("/v2/u/reg", (bid, body) -> reg(Auth.DeviceRegReq.parseFrom(body)));
        backend.signed("/v2/u/login", (bid, body) -> login(Auth.UserLoginReq.parseFrom(body)));
        backend.signed("/v2/u/sreg", (bid, body) -> socialReg(Auth.SocialRegReq.parseFrom(body)));
        backend.signed("/v2/u/move", (bid, body) -> move(Auth.UserMoveReq.parseFrom(body)));
        backend.signed("/v2/u/abnormal", (bid, body) -> abnormal(Auth.AbnormalUserReq.parseFrom(body)));
        backend.signed("/v2/u/code", (bid, body) -> code(Auth.FetchDestroyVerifyCodeReq.parseFrom(body)));
        backend.signed("/v2/u/checkcode", (bid, body) -> checkCode(Auth.CheckVerifyCodeReq.parseFrom(body)));
        backend.signed("/v2/u/destroy", (bid, body) -> {
            Auth.DestroyReq req = Auth.DestroyReq.parseFrom(body);
            return forget(req.getBundleId(), user(req.getBundleId(), req.getUserId()));
        });
        backend.signed("/v2/u/destroyuser", (bid, body) -> {
            Auth.DestroyUserReq req = Auth.DestroyUserReq.parseFrom(body);
            User user = user(req.getBundleId(), req.getUserId());
            if (user.archiveId != req.getArchiveId()) {
                throw new Backend.Failure(404, "no archive " + req.getArchiveId() + " of user " + req.getUserId());
            }
            return forget(req.getBundleId(), user);
        });
        backend.appKey("/users/sociallogin", (exchange, body) -> socialLogin(Auth.AuthSocialRequest.parseFrom(body)));
        backend.appKey("/users/destroy", (exchange, body) -> legacyDestroy(Auth.AuthDestroyRequest.parseFrom(body)));
    }

    private User user(String bundle, String userId) throws Backend.Failure {
        User user = users.get(bundle + "/" + userId);
        if (user == null) {
            throw new Backend.Failure(404, "no user " + userId);
        }
        return user;
    }

    private User create(String bundle, String userId) {
        count++;
        User user = new User(userId == null ? String.valueOf(200000 + count) : userId, count);
        users.put(bundle + "/" + user.id, user);
        return user;
    }

    private byte[] reg(Auth.DeviceRegReq req) {
        String device = req.getBundleId() + "/" + req.getDeviceId();
        User user = devices.get(device);
        if (user == null) {
            user = create(req.getBundleId(), null);
            user.devices.add(req.getDeviceId());
            devices.put(device, user);
        }
        return Auth.DeviceRegResp.newBuilder().setUserId(user.id).setArchiveId(user.archiveId)
                .setUserToken(user.token).build().toByteArray();
    }

    private byte[] login(Auth.UserLoginReq req) throws Backend.Failure {
        User user = users.get(req.getBundleId() + "/" + req.getUserId());
        if (user == null || !user.devices.contains(req.getDeviceId())
                || !req.getSocialId().isEmpty() && !user.socials.contains(req.getSocialId())) {
            throw new Backend.Failure(401, "unknown user or device");
        }
        return new byte[0];
    }

    private byte[] socialReg(Auth.SocialRegReq req) {
        String bundle = req.getBundleId();
        User user = socials.get(bundle + "/" + req.getNewSocialId());
        boolean isNew = user == null;
        if (isNew) {
            user = users.get(bundle + "/" + req.getUserId());
            if (user == null) {
                user = socials.get(bundle + "/" + req.getSocialId());
            }
            if (user == null) {
                user = create(bundle, null);
            }
            user.socials.add(req.getNewSocialId());
            socials.put(bundle + "/" + req.getNewSocialId(), user);
        }
        user.devices.add(req.getDeviceId());
        return Auth.SocialRegResp.newBuilder().setUserId(user.id).setArchiveId(user.archiveId)
                .setIsNew(isNew ? 1 : 0).build().toByteArray();
    }

    /** The seed's old user of the bundle whose field key has that value, or null. */
    JSONObject oldUser(String bundle, String key, String value) {
        JSONObject old = backend.seed.getJSONObject("old_users");
        JSONArray list = old == null || old.getJSONArray(bundle) == null ? new JSONArray() : old.getJSONArray(bundle);
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** "user id/archive id" of the user the social id is bound to, or null. */
    String archiveOf(String bundle, String socialId) {
        User user = socials.get(bundle + "/" + socialId);
        return user == null ? null : user.id + "/" + user.archiveId;
    }

    private byte[] move(Auth.UserMoveReq req) throws Exception {
        String bundle = req.getBundleId();
        JSONObject old = oldUser(bundle, "user_id", req.getUserId());
        if (old == null || !req.getSocialId().isEmpty()
                && !req.getSocialId().equals(Backend.md5Hex(old.getString("social_account").getBytes(StandardCharsets.UTF_8), ""))) {
            throw new Backend.Failure(404, "no old user " + req.getUserId());
        }
        User user = users.get(bundle + "/" + req.getUserId());
        if (user == null) {
            user = create(bundle, req.getUserId());
        }
        user.devices.add(req.getDeviceId());
        devices.put(bundle + "/" + req.getDeviceId(), user);
        if (!req.getSocialId().isEmpty()) {
            user.socials.add(req.getSocialId());
            socials.put(bundle + "/" + req.getSocialId(), user);
        }
        return Auth.UserMoveResp.newBuilder().setUserId(user.id).setArchiveId(user.archiveId).build().toByteArray();
    }

    private byte[] abnormal(Auth.AbnormalUserReq req) throws Backend.Failure {
        User user = user(req.getBundleId(), req.getUserId());
        user.abnormal |= req.getActionType() != 0;
        return Auth.AbnormalUserResp.newBuilder().setAbnormalUser(user.abnormal ? 1 : 0).build().toByteArray();
    }

    private byte[] code(Auth.FetchDestroyVerifyCodeReq req) throws Backend.Failure {
        User user = user(req.getBundleId(), req.getUserId());
        String code = String.format("%06d", Math.floorMod((user.id + "/" + req.getArchiveId() + "/" + codes.size()).hashCode(), 1000000));
        codes.put(req.getBundleId() + "/" + user.id, code);
        return Auth.FetchDestroyVerifyCodeResp.newBuilder().setVerifyCode(code).build().toByteArray();
    }

    private byte[] checkCode(Auth.CheckVerifyCodeReq req) throws Backend.Failure {
        String key = req.getBundleId() + "/" + req.getUserId();
        if (!codes.containsKey(key)) {
            throw new Backend.Failure(404, "no verify code for " + req.getUserId());
        }
        return Auth.CheckVerifyCodeResp.newBuilder().setStatus(users.containsKey(key) ? 0 : 1).build().toByteArray();
    }

    private byte[] forget(String bundle, User user) {
        users.remove(bundle + "/" + user.id);
        devices.values().removeIf(u -> u == user);
        socials.values().removeIf(u -> u == user);
        return new byte[0];
    }

    private byte[] socialLogin(Auth.AuthSocialRequest req) {
        JSONObject old = oldUser(req.getBundleId(), "social_account", req.getSocialAccount());
        Auth.AuthUserInfo.Builder info = Auth.AuthUserInfo.newBuilder();
        if (old != null && req.getSocialType().equals(old.getString("social_type"))) {
            info.setUserId(old.getString("user_id")).setCountryCode(old.getString("country_code"));
        }
        return info.build().toByteArray();
    }

    private byte[] legacyDestroy(Auth.AuthDestroyRequest req) throws Backend.Failure {
        JSONObject old = oldUser(req.getBundleId(), "user_id", req.getUserId());
        if (old == null) {
            throw new Backend.Failure(404, "no old user " + req.getUserId());
        }
        backend.seed.getJSONObject("old_users").getJSONArray(req.getBundleId()).remove(old);
        return new byte[0];
    }
}
