/*
 * Sends the game's cloud archive requests through HttpUtils.post as protobuf bodies and reports
 * each outcome to the caller's callback: saves, fetches, archive time lookups, deletes, and
 * lookups between user ids and social accounts. init must run first, because every request reads
 * the static appContext and the unsigned requests also read appKey. Unsigned requests post plain
 * protobuf with the X-AppKey header. Signed requests may pass the body through GZIP.compress, run
 * it through SignTools.simple_xor with the bid from YFAuthAgent, and sign the result with a fresh
 * nid; any reply they parse goes through simple_xor with the same bid first. Archive values travel
 * compressed one key at a time, and fetched values are decompressed into a GameStorage.
 */
package com.zenratra.storage.archive;

import android.content.Context;
import android.text.TextUtils;

import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.l.DestroyCallBack;
import com.zenratra.auth.m.SType;
import com.zenratra.storage.DestroyStorageCallBack;
import com.zenratra.storage.GetSaccountByUidCallBack;
import com.zenratra.storage.GetUidBySidCallBack;
import com.zenratra.storage.QueryCallBack;
import com.zenratra.storage.QueryVerCallBack;
import com.zenratra.storage.SaveCallBack;
import com.zenratra.storage.m.GameStorage;
import com.zenratra.storage.r.Storage;
import com.zenratra.t.GZIP;
import com.zenratra.t.SignTools;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.DLog;
import com.zenratra.utils.NetworkUtils;
import com.zenratra.utils.http.HttpUtils;
import com.zenratra.utils.http.Response;
import com.zenratra.utils.http.XCallback;
import com.google.protobuf.ByteString;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the three fields below are shared by all callers in the process, and
 * there is nothing to construct.
 */
public class CloudArchive {
    /**
     * Set by init. Every request method passes it to NetworkUtils.isConnected as its first step,
     * so it has to be set before any request is made.
     */
    public static Context appContext;
    /**
     * In-memory copy of the flag stored in ArchiveCache: init loads it and setEnabled writes both.
     * Only saveArchive and saveArchiveBySid check it; queries, lookups and deletes are sent
     * whatever its value.
     */
    public static boolean enabled;
    /**
     * Sent as X-AppKey by every unsigned request. init replaces it with the APP_KEY meta-data
     * value, or with the package name when that value is empty.
     */
    public static String appKey = "";

    /**
     * Returns exactly what buildArchiveDump builds; queryArchive uses it only to log the fetched
     * storage when DLog.isDebug() is true.
     */
    public static String dumpArchives(GameStorage storage) {
        return buildArchiveDump(storage);
    }

    /**
     * Renders each archive entry as one line for logging, in the form "[K] -> key [V] -> value"
     * followed by a newline. A null storage, or a null map from getAllArchives, gives an empty
     * string. Empty keys and keys ending in "_modtime" are skipped, so {"coins": "10",
     * "coins_modtime": "99"} gives only "[K] -> coins [V] -> 10\n". Lines come out in the map's
     * own iteration order.
     */
    public static String buildArchiveDump(GameStorage storage) {
        StringBuffer buffer = new StringBuffer();
        if (storage != null) {
            Map<String, String> archives = storage.getAllArchives();
            if (archives != null) {
                for (Map.Entry<String, String> item : archives.entrySet()) {
                    String key = item.getKey();
                    if (!TextUtils.isEmpty(key) && !key.endsWith("_modtime")) {
                        String value = item.getValue();
                        buffer.append("[K] -> " + key + " ");
                        buffer.append("[V] -> " + value + "\n");
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Builds the only header the unsigned requests carry. A new map is built on each call, so a
     * caller can add to it without affecting other requests.
     */
    public static Map<String, String> appKeyHeaders(String appKey) {
        Map<String, String> header = new HashMap<>();
        header.put("X-AppKey", appKey);
        return header;
    }

    /**
     * Builds the headers of the signed requests: the bid, the nid for this request and the sign
     * computed from both. content-encoding is added only when gzip is true, so the header appears
     * exactly when GZIP.compress ran on the body; with gzip false the map holds three entries.
     */
    public static Map<String, String> signHeaders(String bid, String nid, String sign, boolean gzip) {
        Map<String, String> header = new HashMap<>();
        header.put("x-ass-bid", bid);
        header.put("x-ass-nid", nid);
        header.put("x-ass-sn", sign);
        if (gzip) header.put("content-encoding", "gzip");
        return header;
    }

    /**
     * Must run before any request method. It fails fast on a null context, loads the stored
     * enabled flag, and keeps the application context instead of the one passed in, so the static
     * field never holds an Activity. It then resolves appKey.
     */
    public static void init(Context context) {

        if (context == null) {
            throw new RuntimeException("Context is null!");
        }

        // Reads the value last written through setEnabled, so a choice made earlier carries over
        // to this init.
        enabled = ArchiveCache.isCloudArchiveOpen();

        CloudArchive.appContext = context.getApplicationContext();

        // A failure while reading the meta-data is only logged; appKey then keeps whatever value
        // it already had.
        try {
            appKey = AppUtils.getMetaDataInApp(context, "APP_KEY");
            // A missing or empty APP_KEY entry falls back to the package name, so in that case the
            // X-AppKey header still carries a non-empty value.
            if (TextUtils.isEmpty(appKey)) {
                appKey = context.getPackageName();
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Looks up the user id tied to a social account and passes it to onSucess. The network is
     * checked before the account, so a call made offline reports 4000 even when saccount is empty;
     * an empty saccount reports -104. The request is unsigned, and the reply is parsed directly.
     */
    public static void getUidBySid(SType sType, final String saccount, final GetUidBySidCallBack callBack) {

        if (DLog.isDebug())
            DLog.e("通过社交id直接 查询1.0 用户id");

        if (!NetworkUtils.isConnected(appContext)) {
            if (callBack != null)
                callBack.onFailed(4000, "Network is unable!");
            return;
        }

        if (TextUtils.isEmpty(saccount)) {
            if (DLog.isDebug())
                DLog.e("[YiFans_Storage] http getUidBySid saccount is null");
            if (callBack != null)
                callBack.onFailed(-104, "Failed, saccount is null!");

            return;
        }

        // Unsigned requests send the API version from UrlBuilder as platform and the package name
        // as bundle id; the signed methods send bid as bundle id instead.
        String platform = UrlBuilder.getApiVersion();
        String pkg = YFAuthAgent.getPackage_name();

        String socialType = "";
        // A null sType is not rejected; the request then carries an empty social type.
        if (sType != null)
            socialType = sType.getName();

        Storage.GetUidBySidReq getUidBySidReq =
                Storage.GetUidBySidReq.newBuilder()
                        .setSocialType(socialType)
                        .setSocialAccount(saccount)
                        .setPlatform(platform)
                        .setBundleId(pkg)
                        .build();

        // Serialized once; the same bytes feed the debug log and the POST body.
        final byte[] requestContet = getUidBySidReq.toByteArray();
        // Decodes the protobuf bytes as UTF-8 for the debug log only. That constructor declares a
        // checked exception, and it is swallowed here so that logging can never stop the request.
        if (DLog.isDebug())
            try {
                DLog.d(requestContet.length + "[YiFans_Storage] http getUidBySid requestContet=> " + new String(requestContet, "utf-8"));
            } catch (Exception e) {
            }

        String url = UrlBuilder.getAuthUrl(UrlBuilder.ApiAction.GETUIDBYSID);
        DLog.d("[YiFans_Storage] getUidBySid url " + url);
        try {
            // The outer catch only logs exceptions thrown while posting, and the callback is not
            // called for them. Errors that HttpUtils reports arrive in onFailure, which passes
            // their code through.
            HttpUtils.post(url, UrlBuilder.getProtocolVersion(), null, true, appKeyHeaders(appKey), requestContet, new XCallback() {
                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    if (DLog.isDebug())
                        DLog.d("[YiFans_Storage] http getUidBySid onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);

                    if (callBack != null)
                        callBack.onFailed(errorCode, "getUidBySid errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                }

                @Override
                public void onResponse(Response response) {

                    if (DLog.isDebug())
                        try {
                            DLog.d("[YiFans_Storage] http getUidBySid response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception e) {
                        }

                    try {
                        // A body that fails to parse lands in the catch below and is reported as
                        // 8804 with the exception's message.
                        Storage.GetUidBySidResp uidResp = Storage.GetUidBySidResp.parseFrom(response.responseContent);
                        final String uid = uidResp.getUserId();
                        if (DLog.isDebug())
                            DLog.e("[YiFans_Storage] http getUidBySid sucess:" + uid);
                        if (callBack != null)
                            callBack.onSucess(uid);
                    } catch (Exception e) {
                        DLog.e(e);
                        if (callBack != null)
                            callBack.onFailed(8804, e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }


    /**
     * Fetches an archive by social account through the unsigned OLDARCFET endpoint. Each value is
     * decompressed with GZIP.unCompress into a string, and the map becomes a new GameStorage that
     * is passed to onQueryFinished. Unlike queryOldArchive and queryArchive, this method writes
     * nothing to ArchiveCache.
     */
    public static void queryArchiveBySid(SType sType, final String saccount, final QueryCallBack callBack) {
        if (DLog.isDebug())
            DLog.e("通过社交id查询 1.x 存档");
        if (!NetworkUtils.isConnected(appContext)) {
            if (callBack != null)
                callBack.onQueryFailed(4000, "Network is unable!");
            return;
        }

        if (TextUtils.isEmpty(saccount)) {
            if (DLog.isDebug())
                DLog.e("[YiFans_Storage] http oldfetbysid saccount is null");
            if (callBack != null)
                callBack.onQueryFailed(-104, "Failed, saccount is null!");

            return;
        }
        String platform = UrlBuilder.getApiVersion();
        String pkg = YFAuthAgent.getPackage_name();
        String socialType = "";
        if (sType != null)
            socialType = sType.getName();
        Storage.GetArcBySidReq getArcBySidReq =
                Storage.GetArcBySidReq.newBuilder()
                        .setSocialType(socialType)
                        .setSocialAccount(saccount)
                        .setPlatform(platform)
                        .setBundleId(pkg)
                        .build();

        final byte[] requestContet = getArcBySidReq.toByteArray();
        if (DLog.isDebug())
            try {
                DLog.d(requestContet.length + "[YiFans_Storage] http oldfetbysid requestContet=> " + new String(requestContet, "utf-8"));
            } catch (Exception e) {
            }

        // Uses the auth URL builder, like getUidBySid, even though this call returns archive data.
        String url = UrlBuilder.getAuthUrl(UrlBuilder.ApiAction.OLDARCFET);
        DLog.d("[YiFans_Storage] oldfetbysid url " + url);
        try {
            HttpUtils.post(url, UrlBuilder.getProtocolVersion(), null, true, appKeyHeaders(appKey), requestContet, new XCallback() {
                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    if (DLog.isDebug())
                        DLog.d("[YiFans_Storage] http oldfetbysid onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);

                    if (callBack != null)
                        callBack.onQueryFailed(errorCode, "errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                }

                @Override
                public void onResponse(Response response) {
                    if (DLog.isDebug())
                        try {
                            DLog.d("[YiFans_Storage] http oldfetbysid response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception e) {
                        }

                    try {
                        Storage.GetArcBySidResp getArcBySidResp = Storage.GetArcBySidResp.parseFrom(response.responseContent);
                        final Map<String, String> storeyMap = new HashMap<>();
                        // Entries with an empty key or an empty value are dropped. A value that
                        // fails to decompress is logged and skipped and the rest are kept, so one
                        // bad entry does not fail the whole query.
                        Map<String, ByteString> srcStoreyMap = getArcBySidResp.getArchiveMap();
                        // A null map is reported as 8807. An empty map, or one whose entries are
                        // all dropped, still produces an empty GameStorage and a successful
                        // callback.
                        if (srcStoreyMap != null) {
                            for (Map.Entry<String, ByteString> item : srcStoreyMap.entrySet()) {
                                String key = item.getKey();
                                ByteString value = item.getValue();

                                if (!TextUtils.isEmpty(key) && value != null && !value.isEmpty()) {
                                    try {
                                        byte[] data = value.toByteArray();
                                        String json = GZIP.unCompress(data);
                                        storeyMap.put(key, json);
                                    } catch (Exception e) {
                                        DLog.e(e);
                                    }
                                }
                            }

                            GameStorage mStorage = new GameStorage(storeyMap);
                            // Read only for the debug log below; the time is neither cached nor
                            // changed here.
                            long remoteStorageTime = mStorage.getTime();

                            if (callBack != null) {
                                if (DLog.isDebug())
                                    DLog.e("通过sid查询1.x旧系统存档时间撮请求成功" + remoteStorageTime);
                                callBack.onQueryFinished(mStorage);
                            }
                        } else {
                            if (callBack != null)
                                callBack.onQueryFailed(8807, "Failed, response has no archives! ");
                        }

                    } catch (Exception e) {
                        DLog.e(e);
                        if (callBack != null)
                            callBack.onQueryFailed(8804, e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }


    /**
     * Asks the older endpoint for the archive time of a social account and passes it to
     * onQueryVerFinished. Validation and request fields match getUidBySid. The reply is parsed
     * without simple_xor, and the time is passed on exactly as received, zero included, without
     * being cached.
     */
    public static void queryArchiveVersionBySidOld(SType sType, final String saccount, final QueryVerCallBack callBack) {
        if (DLog.isDebug())
            DLog.e("通过社交id直接 查询1.0旧版本存档是否存在");
        if (!NetworkUtils.isConnected(appContext)) {
            if (callBack != null)
                callBack.onQueryVerFailed(4000, "Network is unable!");
            return;
        }
        if (TextUtils.isEmpty(saccount)) {
            if (DLog.isDebug())
                DLog.e("[YiFans_Storage] http oldexistarcverbysid saccount is null");
            if (callBack != null)
                callBack.onQueryVerFailed(-104, "Failed, saccount is null!");

            return;
        }

        String platform = UrlBuilder.getApiVersion();
        String pkg = YFAuthAgent.getPackage_name();

        String socialType = "";
        if (sType != null)
            socialType = sType.getName();

        Storage.ExistArcVerBySidReq existVerReq =
                Storage.ExistArcVerBySidReq.newBuilder()
                        .setSocialType(socialType)
                        .setSocialAccount(saccount)
                        .setPlatform(platform)
                        .setBundleId(pkg)
                        .build();
        final byte[] requestContet = existVerReq.toByteArray();
        if (DLog.isDebug())
            try {
                DLog.d(requestContet.length + "[YiFans_Storage] http oldexistarcverbysid requestContet=> " + new String(requestContet, "utf-8"));
            } catch (Exception e) {
            }

        // OLD_ARCBYSID on the auth URL. The 2.x check in queryArchiveVersionBySid uses ARCBYSID on
        // the signed URL instead.
        String url = UrlBuilder.getAuthUrl(UrlBuilder.ApiAction.OLD_ARCBYSID);
        DLog.d("[YiFans_Storage] oldexistarcverbysid url " + url);
        try {
            HttpUtils.post(url, UrlBuilder.getProtocolVersion(), null, true, appKeyHeaders(appKey), requestContet, new XCallback() {
                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    if (DLog.isDebug())
                        DLog.d("[YiFans_Storage] http oldexistarcverbysid onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);

                    if (callBack != null)
                        callBack.onQueryVerFailed(errorCode, "errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                }

                @Override
                public void onResponse(Response response) {

                    if (DLog.isDebug())
                        try {
                            DLog.d("[YiFans_Storage] http oldexistarcverbysid response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception e) {
                        }

                    try {
                        Storage.ExistArcVerBySidResp arcVerBySidResp = Storage.ExistArcVerBySidResp.parseFrom(response.responseContent);
                        long time = arcVerBySidResp.getArchiveTime();
                        if (callBack != null)
                            callBack.onQueryVerFinished(time);
                    } catch (Exception e) {
                        DLog.e(e);
                        if (callBack != null)
                            callBack.onQueryVerFailed(8804, e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }


    /**
     * Deletes one archive of a user through the signed DELETE_V endpoint. With no network it
     * reports 4000 even when userId is empty, and an empty userId reports 8820. The reply body is
     * only logged; onDestroySuccess is called only when responseCode is 200.
     */
    public static void destroyArchive(String userId, int archiveId, final DestroyStorageCallBack callBack) {
        if (!NetworkUtils.isConnected(appContext)) {
            if (callBack != null)
                callBack.onDestroyFailed(4000, "Network is unable!");
            return;
        }

        // Read before validation because it serves as the bundle id field and as the simple_xor
        // key below.
        final String bid = YFAuthAgent.getBid();

        final String currentUser = userId;
        if (TextUtils.isEmpty(currentUser)) {
            if (DLog.isDebug())
                DLog.e("[YiFans_Storage] destory currentUser is null");
            if (callBack != null)
                callBack.onDestroyFailed(8820, "Failed, currentUser is null!");

            return;
        }

        // Unlike destroyOldArchive, this request names a single archive id and sends bid, not the
        // package name, as bundle id.
        Storage.DeleteArchiveReq deleteRequest =
                Storage.DeleteArchiveReq.newBuilder()
                        .setUserId(currentUser)
                        .setArchiveId(archiveId)
                        .setBundleId(bid)
                        .build();

        final byte[] requestContet = deleteRequest.toByteArray();
        if (DLog.isDebug())
            try {
                DLog.d("[YiFans_Storage] destory requestContet=> " + new String(requestContet, "utf-8"));
            } catch (Exception e) {
            }

        String url = UrlBuilder.getUrlAction(UrlBuilder.ApiAction.DELETE_V);


        // Signing steps shared by every signed request: a fresh nid from SignTools.getUUID, an
        // optional GZIP.compress of the protobuf bytes, SignTools.simple_xor of the result with
        // bid, then getMD5Byte over that output and nid. The sign is computed over simple_xor, the
        // exact array that is posted, so reordering these steps would sign different bytes from
        // the ones sent.
        try {
            String nid = SignTools.getUUID();

            byte[] sendData = requestContet;
            // hasGzip looks at the uncompressed protobuf bytes. Its result decides compression
            // here and, through signHeaders, the content-encoding header, so the header and the
            // body come from one boolean.
            boolean hasGzip = GZIP.hasGzip(requestContet);
            if (hasGzip) {
                sendData = GZIP.compress(sendData);
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] hasGzip ");
            } else {
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] not hasGzip ");
            }

            byte[] simple_xor = SignTools.simple_xor(sendData, bid);
            // The sign depends on both the body after simple_xor and this request's nid, and both
            // values travel in the headers built next.
            String sign = SignTools.getMD5Byte(simple_xor, nid);

            if (DLog.isDebug())
                DLog.d("bid:" + bid + " nid:" + nid + " xor:" + simple_xor + " sign:" + sign + " 是否压缩:" + hasGzip);

            Map<String, String> header = signHeaders(bid, nid, sign, hasGzip);
            HttpUtils.post(url, UrlBuilder.getProtocolVersion(), null, false, header, simple_xor, new XCallback() {
                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    if (DLog.isDebug())
                        DLog.d("[YiFans_Storage] destory onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);

                    if (callBack != null)
                        callBack.onDestroyFailed(errorCode, "errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                }

                @Override
                public void onResponse(Response response) {

                    if (DLog.isDebug())
                        try {
                            DLog.d("[YiFans_Storage] destory response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception e) {
                        }


                    // Success needs HTTP 200; the body is not parsed for this call.
                    if (response.responseCode == 200) {
                        if (DLog.isDebug())
                            DLog.d("[YiFans_Storage] destory responseCode==200 destroy success ");

                        if (callBack != null)
                            callBack.onDestroySuccess();
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }


    /**
     * Reads the server's archive time for a user and archive id through the signed GETVER
     * endpoint. No network reports 4000 and an empty userId reports 8820. A positive time is
     * stored in ArchiveCache for that user before onQueryVerFinished receives it.
     */
    public static void queryArchiveVersion(final String userId, final int archiveId, QueryVerCallBack callBack) {
        if (DLog.isDebug())
            DLog.e("开始查询存档版本");
        if (!NetworkUtils.isConnected(appContext)) {
            if (callBack != null)
                callBack.onQueryVerFailed(4000, "Network is unable!");
            return;
        }

        final String currentUser = userId;

        if (TextUtils.isEmpty(currentUser)) {
            if (DLog.isDebug())
                DLog.e("[YiFans_Storage] http query currentUser is null");
            if (callBack != null)
                callBack.onQueryVerFailed(8820, "Failed, currentUser is null!");

            return;
        }

        // Read after validation and captured as final, so that onResponse runs the reply through
        // simple_xor with the same bid.
        final String bid = YFAuthAgent.getBid();
        if (DLog.isDebug())
            DLog.e("[YiFans_Storage] http query userid:" + currentUser + " archiveId:" + archiveId + " bid:" + bid);

        Storage.ArchiveVerReq ver =
                Storage.ArchiveVerReq.newBuilder()
                        .setUserId(currentUser)
                        .setArchiveId(archiveId)
                        .setBundleId(bid)
                        .build();
        final byte[] requestContet = ver.toByteArray();
        if (DLog.isDebug())
            try {
                DLog.d(requestContet.length + "[YiFans_Storage] http query requestContet=> " + new String(requestContet, "utf-8"));
            } catch (Exception e) {
            }

        // Signed endpoints come from getUrlAction, unsigned ones from getAuthUrl or getStorageUrl.
        String url = UrlBuilder.getUrlAction(UrlBuilder.ApiAction.GETVER);

        if (DLog.isDebug())
            DLog.d("[YiFans_Storage] http auth url=> " + url);

        try {
            String nid = SignTools.getUUID();

            byte[] sendData = requestContet;
            boolean hasGzip = GZIP.hasGzip(requestContet);
            if (hasGzip) {
                sendData = GZIP.compress(sendData);
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] hasGzip ");
            } else {
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] not hasGzip ");
            }

            byte[] simple_xor = SignTools.simple_xor(sendData, bid);
            String sign = SignTools.getMD5Byte(simple_xor, nid);

            if (DLog.isDebug())
                DLog.d("bid:" + bid + " nid:" + nid + " xor:" + simple_xor + " sign:" + sign + " 是否压缩:" + hasGzip);

            Map<String, String> header = signHeaders(bid, nid, sign, hasGzip);
            HttpUtils.post(url, UrlBuilder.getProtocolVersion(), null, false, header, simple_xor, new XCallback() {
                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    if (DLog.isDebug())
                        DLog.d("[YiFans_Storage] http query onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);

                    if (callBack != null)
                        callBack.onQueryVerFailed(errorCode, "errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                }

                @Override
                public void onResponse(Response response) {

                    if (DLog.isDebug())
                        try {
                            DLog.d("[YiFans_Storage] http query response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception e) {
                        }
                    try {
                        // The reply passes through simple_xor with the same bid before parseFrom,
                        // as in every signed request that parses its reply.
                        byte[] rawxor = SignTools.simple_xor(response.responseContent, bid);
                        if (DLog.isDebug()) {
                            DLog.d("response.bid：" + bid);
                            DLog.d("response.responseContent：" + rawxor);
                        }

                        Storage.ArchiveVerResp archiveVerResp = Storage.ArchiveVerResp.parseFrom(rawxor);
                        long remoteStorageTime = archiveVerResp.getArchiveTime();
                        DLog.d("response.responseContent remoteStorageTime：" + remoteStorageTime + " userid:" + currentUser);
                        // Only a positive time is cached. A reply time of 0 still reaches the
                        // callback but leaves the cached time for currentUser unchanged.
                        if (remoteStorageTime > 0) {
                            ArchiveCache.saveStorageTime(currentUser, remoteStorageTime);
                        }

                        if (callBack != null) {
                            if (DLog.isDebug())
                                DLog.e("查询存档版本成功:" + remoteStorageTime);
                            callBack.onQueryVerFinished(remoteStorageTime);
                        }
                    } catch (Exception e) {
                        DLog.e(e);
                        if (callBack != null)
                            callBack.onQueryVerFailed(8804, e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }


    /**
     * Updates the in-memory flag and stores it through ArchiveCache, so the next init loads the
     * same value.
     */
    public static void setEnabled(boolean enabled) {
        CloudArchive.enabled = enabled;
        ArchiveCache.setCloudArchiveOpen(enabled);
    }

    /**
     * Reports the in-memory flag only, as last set by init or setEnabled.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Uploads the changed keys of gameStorage to the signed UPDATE endpoint and tracks each key's
     * sync state through updateArchiveState: "2" while the request is out, "1" after a transport
     * failure, "0" after a parsed reply. The guards run in this order: no network reports 4000; a
     * null or empty storage reports success with nothing sent; an unresolved user reports 8820; a
     * disabled cloud archive reports 8801; no changed keys reports success.
     */
    public static void saveArchive(String userId, int archiveId, final GameStorage gameStorage, final SaveCallBack callBack, final boolean isSyn) {
        if (!NetworkUtils.isConnected(appContext)) {
            if (callBack != null)
                callBack.onSavedFailed(4000, "Network is unable!");
            return;
        }

        // Having nothing to upload counts as success, but only after the network check has passed,
        // so an empty storage checked offline still reports 4000.
        if (gameStorage == null || gameStorage.isEmpty()) {
            if (DLog.isDebug())
                DLog.e("[YiFans_Storage] http save, Game Archive has no data!");
            if (callBack != null)
                callBack.onSavedSuccess();
            return;
        }
        // Only null is replaced with the logged-in user. An empty string is kept and then fails
        // the check below with 8820. Likewise only -1 selects getArchive_id(); any other id, 0
        // included, is sent as given.
        String finalUserid = userId == null ? YFAuthAgent.getStateUserid() : userId;
        int finalArchiveId = archiveId == -1 ? YFAuthAgent.getArchive_id() : archiveId;

        if (TextUtils.isEmpty(finalUserid)) {
            if (callBack != null)
                callBack.onSavedFailed(8820, "Failed, user has't login!");
            return;
        }

        if (CloudArchive.isEnabled()) {
            // Only the keys returned by getChangedArchives are uploaded; the rest of the storage
            // stays local.
            final HashMap<String, String> changedData = gameStorage.getChangedArchives();
            if (changedData != null && !changedData.isEmpty()) {
                // Sized to the number of changed keys plus one; only keys other than "m" are put
                // into it.
                HashMap<String, ByteString> byteArchives = new HashMap<String, ByteString>(changedData.size() + 1);
                int requestBodyTolatLength = 0;
                // The limits are 2 * 1024 * 1024 = 2,097,152 bytes for one value and 5 * 1024 *
                // 1024 = 5,242,880 bytes in total, both measured on the uncompressed bytes.
                final int max_size_key = 2 * 1024 * 1024;
                final int max_size_archive = 5 * 1024 * 1024;
                for (Map.Entry<String, String> item : changedData.entrySet()) {
                    try {
                        // The limits count encoded bytes, not characters. On Android getBytes()
                        // encodes as UTF-8, so a value of 1,000,000 three-byte characters is
                        // 3,000,000 bytes and fails the 2 MB check, while 1,000,000 ASCII
                        // characters pass it.
                        byte[] bys = item.getValue().getBytes();
                        // A single oversized value stops the whole save with 8802 before any
                        // request is built.
                        if (bys.length > max_size_key) {
                            if (DLog.isDebug())
                                DLog.d("[YiFans_Storage] archives key max_size is 2m");
                            if (callBack != null)
                                callBack.onSavedFailed(8802, "archives key max_size is 2m");
                            return;
                        }
                        // The total includes the "m" value even though it is not sent. Three
                        // values of 2,000,000 bytes each pass the per-value check but add up to
                        // 6,000,000, which is above 5,242,880, so the save fails below with 8803.
                        requestBodyTolatLength += bys.length;
                        // The "m" entry never goes into the request. Every other value goes
                        // through GZIP.compress on its own and is copied into a ByteString.
                        if (!item.getKey().equals("m")) {
                            bys = GZIP.compress(bys);
                            byteArchives.put(item.getKey(), ByteString.copyFrom(bys));
                        } else {
                            if (DLog.isDebug())
                                DLog.d("[YiFans_Storage] 当存档的 m key不参与存档更新");
                        }
                        // Every changed key, "m" included, is marked "2" before anything is sent.
                        // An exception inside this block is logged, and the loop carries on with
                        // the next entry.
                        gameStorage.updateArchiveState(item.getKey(), "2");
                    } catch (Exception e) {
                        DLog.e(e);
                    }
                }

                // Storage time read before the upload; onFailure passes this earlier value back to
                // updateStorageTime.
                long time = gameStorage.getTime();
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] requestBody size:" + (requestBodyTolatLength / 1024) + "k " + requestBodyTolatLength + "byte");

                // The total is checked only after every value has been measured and compressed,
                // and an oversized total stops the save with 8803.
                if (requestBodyTolatLength > max_size_archive) {
                    if (DLog.isDebug())
                        DLog.d("[YiFans_Storage] archives max_size is 5m");
                    if (callBack != null)
                        callBack.onSavedFailed(8803, "archives max_size is 5m");
                    return;
                }
                // Final because onResponse runs the reply through simple_xor with it.
                final String bid = YFAuthAgent.getBid();
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] http auth userid： " + finalUserid + " archiveId:" + finalArchiveId + " bid:" + bid + " byteArchives:" + byteArchives);
                // The request carries the resolved user and archive ids, bid as bundle id, and
                // only the compressed values of the changed keys.
                Storage.UpdateArchiveReq request =
                        Storage.UpdateArchiveReq.newBuilder()
                                .setUserId(finalUserid)
                                .setBundleId(bid)
                                .putAllArchive(byteArchives)
                                .setArchiveId(finalArchiveId)
                                .build();

                final byte[] requestContet = request.toByteArray();
                if (DLog.isDebug())
                    try {
                        DLog.d("[YiFans_Storage] http save requestContet=> " + new String(requestContet, "utf-8"));
                    } catch (Exception e) {
                    }

                String url = UrlBuilder.getUrlAction(UrlBuilder.ApiAction.UPDATE);
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] http auth url=> " + url);

                // Same compress, simple_xor and sign steps as queryArchiveVersion, applied to the
                // whole update request. The values inside are already compressed one by one;
                // hasGzip decides whether the full body is compressed as well.
                try {
                    String nid = SignTools.getUUID();

                    byte[] sendData = requestContet;
                    boolean hasGzip = GZIP.hasGzip(requestContet);
                    if (hasGzip) {
                        sendData = GZIP.compress(sendData);
                        if (DLog.isDebug())
                            DLog.d("[YiFans_Storage] hasGzip ");
                    } else {
                        if (DLog.isDebug())
                            DLog.d("[YiFans_Storage] not hasGzip ");
                    }

                    byte[] simple_xor = SignTools.simple_xor(sendData, bid);
                    String sign = SignTools.getMD5Byte(simple_xor, nid);
                    Map<String, String> header = signHeaders(bid, nid, sign, hasGzip);

                    if (DLog.isDebug()) {
                        DLog.d("finalUserid:" + finalUserid);
                        DLog.d("bid:" + bid + " nid:" + nid + " xor:" + simple_xor + " sign:" + sign + " 是否压缩:" + hasGzip);
                    }

                    // Final copies so that the anonymous callback can read the user id and the
                    // earlier time.
                    final String finalUserId = finalUserid;
                    final long finalTime = time;
                    HttpUtils.post(url, UrlBuilder.getProtocolVersion(), null, false, header, simple_xor, new XCallback() {
                        @Override
                        public void onFailure(Response response, int errorCode, String errorMsg) {
                            if (DLog.isDebug())
                                DLog.d("[YiFans_Storage] http save onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);

                            // On a transport failure every changed key, "m" included, goes to
                            // state "1", and the earlier time is written back. Exceptions are
                            // ignored key by key, so one bad key does not stop the others.
                            for (Map.Entry<String, String> item : changedData.entrySet()) {
                                try {
                                    gameStorage.updateArchiveState(item.getKey(), "1");
                                } catch (Exception e) {
                                }
                            }
                            if (DLog.isDebug())
                                DLog.d("updateStorageTime更新存档失败，修改本地m存档时间为:" + finalTime);
                            gameStorage.updateStorageTime(finalTime);

                            if (callBack != null)
                                callBack.onSavedFailed(errorCode, "errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                        }

                        @Override
                        public void onResponse(Response response) {
                            if (DLog.isDebug())
                                try {
                                    DLog.d("[YiFans_Storage] http save response=> " + new String(response.responseContent, "utf-8"));
                                } catch (Exception e) {
                                }

                            try {
                                // The save reply passes through simple_xor with bid before
                                // parsing, like the other signed replies.
                                byte[] responseContet = SignTools.simple_xor(response.responseContent, bid);
                                Storage.UpdateArchiveResp updateResponse = Storage.UpdateArchiveResp.parseFrom(responseContet);
                                long remoteStorageTime = updateResponse.getArchiveTime();
                                DLog.d("[YiFans_Storage] http save archive_time=> " + remoteStorageTime);

                                // Cache bookkeeping happens before the callback: the user is
                                // marked as saved, and the server's archive time becomes both the
                                // cached time and the storage's own time.
                                ArchiveCache.markStorageSaved(finalUserId);
                                ArchiveCache.saveStorageTime(finalUserId, remoteStorageTime);
                                DLog.d("[YiFans_Storage] updateStorageTime archive_time=> " + remoteStorageTime);

                                gameStorage.updateStorageTime(remoteStorageTime);
                                // Only keys whose value under key + "_state" still reads "2" go
                                // back to "0"; a key reading anything else is left unchanged.
                                for (Map.Entry<String, String> item : changedData.entrySet()) {
                                    try {
                                        String stateTag = "_state";
                                        String state = gameStorage.getStringValue(item.getKey() + stateTag);
                                        if ("2".equals(state)) {
                                            gameStorage.updateArchiveState(item.getKey(), "0");
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                if (callBack != null)
                                    callBack.onSavedSuccess();
                            } catch (Exception e) {
                                // A reply that fails simple_xor or parsing is reported as 8804
                                // with the exception's message.
                                DLog.e(e);
                                if (callBack != null)
                                    callBack.onSavedFailed(8804, e.getLocalizedMessage());
                            }

                        }
                    });

                    // Runs as soon as HttpUtils.post returns, not inside its callbacks, so the
                    // last sync time is recorded whatever the upload's outcome.
                    if (isSyn) {
                        gameStorage.updateLastSynTime();
                    }
                } catch (Exception e) {
                    // Exceptions from building, compressing, signing or posting are only logged
                    // here, and the callback is not called for them.
                    DLog.e(e);
                }
            } else {
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] http save success, no changed archives");
                if (callBack != null)
                    callBack.onSavedSuccess();
            }
        } else {
            if (DLog.isDebug())
                DLog.e("[YiFans_Storage] http save Failed, CloudArchive is closed");
            if (callBack != null)
                callBack.onSavedFailed(8801, "Failed, CloudArchive is closed");
        }
    }

    /***
     * 查询新系统存档
     */
    public static void queryArchive(final String userId, int archiveId, final String[] keyList, final QueryCallBack callBack) {
        // Fetches the archive for userId and archiveId from the signed FETCH_V endpoint. The reply
        // goes through simple_xor with bid, each value is decompressed into a string, and the
        // result becomes a new GameStorage whose storage time is set to the server's archive time
        // before onQueryFinished receives it. No network reports 4000 and an empty userId reports
        // 8820.
        if (DLog.isDebug())
            DLog.d("开始查询新系统存档 userid:" + userId + "archiveId:" + archiveId);
        if (!NetworkUtils.isConnected(appContext)) {
            if (callBack != null)
                callBack.onQueryFailed(4000, "Network is unable!");
            return;
        }

        final String currentUser = userId;
        if (TextUtils.isEmpty(currentUser)) {
            if (DLog.isDebug())
                DLog.e("[YiFans_Storage] http query currentUser is null");
            if (callBack != null)
                callBack.onQueryFailed(8820, "Failed, currentUser is null!");

            return;
        }
        Storage.FetchArchiveReq.Builder builder = Storage.FetchArchiveReq.newBuilder()
                .setUserId(currentUser)
                .setArchiveId(archiveId)
                .setBundleId(YFAuthAgent.getBid());

        // A null keyList adds no archive keys; otherwise each entry is added in array order.
        if (keyList != null) {
            for (String item : keyList) {
                builder.addArchiveKey(item);
            }
        }

        Storage.FetchArchiveReq fetchRequest = builder.build();


        final byte[] requestContet = fetchRequest.toByteArray();
        if (DLog.isDebug())
            try {
                DLog.d(requestContet.length + "[YiFans_Storage] http query requestContet=> " + new String(requestContet, "utf-8"));
            } catch (Exception e) {
            }

        String url = UrlBuilder.getUrlAction(UrlBuilder.ApiAction.FETCH_V);

        if (DLog.isDebug())
            DLog.d("[YiFans_Storage] http auth url=> " + url);

        try {
            // A local that onResponse captures to run the reply through simple_xor.
            String bid = YFAuthAgent.getBid();
            String nid = SignTools.getUUID();

            byte[] sendData = requestContet;
            boolean hasGzip = GZIP.hasGzip(requestContet);
            if (hasGzip) {
                sendData = GZIP.compress(sendData);
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] hasGzip ");
            } else {
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] not hasGzip ");
            }

            byte[] simple_xor = SignTools.simple_xor(sendData, bid);
            String sign = SignTools.getMD5Byte(simple_xor, nid);

            if (DLog.isDebug())
                DLog.d("bid:" + bid + " nid:" + nid + " xor:" + simple_xor + " sign:" + sign + " 是否压缩:" + hasGzip);

            Map<String, String> header = signHeaders(bid, nid, sign, hasGzip);
            HttpUtils.post(url, UrlBuilder.getProtocolVersion(), null, false, header, simple_xor, new XCallback() {
                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    if (DLog.isDebug())
                        DLog.d("[YiFans_Storage] http query onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);

                    if (callBack != null)
                        callBack.onQueryFailed(errorCode, "errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                }

                @Override
                public void onResponse(Response response) {

                    if (DLog.isDebug())
                        try {
                            DLog.d("[YiFans_Storage] http query response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception e) {
                        }
                    if (DLog.isDebug())
                        DLog.d("response.responseContent：" + response.responseContent);
                    try {
                        byte[] rawxor = SignTools.simple_xor(response.responseContent, bid);
                        Storage.FetchArchiveResp fetchArchiveResponse = Storage.FetchArchiveResp.parseFrom(rawxor);
                        final Map<String, String> storeyMap = new HashMap<>();
                        Map<String, ByteString> srcStoreyMap = fetchArchiveResponse.getArchiveMap();
                        // As in queryArchiveBySid, empty keys or values are dropped and values
                        // that fail to decompress are skipped, while a null map is reported as
                        // 8807.
                        if (srcStoreyMap != null) {
                            for (Map.Entry<String, ByteString> item : srcStoreyMap.entrySet()) {
                                String key = item.getKey();
                                ByteString value = item.getValue();

                                if (!TextUtils.isEmpty(key) && value != null && !value.isEmpty()) {
                                    try {
                                        byte[] data = value.toByteArray();
                                        String json = GZIP.unCompress(data);
                                        storeyMap.put(key, json);
                                    } catch (Exception e) {
                                        DLog.e(e);
                                    }
                                }
                            }

                            GameStorage mStorage = new GameStorage(storeyMap);

                            // Here the time comes from the reply's own field, not from the decoded
                            // storage as in queryOldArchive.
                            long remoteStorageTime = fetchArchiveResponse.getArchiveTime();

                            if (DLog.isDebug())
                                DLog.d("updateStorageTime 对查询到的云存档更新m 时间为存档版本:" + remoteStorageTime);
                            // The fetched storage takes the server's version as its time; a reply
                            // time of 1700 gives mStorage a storage time of 1700 before the
                            // callback sees it.
                            mStorage.updateStorageTime(remoteStorageTime);//对查询到的服务器存档更新存档时间
                            // Cached under userId only when positive; a time of zero still reaches
                            // the callback inside mStorage.
                            if (remoteStorageTime > 0) {
                                if (DLog.isDebug())
                                    DLog.d("线上存档时间大于0，保存云存档时间");
                                ArchiveCache.saveStorageTime(userId, remoteStorageTime);
                            }

                            if (callBack != null) {
                                if (DLog.isDebug()) {
                                    DLog.d("查询新系统存档成功 userid：" + currentUser);
                                    DLog.d("查询新系统存档成功 remoteStorageTime：" + remoteStorageTime);
                                    DLog.d("查询新系统存档成功 remoteGStorage：" + CloudArchive.dumpArchives(mStorage));
                                }
                                callBack.onQueryFinished(mStorage);
                            }
                        } else {
                            if (callBack != null)
                                callBack.onQueryFailed(8807, "Failed, response has no archives! ");
                        }

                    } catch (Exception e) {
                        DLog.e(e);
                        if (callBack != null)
                            callBack.onQueryFailed(8804, e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 旧版本存档删除接口
     * userId null 默认为 YFAuthAgent.getOldUserid()
     */
    public static void destroyOldArchive(String userId, final DestroyCallBack callBack) {
        // No network is reported through DestroyCallBack, which takes a message only, with no
        // error code.
        if (!NetworkUtils.isConnected(appContext)) {
            if (callBack != null)
                callBack.onDestroyFailed("Network is unable!");
            return;
        }

        String finalUserid = userId == null ? YFAuthAgent.getOldUserid() : userId;

        final String currentUser = finalUserid;
        // An empty string is not replaced and fails here with the other empty ids.
        if (TextUtils.isEmpty(currentUser)) {
            if (DLog.isDebug())
                DLog.e("[YiFans_Storage] destory currentUser is null");
            if (callBack != null)
                callBack.onDestroyFailed("Failed, currentUser is null!");

            return;
        }

        String platform = UrlBuilder.getApiVersion();
        String pkg = YFAuthAgent.getPackage_name();
        // Unlike destroyArchive, no archive id is sent, and the bundle id is the package name
        // rather than bid.
        Storage.StorageDeleteRequest deleteRequest =
                Storage.StorageDeleteRequest.newBuilder()
                        .setUserId(currentUser)
                        .setPlatform(platform)
                        .setBundleId(pkg)
                        .build();

        final byte[] requestContet = deleteRequest.toByteArray();
        if (DLog.isDebug())
            try {
                DLog.d("[YiFans_Storage] destory requestContet=> " + new String(requestContet, "utf-8"));
            } catch (Exception e) {
            }

        String url = UrlBuilder.getStorageUrl(UrlBuilder.ApiAction.DELETE);
        DLog.d("[YiFans_Storage] destory old url=> " + url);
        try {
            // Any reply that reaches onResponse counts as success; neither its code nor its body
            // is checked.
            HttpUtils.post(url, UrlBuilder.getProtocolVersion(), null, true, appKeyHeaders(appKey), requestContet, new XCallback() {
                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    if (DLog.isDebug())
                        DLog.d("[YiFans_Storage] destory onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);

                    if (callBack != null)
                        callBack.onDestroyFailed("errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                }

                @Override
                public void onResponse(Response response) {

                    if (DLog.isDebug())
                        try {
                            DLog.d("[YiFans_Storage] destory response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception e) {
                        }

                    if (callBack != null)
                        callBack.onDestroySuccess();
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }

    }

    /**
     * 通过用户id查询1.x版本社交id
     */
    public static void getSaccountByUid(String userId, final GetSaccountByUidCallBack callBack) {
        // Looks up the social type and account linked to a user id through the unsigned
        // GETSIDBYUID endpoint and passes both to onSucess.
        if (DLog.isDebug()) {
            DLog.e("通过用户id查询1.x旧版本社交id");
        }

        if (!NetworkUtils.isConnected(appContext)) {
            if (callBack != null)
                callBack.onFailed(4000, "Network is unable!");
            return;
        }

        final String currentUser = userId;

        // A null or empty userId reports 8820; unlike saveArchive, no fallback user is taken from
        // YFAuthAgent.
        if (TextUtils.isEmpty(currentUser)) {
            if (DLog.isDebug())
                DLog.e("[YiFans_Storage] http oldgetsidbyuid userid is null");
            if (callBack != null)
                callBack.onFailed(8820, "Failed, userid is null!");

            return;
        }
        String platform = UrlBuilder.getApiVersion();

        String pkg = YFAuthAgent.getPackage_name();
        Storage.GetSidByUidReq request = Storage.GetSidByUidReq.newBuilder()
                .setUserId(currentUser)
                .setPlatform(platform)
                .setBundleId(pkg)
                .build();

        final byte[] requestContet = request.toByteArray();
        if (DLog.isDebug())
            try {
                DLog.d(requestContet.length + "[YiFans_Storage] http oldgetsidbyuid requestContet=> " + new String(requestContet, "utf-8"));
            } catch (Exception e) {
            }
        String url = UrlBuilder.getAuthUrl(UrlBuilder.ApiAction.GETSIDBYUID);
        DLog.d("[YiFans_Storage] oldgetsidbyuid url " + url);
        try {
            HttpUtils.post(url, UrlBuilder.getProtocolVersion(), null, true, appKeyHeaders(appKey), requestContet, new XCallback() {

                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    if (DLog.isDebug())
                        DLog.d("[YiFans_Storage] http oldgetsidbyuid onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);

                    if (callBack != null)
                        callBack.onFailed(errorCode, "errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                }

                @Override
                public void onResponse(Response response) {

                    if (DLog.isDebug())
                        try {
                            DLog.d("[YiFans_Storage] http oldgetsidbyuid response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception e) {
                        }
                    try {
                        // Parsed directly, with no simple_xor step, like the other unsigned
                        // replies.
                        Storage.GetSidByUidResp sidByUidResp = Storage.GetSidByUidResp.parseFrom(response.responseContent);
                        String socialType = sidByUidResp.getSocialType();
                        String socialAccount = sidByUidResp.getSocialAccount();
                        if (callBack != null)
                            callBack.onSucess(socialType, socialAccount);
                    } catch (Exception e) {
                        DLog.e(e);
                        if (callBack != null)
                            callBack.onFailed(8804, e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }

    }

    /**
     * 通过社交id查询2.x版本存档是否存在
     */
    public static void queryArchiveVersionBySid(String saccount, final QueryVerCallBack callBack) {
        // Signed counterpart of queryArchiveVersionBySidOld. The account is sent only as
        // SignTools.getMD5(saccount), bid is the bundle id, and the reply passes through
        // simple_xor before its archive time goes to onQueryVerFinished without being cached.
        if (DLog.isDebug()) {
            DLog.e("通过社交id直接 查询2.0版本存档是否存在");
        }

        if (!NetworkUtils.isConnected(appContext)) {
            if (callBack != null)
                callBack.onQueryVerFailed(4000, "Network is unable!");
            return;
        }
        if (TextUtils.isEmpty(saccount)) {
            if (DLog.isDebug())
                DLog.e("[YiFans_Storage] http newexistarcbysid saccount is null");
            if (callBack != null)
                callBack.onQueryVerFailed(-104, "Failed, saccount is null!");

            return;
        }
        String bid = YFAuthAgent.getBid();

        // Only this hashed form of the account goes into the request, and no social type is sent.
        String md5 = SignTools.getMD5(saccount);

        Storage.ExistArcBySidReq existVerReq =
                Storage.ExistArcBySidReq.newBuilder()
                        .setSocialId(md5)
                        .setBundleId(bid)
                        .build();
        final byte[] requestContet = existVerReq.toByteArray();
        if (DLog.isDebug())
            try {
                DLog.d(requestContet.length + "[YiFans_Storage] http newexistarcbysid requestContet=> " + new String(requestContet, "utf-8"));
            } catch (Exception e) {
            }

        String url = UrlBuilder.getUrlAction(UrlBuilder.ApiAction.ARCBYSID);

        DLog.d("[YiFans_Storage] newexistarcbysid url " + url);


        // Same compress, simple_xor and sign steps as queryArchiveVersion.
        try {
            String nid = SignTools.getUUID();

            byte[] sendData = requestContet;
            boolean hasGzip = GZIP.hasGzip(requestContet);
            if (hasGzip) {
                sendData = GZIP.compress(sendData);
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] hasGzip ");
            } else {
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] not hasGzip ");
            }

            byte[] simple_xor = SignTools.simple_xor(sendData, bid);
            String sign = SignTools.getMD5Byte(simple_xor, nid);

            if (DLog.isDebug())
                DLog.d("bid:" + bid + " nid:" + nid + " xor:" + simple_xor + " sign:" + sign + " 是否压缩:" + hasGzip);

            Map<String, String> header = signHeaders(bid, nid, sign, hasGzip);
            HttpUtils.post(url, UrlBuilder.getProtocolVersion(), null, false, header, simple_xor, new XCallback() {
                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    if (DLog.isDebug())
                        DLog.d("[YiFans_Storage] http newexistarcbysid onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);

                    if (callBack != null)
                        callBack.onQueryVerFailed(errorCode, "errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                }

                @Override
                public void onResponse(Response response) {
                    if (DLog.isDebug())
                        try {
                            DLog.d("[YiFans_Storage] http newexistarcbysid response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception e) {
                        }

                    try {
                        byte[] rawxor = SignTools.simple_xor(response.responseContent, bid);
                        Storage.ExistArcBySidResp arcVerBySidResp = Storage.ExistArcBySidResp.parseFrom(rawxor);
                        long time = arcVerBySidResp.getArchiveTime();
                        if (callBack != null)
                            callBack.onQueryVerFinished(time);
                    } catch (Exception e) {
                        DLog.e(e);
                        if (callBack != null)
                            callBack.onQueryVerFailed(8804, e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Same upload and key state tracking as saveArchive, except that userId must be given and the
     * archive id always comes from getArchive_id(). The guard order is unchanged: no network
     * reports 4000, an empty storage reports success, an empty userId reports 8820, a disabled
     * cloud archive reports 8801, and no changed keys reports success.
     */
    public static void saveArchiveBySid(String userId, final GameStorage gameStorage, final SaveCallBack callBack, final boolean isSyn) {
        if (!NetworkUtils.isConnected(appContext)) {
            if (callBack != null)
                callBack.onSavedFailed(4000, "Network is unable!");
            return;
        }

        if (gameStorage == null || gameStorage.isEmpty()) {
            if (DLog.isDebug())
                DLog.e("[YiFans_Storage] http save, Game Archive has no data!");
            if (callBack != null)
                callBack.onSavedSuccess();
            return;
        }

        // No fallback user here: both null and empty report 8820.
        if (TextUtils.isEmpty(userId)) {
            if (callBack != null)
                callBack.onSavedFailed(8820, "Failed, user has't login!");
            return;
        }

        if (CloudArchive.isEnabled()) {
            final HashMap<String, String> changedData = gameStorage.getChangedArchives();
            if (changedData != null && !changedData.isEmpty()) {
                HashMap<String, ByteString> byteArchives = new HashMap<String, ByteString>(changedData.size() + 1);
                int requestBodyTolatLength = 0;
                // Same limits as saveArchive: 2,097,152 bytes for one value and 5,242,880 in
                // total, counted before compression and including "m".
                final int max_size_key = 2 * 1024 * 1024;
                final int max_size_archive = 5 * 1024 * 1024;
                for (Map.Entry<String, String> item : changedData.entrySet()) {
                    try {
                        byte[] bys = item.getValue().getBytes();
                        if (bys.length > max_size_key) {
                            if (DLog.isDebug())
                                DLog.d("[YiFans_Storage] archives key max_size is 2m");
                            if (callBack != null)
                                callBack.onSavedFailed(8802, "archives key max_size is 2m");
                            return;
                        }
                        requestBodyTolatLength += bys.length;
                        if (!item.getKey().equals("m")) {
                            bys = GZIP.compress(bys);
                            byteArchives.put(item.getKey(), ByteString.copyFrom(bys));
                        } else {
                            if (DLog.isDebug())
                                DLog.d("[YiFans_Storage] 当存档的 m key不参与存档更新");
                        }
                        // As in saveArchive, each changed key goes to "2" before the request is
                        // sent.
                        gameStorage.updateArchiveState(item.getKey(), "2");
                    } catch (Exception e) {
                        DLog.e(e);
                    }
                }

                long time = gameStorage.getTime();
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] requestBody size:" + (requestBodyTolatLength / 1024) + "k " + requestBodyTolatLength + "byte");

                if (requestBodyTolatLength > max_size_archive) {
                    if (DLog.isDebug())
                        DLog.d("[YiFans_Storage] archives max_size is 5m");
                    if (callBack != null)
                        callBack.onSavedFailed(8803, "archives max_size is 5m");
                    return;
                }
                // There is no archiveId parameter, so this id cannot be overridden by the caller.
                int finalArchiveId = YFAuthAgent.getArchive_id();
                final String bid = YFAuthAgent.getBid();
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] http auth userid： " + userId + " archiveId:" + finalArchiveId + " bid:" + bid + " byteArchives:" + byteArchives);
                Storage.UpdateArchiveReq request =
                        Storage.UpdateArchiveReq.newBuilder()
                                .setUserId(userId)
                                .setBundleId(bid)
                                .putAllArchive(byteArchives)
                                .setArchiveId(finalArchiveId)
                                .build();

                final byte[] requestContet = request.toByteArray();
                if (DLog.isDebug())
                    try {
                        DLog.d("[YiFans_Storage] http save requestContet=> " + new String(requestContet, "utf-8"));
                    } catch (Exception e) {
                    }

                String url = UrlBuilder.getUrlAction(UrlBuilder.ApiAction.UPDATE);
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] http auth url=> " + url);

                try {
                    String nid = SignTools.getUUID();

                    byte[] sendData = requestContet;
                    boolean hasGzip = GZIP.hasGzip(requestContet);
                    if (hasGzip) {
                        sendData = GZIP.compress(sendData);
                        if (DLog.isDebug())
                            DLog.d("[YiFans_Storage] hasGzip ");
                    } else {
                        if (DLog.isDebug())
                            DLog.d("[YiFans_Storage] not hasGzip ");
                    }

                    byte[] simple_xor = SignTools.simple_xor(sendData, bid);
                    String sign = SignTools.getMD5Byte(simple_xor, nid);
                    Map<String, String> header = signHeaders(bid, nid, sign, hasGzip);

                    if (DLog.isDebug())
                        DLog.d("bid:" + bid + " nid:" + nid + " xor:" + simple_xor + " sign:" + sign + " 是否压缩:" + hasGzip);

                    final String finalUserId = userId;
                    final long finalTime = time;
                    // Failure and success handling mirror saveArchive: "1" and the earlier time on
                    // failure; on a parsed reply the cache is updated and keys still at "2" become
                    // "0".
                    HttpUtils.post(url, UrlBuilder.getProtocolVersion(), null, false, header, simple_xor, new XCallback() {
                        @Override
                        public void onFailure(Response response, int errorCode, String errorMsg) {
                            if (DLog.isDebug())
                                DLog.d("[YiFans_Storage] http save onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);

                            for (Map.Entry<String, String> item : changedData.entrySet()) {
                                try {
                                    gameStorage.updateArchiveState(item.getKey(), "1");
                                } catch (Exception e) {
                                }
                            }
                            if (DLog.isDebug())
                                DLog.d("updateStorageTime更新存档失败，修改本地m存档时间为:" + finalTime);
                            gameStorage.updateStorageTime(finalTime);

                            if (callBack != null)
                                callBack.onSavedFailed(errorCode, "errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                        }

                        @Override
                        public void onResponse(Response response) {
                            if (DLog.isDebug())
                                try {
                                    DLog.d("[YiFans_Storage] http save response=> " + new String(response.responseContent, "utf-8"));
                                } catch (Exception e) {
                                }

                            try {
                                byte[] responseContet = SignTools.simple_xor(response.responseContent, bid);
                                Storage.UpdateArchiveResp updateResponse = Storage.UpdateArchiveResp.parseFrom(responseContet);
                                long remoteStorageTime = updateResponse.getArchiveTime();
                                DLog.d("[YiFans_Storage] http save archive_time=> " + remoteStorageTime);

                                ArchiveCache.markStorageSaved(finalUserId);
                                ArchiveCache.saveStorageTime(finalUserId, remoteStorageTime);
                                DLog.d("[YiFans_Storage] updateStorageTime archive_time=> " + remoteStorageTime);

                                gameStorage.updateStorageTime(remoteStorageTime);
                                for (Map.Entry<String, String> item : changedData.entrySet()) {
                                    try {
                                        String stateTag = "_state";
                                        String state = gameStorage.getStringValue(item.getKey() + stateTag);
                                        if ("2".equals(state)) {
                                            gameStorage.updateArchiveState(item.getKey(), "0");
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                if (callBack != null)
                                    callBack.onSavedSuccess();
                            } catch (Exception e) {
                                DLog.e(e);
                                if (callBack != null)
                                    callBack.onSavedFailed(8804, e.getLocalizedMessage());
                            }

                        }
                    });

                    // Recorded as soon as the post call returns, as in saveArchive.
                    if (isSyn) {
                        gameStorage.updateLastSynTime();
                    }
                } catch (Exception e) {
                    DLog.e(e);
                }
            } else {
                if (DLog.isDebug())
                    DLog.d("[YiFans_Storage] http save success, no changed archives");
                if (callBack != null)
                    callBack.onSavedSuccess();
            }
        } else {
            if (DLog.isDebug())
                DLog.e("[YiFans_Storage] http save Failed, CloudArchive is closed");
            if (callBack != null)
                callBack.onSavedFailed(8801, "Failed, CloudArchive is closed");
        }
    }

    /**
     * 旧系统查询存档
     */
    public static void queryOldArchive(String userId, final String[] keyList, final QueryCallBack callBack) {
        // Fetches from the older, unsigned storage FETCH endpoint, optionally limited to keyList.
        // Values are decompressed into a GameStorage as in the other queries, and a positive
        // storage time is cached under userId before onQueryFinished.
        if (DLog.isDebug())
            DLog.e("开始查询旧系统存档请求开始");
        if (!NetworkUtils.isConnected(appContext)) {
            if (callBack != null)
                callBack.onQueryFailed(4000, "Network is unable!");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            if (DLog.isDebug())
                DLog.e("[YiFans_Storage] http queryOldCloudStony currentUser is null");
            if (callBack != null) {
                callBack.onQueryFailed(8820, "Failed, currentUser is null!");
            }
            return;
        }

        String platform = UrlBuilder.getApiVersion();
        String pkg = YFAuthAgent.getPackage_name();
        // The bundle id is the package name and platform is the API version, as in the other
        // unsigned requests.
        Storage.StorageFetchRequest.Builder builder =
                Storage.StorageFetchRequest.newBuilder()
                        .setUserId(userId)
                        .setPlatform(platform)
                        .setBundleId(pkg);
        // A null keyList adds none; otherwise each key is added through addArchiveKeys in array
        // order.
        if (keyList != null) {
            for (String item : keyList) {
                builder.addArchiveKeys(item);
            }
        }
        Storage.StorageFetchRequest fetchRequest = builder.build();

        final byte[] requestContet = fetchRequest.toByteArray();
        if (DLog.isDebug())
            try {
                DLog.d(requestContet.length + "[YiFans_Storage] http queryOldCloudStony requestContet=> " + new String(requestContet, "utf-8"));
            } catch (Exception e) {
            }

        // Same storage URL builder as destroyOldArchive, here with FETCH.
        String url = UrlBuilder.getStorageUrl(UrlBuilder.ApiAction.FETCH);

        try {
            HttpUtils.post(url, UrlBuilder.getProtocolVersion(), null, true, appKeyHeaders(appKey), requestContet, new XCallback() {
                @Override
                public void onFailure(Response response, int errorCode, String errorMsg) {
                    if (DLog.isDebug())
                        DLog.d("[YiFans_Storage] http queryOldCloudStony onFailure errorCode=> " + errorCode + "; errorMsg: " + errorMsg);

                    if (callBack != null)
                        callBack.onQueryFailed(errorCode, "errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                }

                @Override
                public void onResponse(Response response) {
                    if (DLog.isDebug())
                        try {
                            DLog.d("[YiFans_Storage] http queryOldCloudStony response=> " + new String(response.responseContent, "utf-8"));
                        } catch (Exception e) {
                        }

                    try {
                        Storage.StorageFetchResponse fetchResponse = Storage.StorageFetchResponse.parseFrom(response.responseContent);

                        final Map<String, String> storeyMap = new HashMap<>();
                        Map<String, ByteString> srcStoreyMap = fetchResponse.getArchiveMap();
                        if (srcStoreyMap != null) {
                            for (Map.Entry<String, ByteString> item : srcStoreyMap.entrySet()) {
                                String key = item.getKey();
                                ByteString value = item.getValue();

                                if (!TextUtils.isEmpty(key) && value != null && !value.isEmpty()) {
                                    try {
                                        byte[] data = value.toByteArray();
                                        String json = GZIP.unCompress(data);
                                        storeyMap.put(key, json);
                                    } catch (Exception e) {
                                        DLog.e(e);
                                    }
                                }
                            }

                            GameStorage mStorage = new GameStorage(storeyMap);
                            // Here the time comes from the decoded storage itself, not from a
                            // reply field as in queryArchive.
                            long remoteStorageTime = mStorage.getTime();
                            if (remoteStorageTime > 0) {
                                ArchiveCache.saveStorageTime(userId, remoteStorageTime);
                            }

                            if (callBack != null) {
                                if (DLog.isDebug())
                                    DLog.e("查询旧系统存档时间撮请求成功" + remoteStorageTime);
                                callBack.onQueryFinished(mStorage);
                            }
                        } else {
                            // A null archive map is reported as 8807; a map whose entries were all
                            // dropped still produces an empty GameStorage.
                            if (callBack != null)
                                callBack.onQueryFailed(8807, "Failed, response has no archives! ");
                        }

                    } catch (Exception e) {
                        DLog.e(e);
                        if (callBack != null)
                            callBack.onQueryFailed(8804, e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            DLog.e(e);
        }
    }
}
