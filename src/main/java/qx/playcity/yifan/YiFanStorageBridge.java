/*
 * Bridges string-keyed calls from another layer to the YFStorageAgent cloud-archive SDK and sends
 * each outcome back by session id through Common.response or Common.responseWithFile. Most request
 * methods parse a JSON string shaped like {"sessionId":n,"object":{...}}, make one agent call and
 * answer from its callback, so the boolean they return is not the outcome. The simple get/set
 * methods pass straight through to the agent's key-value store. The only shared state is the pair
 * of archives kept by syncCompareStorage, which selectArchives later reads, so a successful sync
 * must come before a select.
 */
package qx.playcity.yifan;

import com.alibaba.fastjson.JSONObject;
import com.zenratra.auth.l.DestroyCallBack;
import com.zenratra.storage.DestroyStorageCallBack;
import com.zenratra.storage.QueryCallBack;
import com.zenratra.storage.QueryVerCallBack;
import com.zenratra.storage.SaveCallBack;
import com.zenratra.storage.SyncCallBack;
import com.zenratra.storage.YFStorageAgent;
import com.zenratra.storage.m.GameStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import qx.playcity.common.Common;
import qx.playcity.common.JSONUtils;
import qx.playcity.common.Logger;

/**
 * YiFanStorageBridge this is YiFan storage api bridge
 */
public final class YiFanStorageBridge {
    private static final String TAG = "YiFanStorageBridge";

    /**
     * Local side of the last successful syncCompareStorage; null until one succeeds, overwritten
     * by each later success, read only by selectArchives when isCloud is false.
     */
    private static GameStorage _cachedArchives;
    /**
     * Remote side of the last successful syncCompareStorage; same lifetime as the cached copy,
     * read by selectArchives when isCloud is true.
     */
    private static GameStorage _remoteArchives;

    /**
     * Replaces the agent's storage with a brand-new empty GameStorage, using the setStorage
     * overload that takes no user or archive id, then answers the session with a success or
     * failure JSON from the save callback.
     */
    public static boolean cleanStorage(final int sessionId) {
        if(Logger.getEnable()) {
            Logger.i(TAG, "cleanStorage");
        }
        YFStorageAgent.setStorage(new GameStorage(), new SaveCallBack() {
            @Override
            public void onSavedFailed(int code, String msg) {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "cleanStorage onSavedFailed " + "code = " + code + ", msg = " + msg);
                }
                Common.response(sessionId, JSONUtils.getFailedJSONString(code, msg));
            }

            @Override
            public void onSavedSuccess() {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "cleanStorage onSavedSuccess");
                }
                Common.response(sessionId, JSONUtils.getSuccessJSONString());
            }
        });
        // The true returned here only means the request was handed to the agent; the caller learns
        // the real result from the response sent under sessionId.
        return true;
    }

    /**
     * Expects {"sessionId":n,"object":{"userid":s,"archiveId":n}} and asks the agent to delete
     * that user's archive, reporting the code and message on failure.
     */
    public static boolean destroy(final String strJson) {
        if(Logger.getEnable()) {
            Logger.i(TAG, "destroy " + "strJson = " + strJson);
        }

        // JSONUtils turns the raw string into an object so both the top-level session id and the
        // nested "object" fields can be read from it.
        JSONObject jsonObject = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(jsonObject, "sessionId");
        JSONObject object = jsonObject.getJSONObject("object");
        String userid = JSONUtils.getString(object, "userid");
        int archiveId = JSONUtils.getInt(object, "archiveId");

        YFStorageAgent.destroy(userid, archiveId, new DestroyStorageCallBack() {
            @Override
            public void onDestroyFailed(int code, String msg) {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "destroy onDestroyFailed " + "code = " + code + ", msg = " + msg);
                }
                Common.response(sessionId, JSONUtils.getFailedJSONString(code, msg));
            }

            @Override
            public void onDestroySuccess() {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "destroy onDestroySuccess");
                }
                Common.response(sessionId, JSONUtils.getSuccessJSONString());
            }
        });
        return true;
    }

    /**
     * Deletes the older-format storage for a user, keyed only by "userid" with no archive id.
     */
    public static boolean destroyOld(final String strJson) {
        if(Logger.getEnable()) {
            Logger.i(TAG, "destroyOld " + "strJson = " + strJson);
        }

        JSONObject jsonObject = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(jsonObject, "sessionId");
        JSONObject object = jsonObject.getJSONObject("object");
        String userid = JSONUtils.getString(object, "userid");

        YFStorageAgent.destroyOld(userid, new DestroyCallBack() {
            @Override
            public void onDestroyFailed(String msg) {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "destroyOld onDestroyFailed " + "msg = " + msg);
                }
                // DestroyCallBack reports only a message, so the failure JSON is built with a
                // fixed code of 0.
                Common.response(sessionId, JSONUtils.getFailedJSONString(0, msg));
            }

            @Override
            public void onDestroySuccess() {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "destroyOld onDestroySuccess");
                }
                Common.response(sessionId, JSONUtils.getSuccessJSONString());
            }
        });
        return true;
    }

    /**
     * Builds one JSON object from every key the agent lists as changed, pairing each key with its
     * value as read back through getStringValue.
     */
    public static boolean getAllChangedKeysAndValues(int sessionId) {
        ArrayList<String> list = YFStorageAgent.getAllChangedKeyName();
        // A null list is answered with an empty object via Common.response; an empty list still
        // goes through the loop below and returns an empty object via responseWithFile.
        if(list != null) {
            JSONObject allChangedKeysAndValues = new JSONObject();
            for (String key : list) {
                allChangedKeysAndValues.put(key, YFStorageAgent.getStringValue(key));
            }
            // For keys "a" and "b", the response body is {"a":<value of a>,"b":<value of b>}.
            Common.responseWithFile(sessionId, JSONUtils.toObjectJSONString(allChangedKeysAndValues));
        }else {
            Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
        }
        return true;
    }

    /**
     * Passes false to the agent as the default for this key.
     */
    public static boolean getBoolean(String key) {
        return YFStorageAgent.getBooleanValue(key, false);
    }

    /**
     * Copies the agent's current GameStorage into
     * {"time":...,"lastSynTime":...,"keysAndValues":{...}}; when the agent has no storage the
     * session gets an empty object instead.
     */
    public static boolean getGameStorage(int sessionId) {
        GameStorage gameStorage = YFStorageAgent.getGameStorage();
        if(gameStorage != null) {
            JSONObject object = new JSONObject();
            object.put("time", gameStorage.getTime());
            object.put("lastSynTime", gameStorage.lastSynTime);
            // Every entry of the archive map is copied as is, so the keys in keysAndValues match
            // the storage keys one to one.
            HashMap<String, String> archives = gameStorage.getAllArchives();
            JSONObject objectJSONObject = new JSONObject();
            Set<String> keySet = archives.keySet();
            for(String key : keySet) {
                objectJSONObject.put(key, archives.get(key));
            }
            object.put("keysAndValues", objectJSONObject);
            Common.responseWithFile(sessionId, JSONUtils.toObjectJSONString(object));
        }else {
            Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
        }
        return true;
    }

    /**
     * Passes 0 to the agent as the default for this key.
     */
    public static int getInt(String key) {
        return YFStorageAgent.getIntValue(key, 0);
    }

    /**
     * Passes an empty string to the agent as the default for this key.
     */
    public static String getString(String key) {
        return YFStorageAgent.getStringValue(key, "");
    }

    public static boolean isOpenedCloudArchive() {
        return YFStorageAgent.isOpenedCloudArchive();
    }

    /**
     * Initializes the agent with the Application taken from the current Activity, doing it on the
     * UI thread and answering with an empty object once the agent call returns.
     */
    public static boolean onApplicationCreated(final int sessionId) {
        if(Logger.getEnable()) {
            Logger.i(TAG, "onApplicationCreated");
        }

        // Nothing is posted and no response is sent when no Activity is available.
        if(Common.getActivity() != null) {
            Common.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The Activity is fetched again inside the Runnable, at the time it runs on
                    // the UI thread.
                    YFStorageAgent.onApplicationCreated(Common.getActivity().getApplication());
                    Common.response(sessionId, JSONUtils.getEmptyObjectJSONString());
                }
            });
        }
        return true;
    }

    /**
     * Forwards the flag to the agent; no response is sent under any session id.
     */
    public static boolean openCloudArchive(boolean open) {
        if(Logger.getEnable()) {
            Logger.i(TAG, "openCloudArchive " + "open = " + open);
        }

        YFStorageAgent.openCloudArchive(open);
        return true;
    }
    /**
     * Asks the agent for the timestamp of one archive and answers {"result":true,"timestamp":time}
     * or a failure JSON.
     */
    public static boolean queryArchive_time(String strJson) {
        if(Logger.getEnable()) {
            Logger.i(TAG, "queryArchive_time " + "strJson = " + strJson);
        }
        JSONObject jsonObject = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(jsonObject, "sessionId");
        JSONObject object = jsonObject.getJSONObject("object");
        String userid = JSONUtils.getString(object, "userid");
        // This request reads the archive key as "archiveID", while save, destroy and
        // selectArchives read "archiveId", so callers must spell it to match each method.
        int archiveID = JSONUtils.getInt(object, "archiveID");

        YFStorageAgent.queryArchive_time(userid, archiveID, new QueryVerCallBack() {
            @Override
            public void onQueryVerFailed(int code, String msg) {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "queryArchive_time onQueryVerFailed " + "code = " + code + ", msg = " + msg);
                }
                Common.response(sessionId, JSONUtils.getFailedJSONString(code, msg));
            }

            @Override
            public void onQueryVerFinished(long time) {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "queryArchive_time onQueryVerFinished " + "timestamp = " + time);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result",true);
                jsonObject.put("timestamp", time);
                Common.response(sessionId, JSONUtils.toObjectJSONString(jsonObject));
            }
        });
        return true;
    }

    /**
     * Fetches chosen keys from one cloud archive; the request's "object" carries "userid",
     * "archiveID" and a "keys" array.
     */
    public static boolean queryCloudStorage(String strJson) {
        if(Logger.getEnable()) {
            Logger.i(TAG, "queryCloudStorage " + "strJson = " + strJson);
        }
        JSONObject jsonObject = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(jsonObject, "sessionId");
        JSONObject object = jsonObject.getJSONObject("object");
        String userid = JSONUtils.getString(object, "userid");
        int archiveID = JSONUtils.getInt(object, "archiveID");

        // Each element of "keys" is cast to String below, so the array must hold only strings.
        List<Object> arrayList = JSONUtils.toList(object.getJSONArray("keys"));
        // The array is final so the callback can read it later and filter the returned storage by
        // exactly the requested keys.
        final String[] keys = new String[arrayList.size()];
        for(int i = 0; i < arrayList.size(); i++) {
            keys[i] = (String) arrayList.get(i);
        }

        YFStorageAgent.queryCloudStorage(userid, archiveID, keys, new QueryCallBack() {
            @Override
            public void onQueryFinished(GameStorage gameStorage) {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "queryCloudStorage onQueryFinished gameStorage.timestamp = " + gameStorage.getTime());
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result",true);

                JSONObject archivesJSONObject = new JSONObject();
                // Keys the returned storage does not contain are left out rather than sent as
                // null: asking for ["a","b"] when only "a" exists gives "values":{"a":...}.
                for(String key:keys) {
                    if(gameStorage.containsKey(key)) {
                        HashMap<String, String> objectHashMap = gameStorage.getAllArchives();
                        archivesJSONObject.put(key, objectHashMap.get(key));
                    }
                }
                jsonObject.put("values", archivesJSONObject);

                // The answer bundles result, the filtered values and the storage time, and is sent
                // with responseWithFile, not response.
                jsonObject.put("timestamp", gameStorage.getTime());
                Common.responseWithFile(sessionId, JSONUtils.toObjectJSONString(jsonObject));
            }

            @Override
            public void onQueryFailed(int code, String msg) {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "queryCloudStorage " + "code = " + code + ", msg = " + msg);
                }
                Common.response(sessionId, JSONUtils.getFailedJSONString(code, msg));
            }
        });
        return true;
    }

    /**
     * Same flow as queryArchive_time but for the older storage, keyed by user id alone.
     */
    public static boolean queryOldArchive_time(String strJson) {
        if(Logger.getEnable()) {
            Logger.i(TAG, "queryOldArchive_time " + "strJson = " + strJson);
        }
        JSONObject jsonObject = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(jsonObject, "sessionId");
        JSONObject object = jsonObject.getJSONObject("object");
        String userid = JSONUtils.getString(object, "userid");

        YFStorageAgent.queryOldArchive_time(userid, new QueryVerCallBack() {
            @Override
            public void onQueryVerFailed(int code, String msg) {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "queryOldArchive_time onQueryVerFailed " + "code = " + code + ", msg = " + msg);
                }
                Common.response(sessionId, JSONUtils.getFailedJSONString(code, msg));
            }

            @Override
            public void onQueryVerFinished(long time) {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "queryOldArchive_time onQueryVerFinished " + "timestamp = " + time);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result",true);
                jsonObject.put("timestamp", time);
                Common.response(sessionId, JSONUtils.toObjectJSONString(jsonObject));
            }
        });
        return true;
    }

    /**
     * Same filtering and response shape as queryCloudStorage, applied to the older storage and
     * keyed by user id with no archive id.
     */
    public static boolean queryOldCloudStorage(String strJson) {
        if(Logger.getEnable()) {
            Logger.i(TAG, "queryOldCloudStorage " + "strJson = " + strJson);
        }
        JSONObject jsonObject = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(jsonObject, "sessionId");
        JSONObject object = jsonObject.getJSONObject("object");

        String userid = JSONUtils.getString(object, "userid");

        List<Object> arrayList = JSONUtils.toList(object.getJSONArray("keys"));
        final String[] keys = new String[arrayList.size()];
        for(int i = 0; i < arrayList.size(); i++) {
            keys[i] = (String) arrayList.get(i);
        }

        YFStorageAgent.queryOldCloudStorage(userid, keys, new QueryCallBack() {
            @Override
            public void onQueryFinished(GameStorage gameStorage) {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "queryOldCloudStorage onQueryFinished gameStorage.timestamp = " + gameStorage.getTime());
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result",true);

                JSONObject archivesJSONObject = new JSONObject();
                for(String key:keys) {
                    if(gameStorage.containsKey(key)) {
                        HashMap<String, String> objectHashMap = gameStorage.getAllArchives();
                        archivesJSONObject.put(key, objectHashMap.get(key));
                    }
                }
                jsonObject.put("values", archivesJSONObject);

                jsonObject.put("timestamp", gameStorage.getTime());
                Common.responseWithFile(sessionId, JSONUtils.toObjectJSONString(jsonObject));
            }

            @Override
            public void onQueryFailed(int code, String msg) {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "queryOldCloudStorage " + "code = " + code + ", msg = " + msg);
                }
                Common.response(sessionId, JSONUtils.getFailedJSONString(code, msg));
            }
        });
        return true;
    }

    /**
     * Asks the agent to save under the given user and archive id; the data saved is whatever the
     * agent already holds, since no values are passed here.
     */
    public static boolean save(final String strJson) {
        if(Logger.getEnable()) {
            Logger.i(TAG, "save " + "strJson = " + strJson);
        }

        JSONObject jsonObject = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(jsonObject, "sessionId");
        JSONObject object = jsonObject.getJSONObject("object");
        String userid = JSONUtils.getString(object, "userid");
        int archiveId = JSONUtils.getInt(object, "archiveId");

        YFStorageAgent.save(userid, archiveId, new SaveCallBack() {
            @Override
            public void onSavedFailed(int code, String msg) {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "save onSavedFailed " + "code = " + code + ", msg = " + msg);
                }
                Common.response(sessionId, JSONUtils.getFailedJSONString(code, msg));
            }

            @Override
            public void onSavedSuccess() {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "save onSavedSuccess");
                }
                Common.response(sessionId, JSONUtils.getSuccessJSONString());
            }
        });
        return true;
    }

    /**
     * Pushes one of the two archives kept by the last successful syncCompareStorage into the agent
     * under the given user and archive id.
     */
    public static boolean selectArchives(String strJson) {
        if(Logger.getEnable()) {
            Logger.i(TAG, "selectArchives " + "strJson = " + strJson);
        }
        JSONObject jsonObject = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(jsonObject, "sessionId");
        JSONObject object = jsonObject.getJSONObject("object");
        String userid = JSONUtils.getString(object, "userid");
        int archiveId = JSONUtils.getInt(object, "archiveId");
        boolean isCloud = JSONUtils.getBool(object, "isCloud");

        GameStorage gameStorage = null;
        // isCloud true picks the remote copy, false the local one; a missing "isCloud" goes
        // through JSONUtils.getBool and selects whichever side that returns.
        if(isCloud) {
            gameStorage = _remoteArchives;
        }else {
            gameStorage = _cachedArchives;
        }

        // Both fields stay null until syncCompareStorage succeeds, so a select made before that
        // lands in the else branch.
        if(gameStorage != null) {
            YFStorageAgent.setStorage(userid, archiveId, gameStorage, new SaveCallBack() {
                @Override
                public void onSavedFailed(int code, String msg) {
                    if(Logger.getEnable()) {
                        Logger.i(TAG, "selectArchives onSavedFailed " + "code = " + code + ", msg = " + msg);
                    }
                    Common.response(sessionId, JSONUtils.getFailedJSONString(code, msg));
                }

                @Override
                public void onSavedSuccess() {
                    if(Logger.getEnable()) {
                        Logger.i(TAG, "selectArchives onSavedSuccess");
                    }
                    Common.response(sessionId, JSONUtils.getSuccessJSONString());
                }
            });
        }else {
            if(Logger.getEnable()) {
                Logger.i(TAG, "selectArchives onSavedFailed gameStorage is null");
            }
            // This failure is reported with code 0 and a fixed message, since no agent call was
            // made.
            Common.response(sessionId, JSONUtils.getFailedJSONString(0, "gameStorage is null"));
        }
        
        return true;
    }

    /**
     * Writes through the agent's boolean overload of set; no response is sent and the return is
     * always true.
     */
    public static boolean setBoolean(String key, boolean value) {
        YFStorageAgent.set(key, value);
        return true;
    }

    /**
     * Forwards the flag to the agent and sends no response.
     */
    public static boolean setInLand(boolean value) {
        if(Logger.getEnable()) {
            Logger.i(TAG, "setInLand " + "value = " + value);
        }
        YFStorageAgent.setInLand(value);
        return true;
    }

    /**
     * Uses the int overload of set.
     */
    public static boolean setInt(String key, int value) {
        YFStorageAgent.set(key, value);
        return true;
    }

    /**
     * Uses the String overload of set.
     */
    public static boolean setString(String key, String value) {
        YFStorageAgent.set(key, value);
        return true;
    }

    /**
     * Asks the agent to compare local and remote copies of one archive; on success both copies are
     * stored in the static fields and the session gets {"result":true,"code":code}.
     */
    public static boolean syncCompareStorage(String strJson) {
        if(Logger.getEnable()) {
            Logger.i(TAG, "syncCompareStorage " + "strJson = " + strJson);
        }

        JSONObject jsonObject = JSONUtils.toObject(strJson);
        final int sessionId = JSONUtils.getInt(jsonObject, "sessionId");
        JSONObject object = jsonObject.getJSONObject("object");
        String userid = JSONUtils.getString(object, "userid");
        int archiveID = JSONUtils.getInt(object, "archiveID");

        // The code in onSyncSuccess is not interpreted here; it is forwarded unchanged so the
        // caller can decide which side to pass to selectArchives.
        YFStorageAgent.syncCompareStorage(userid, archiveID, new SyncCallBack() {
            @Override
            public void onSyncFailed(int code, String msg) {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "syncCompareStorage onSyncFailed " + "code = " + code + ", msg = " + msg);
                }
                Common.response(sessionId, JSONUtils.getFailedJSONString(code, msg));
            }

            @Override
            public void onSyncSuccess(int code, GameStorage local, GameStorage remote) {
                if(Logger.getEnable()) {
                    Logger.i(TAG, "syncCompareStorage onSyncSuccess " + "code = " + code);
                }
                // keep both sides so selectArchives can pick one later
                _cachedArchives = local;
                _remoteArchives = remote;

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", true);
                // Only the code is sent back; the archive contents themselves stay in the static
                // fields for selectArchives to use.
                jsonObject.put("code", code);
                Common.response(sessionId, JSONUtils.toObjectJSONString(jsonObject));
            }
        });
        return true;
    }
}
