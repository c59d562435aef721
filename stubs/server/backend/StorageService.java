/*
 * The save service of the stand-in for the company's game servers (see Backend).
 * The new (2.x, signed) system keeps archives by bundle, user and archive id, each a map of keys to
 * the gzip'd values as sent, with its archive time (milliseconds, later on every update):
 * - getver: the archive time, 0 when there is no archive.
 * - update: keeps the keys sent, over the ones kept; answers the new archive time.
 * - fetch: the keys asked (all when none is asked) with the archive time.
 * - delete: forgets the archive (404 when there is none).
 * - existarcbysid: the archive time of the user the social id (md5) is bound to (AuthService), or 0.
 * The old (1.x, X-AppKey) system answers from the seed: "old_users" (see AuthService) and
 * "old_archives" (per bundle id, per old user id, its keys and text values, "m" the archive time):
 * - archives/fetch: the keys asked (all when none is asked), gzip'd; archives/delete forgets the archive.
 * - users/getuidbysid, users/getsidbyuid: the old user of a social account, the social account of an old user.
 * - users/fetbysid, users/existarcverbysid: the archive of a social account's old user, its "m" (or 0).
 * Unknown old users, and deletes of no archive, are answered with 404.
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.zenratra.storage.r.Storage;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

public final class StorageService {

    private static final class Archive {
        long time;
        final Map<String, ByteString> values = new HashMap<>();
    }

    /** bundle/user id/archive id -> archive */
    private final Map<String, Archive> archives = new HashMap<>();
    private final Backend backend;
    private final AuthService auth;
    private long lastTime;

    StorageService(Backend backend, AuthService auth) {
        this.backend = backend;
        this.auth = auth;
        backend.signed("/v2/getver", (bid, body) -> {
            Storage.ArchiveVerReq req = Storage.ArchiveVerReq.parseFrom(body);
            Archive archive = archives.get(req.getBundleId() + "/" + req.getUserId() + "/" + req.getArchiveId());
            return Storage.ArchiveVerResp.newBuilder().setArchiveTime(archive == null ? 0 : archive.time).build().toByteArray();
        });
        backend.signed("/v2/update", (bid, body) -> update(Storage.UpdateArchiveReq.parseFrom(body)));
        backend.signed("/v2/fetch", (bid, body) -> fetch(Storage.FetchArchiveReq.parseFrom(body)));
        backend.signed("/v2/delete", (bid, body) -> {
            Storage.DeleteArchiveReq req = Storage.DeleteArchiveReq.parseFrom(body);
            if (archives.remove(req.getBundleId() + "/" + req.getUserId() + "/" + req.getArchiveId()) == null) {
                throw new Backend.Failure(404, "no archive " + req.getArchiveId() + " of user " + req.getUserId());
            }
            return new byte[0];
        });
        backend.signed("/v2/existarcbysid", (bid, body) -> {
            Storage.ExistArcBySidReq req = Storage.ExistArcBySidReq.parseFrom(body);
            Archive archive = archives.get(req.getBundleId() + "/" + auth.archiveOf(req.getBundleId(), req.getSocialId()));
            return Storage.ExistArcBySidResp.newBuilder().setArchiveTime(archive == null ? 0 : archive.time).build().toByteArray();
        });
        backend.appKey("/archives/fetch", (exchange, body) -> {
            Storage.StorageFetchRequest req = Storage.StorageFetchRequest.parseFrom(body);
            return Storage.StorageFetchResponse.newBuilder()
                    .putAllArchive(oldValues(req.getBundleId(), req.getUserId(), req.getArchiveKeysList())).build().toByteArray();
        });
        backend.appKey("/archives/delete", (exchange, body) -> {
            Storage.StorageDeleteRequest req = Storage.StorageDeleteRequest.parseFrom(body);
            if (oldArchive(req.getBundleId(), req.getUserId()) == null) {
                throw new Backend.Failure(404, "no old archive of user " + req.getUserId());
            }
            backend.seed.getJSONObject("old_archives").getJSONObject(req.getBundleId()).remove(req.getUserId());
            return new byte[0];
        });
        backend.appKey("/users/getuidbysid", (exchange, body) -> {
            Storage.GetUidBySidReq req = Storage.GetUidBySidReq.parseFrom(body);
            JSONObject old = oldUser(req.getBundleId(), req.getSocialType(), req.getSocialAccount());
            return Storage.GetUidBySidResp.newBuilder().setUserId(old.getString("user_id")).build().toByteArray();
        });
        backend.appKey("/users/getsidbyuid", (exchange, body) -> {
            Storage.GetSidByUidReq req = Storage.GetSidByUidReq.parseFrom(body);
            JSONObject old = auth.oldUser(req.getBundleId(), "user_id", req.getUserId());
            if (old == null) {
                throw new Backend.Failure(404, "no old user " + req.getUserId());
            }
            return Storage.GetSidByUidResp.newBuilder().setSocialType(old.getString("social_type"))
                    .setSocialAccount(old.getString("social_account")).build().toByteArray();
        });
        backend.appKey("/users/fetbysid", (exchange, body) -> {
            Storage.GetArcBySidReq req = Storage.GetArcBySidReq.parseFrom(body);
            JSONObject old = oldUser(req.getBundleId(), req.getSocialType(), req.getSocialAccount());
            return Storage.GetArcBySidResp.newBuilder()
                    .putAllArchive(oldValues(req.getBundleId(), old.getString("user_id"), new ArrayList<>())).build().toByteArray();
        });
        backend.appKey("/users/existarcverbysid", (exchange, body) -> {
            Storage.ExistArcVerBySidReq req = Storage.ExistArcVerBySidReq.parseFrom(body);
            JSONObject archive = oldArchive(req.getBundleId(), oldUser(req.getBundleId(), req.getSocialType(), req.getSocialAccount()).getString("user_id"));
            return Storage.ExistArcVerBySidResp.newBuilder().setArchiveTime(archive == null ? 0 : archive.getLongValue("m")).build().toByteArray();
        });
    }

    /** The keys kept in an archive of the new system, as the client sent them. */
    public Set<String> keys(String bundle, String userId, int archiveId) {
        Archive archive = archives.get(bundle + "/" + userId + "/" + archiveId);
        return archive == null ? new HashSet<>() : archive.values.keySet();
    }

    private byte[] update(Storage.UpdateArchiveReq req) {
        Archive archive = archives.computeIfAbsent(req.getBundleId() + "/" + req.getUserId() + "/" + req.getArchiveId(), k -> new Archive());
        archive.values.putAll(req.getArchiveMap());
        lastTime = archive.time = Math.max(System.currentTimeMillis(), lastTime + 1);
        return Storage.UpdateArchiveResp.newBuilder().setArchiveTime(archive.time).build().toByteArray();
    }

    private byte[] fetch(Storage.FetchArchiveReq req) {
        Archive archive = archives.get(req.getBundleId() + "/" + req.getUserId() + "/" + req.getArchiveId());
        Storage.FetchArchiveResp.Builder resp = Storage.FetchArchiveResp.newBuilder();
        if (archive != null) {
            for (Map.Entry<String, ByteString> value : archive.values.entrySet()) {
                if (req.getArchiveKeyCount() == 0 || req.getArchiveKeyList().contains(value.getKey())) {
                    resp.putArchive(value.getKey(), value.getValue());
                }
            }
            resp.setArchiveTime(archive.time);
        }
        return resp.build().toByteArray();
    }

    /** The seed's old user of a social account (of that type), else 404. */
    private JSONObject oldUser(String bundle, String socialType, String socialAccount) throws Backend.Failure {
        JSONObject old = auth.oldUser(bundle, "social_account", socialAccount);
        if (old == null || !socialType.equals(old.getString("social_type"))) {
            throw new Backend.Failure(404, "no old user of " + socialType + " " + socialAccount);
        }
        return old;
    }

    /** The old user's archive in the seed, or null. */
    private JSONObject oldArchive(String bundle, String userId) {
        JSONObject old = backend.seed.getJSONObject("old_archives");
        return old == null || old.getJSONObject(bundle) == null ? null : old.getJSONObject(bundle).getJSONObject(userId);
    }

    /** The old user's archive, its keys asked (all when none is asked), gzip'd; empty when it has none. */
    private Map<String, ByteString> oldValues(String bundle, String userId, List<String> keys) throws Exception {
        JSONObject archive = oldArchive(bundle, userId);
        Map<String, ByteString> values = new HashMap<>();
        for (String key : archive == null ? new HashSet<String>() : archive.keySet()) {
            if (keys.isEmpty() || keys.contains(key)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                    gzip.write(archive.getString(key).getBytes(StandardCharsets.UTF_8));
                }
                values.put(key, ByteString.copyFrom(out.toByteArray()));
            }
        }
        return values;
    }
}
