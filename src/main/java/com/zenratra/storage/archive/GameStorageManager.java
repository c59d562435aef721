/*
 * Keeps one in-memory GameStorage of key/value save data for the game and moves it between a local
 * cache slot, keyed by defaultUserId, and cloud archives addressed by user id and archive id. init
 * wires up the auth agent, the cache and the cloud layer, then loads the local slot through
 * reloadStorage, migrating a legacy GStorage entry when the newer form is empty. Most other
 * methods read the storage field, so init is expected to run first. Local writes go through
 * saveAllCached, which hands the work to a task service, while cloud saves, queries and deletes go
 * through CloudArchive and report results to callbacks. The sync methods compare the local storage
 * time with the cloud time and report a code from 0 to 3, and the boolean busy flags reject a
 * second save of the same kind until the first one calls back.
 */
package com.zenratra.storage.archive;

import android.app.Application;
import android.text.TextUtils;

import com.zenratra.auth.AuthStateListener;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.l.DestroyCallBack;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFAutoUser;
import com.zenratra.storage.DestroyStorageCallBack;
import com.zenratra.storage.GetSaccountByUidCallBack;
import com.zenratra.storage.GetUidBySidCallBack;
import com.zenratra.storage.QueryCallBack;
import com.zenratra.storage.QueryVerCallBack;
import com.zenratra.storage.SaveCallBack;
import com.zenratra.storage.SyncCallBack;
import com.zenratra.storage.m.GStorage;
import com.zenratra.storage.m.GameStorage;
import com.zenratra.t.ForeBackManager;
import com.zenratra.t.task.SingelTaskService;
import com.zenratra.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Game data manager class
 */
public class GameStorageManager {

    /**
     * Used with String.matches, which must match the whole key, so a key is exactly one ASCII
     * letter followed by one digit: "a1" and "Z9" pass, while "ab", "a12" and "1a" fail. The
     * setters also accept "xsx" and "xkx" as fixed exceptions.
     */
    public final String keyPattern = "[a-zA-Z][0-9]";
    /**
     * The live save data. reloadStorage and setStorageFor replace it, and the setters create it
     * empty if it is still null. The sync and cloud-save methods read this field when they run and
     * again in their callbacks, so swapping it during an operation changes what later callbacks
     * see.
     */
    public GameStorage storage;
    /**
     * Set to true once a sync reaches a decision without needing remote data (codes 0, 1 and 3),
     * and by setStorageFor. Every reload sets it back to false.
     */
    public boolean synced = false;
    /**
     * 本地缓存使用的默认userid
     */
    public String defaultUserId = "userid_default";
    public SyncCallBack syncCallBack = null;
    /**
     * Copied into YFAuthAgent at the start of init, so it must be set before init to take effect.
     */
    public boolean inLand = false;

    public GameStorageManager() {
    }

    /**
     * Returns the shared instance held by InstanceHolder, which the JVM creates once when the
     * holder class is first initialized. destroyArchive's callbacks look up the storage through
     * this instance.
     */
    public static GameStorageManager getInstance() {
        return GameStorageManager.InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final GameStorageManager instance = new GameStorageManager();

        public static GameStorageManager getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * Get all stored keynames
     */
    public ArrayList<String> getAllKeyNames() {
        // Delegates to the current storage, which is null until init or a setter assigns it.
        return storage.getAllKeyName();
    }

    /**
     * Get all changed key names
     */
    public ArrayList<String> getChangedKeyNames() {
        return storage.getAllChangedKeyName();
    }

    /**
     * Get Game Data Object
     */
    public GameStorage getStorage() {
        return storage;
    }

    public String getVersion() {
        return "2.0.9";
    }

    /**
     * User login status changes, reload local storage
     */
    public final void reloadStorage() {
        // synced is cleared first, so callers must sync again before treating the new storage as
        // matching the cloud. The load always reads the defaultUserId slot, so the same local data
        // is loaded whichever user is signed in.
        synced = false;
        storage = loadStorage(defaultUserId);
    }

    /***
     * Load all archives in the cache
     * @return GameStorage
     */
    public final GameStorage loadStorage(String userid) {
        if (DLog.isDebug()) DLog.d("YiFans_Storage_[getAllCachedStorages]");

        // Tries the newer cache format first. A null or empty result falls through to the legacy
        // lookup below.
        GameStorage gameStorage = ArchiveCache.getGameStorage(userid);
        //如果是空说明是老版本 存储在ArchiveCache的是GStorage
        if (gameStorage == null || gameStorage.isEmpty()) {
            HashMap<String, GStorage> storages = ArchiveCache.getStorages(userid);
            // Only the legacy entry under key "1_1" is migrated. Any other entries in that map are
            // ignored.
            if (storages != null && storages.containsKey("1_1")) {
                GStorage valueStorage = storages.get("1_1");

                if (valueStorage != null && !valueStorage.isEmpty()) {
                    gameStorage = new GameStorage(valueStorage.getAllArchives());
                    // Carries over the legacy last sync time, so later timestamp comparisons see
                    // the original time rather than a fresh one.
                    gameStorage.lastSynTime = valueStorage.lastSynTime;
                    if (DLog.isDebug())
                        DLog.e("YiFans_Storage_[getAllCachedStorages] saveAllCachedStorages" + gameStorage.getTime());
                    // Writes the migrated data back in the new format, asynchronously and with no
                    // callback, so a later load finds it through getGameStorage and skips the
                    // migration.
                    saveAllCached(gameStorage, null);
                    if (DLog.isDebug())
                        DLog.d("YiFans_Storage_[getAllCachedStorages] copy GStorage to GameStorage");
                }
            }
        }
        // Guarantees a non-null result. When neither cache form has data, the caller gets a new
        // empty GameStorage.
        if (gameStorage == null) {
            gameStorage = new GameStorage();
        }
        return gameStorage;
    }

    /**
     * Whether the in-land flag is set
     */
    public boolean isInLand() {
        return inLand;
    }

    /**
     * Set the in-land flag, passed to YFAuthAgent on init
     */
    public void setInLand(boolean inLand) {
        this.inLand = inLand;
    }

    /**
     * Whether the cloud archive is enabled
     */
    public boolean isCloudEnabled() {
        return CloudArchive.isEnabled();
    }

    //========================================================= Public method LIFE cycle =====================================================
    /**
     * 初始化
     * @param application Custom Application (必须)
     * @param gameId unused
     */
    public void init(Application application, int gameId) {
        DLog.d("[YiFans_YFAuth] onApploctionCreated20231116");
        // Rejects a null Application before the auth agent or the caches are touched.
        if (application == null) {
            throw new RuntimeException("Application is null!");
        }
        // Order matters: the in-land flag reaches the auth agent before that agent is created, and
        // ArchiveCache is initialized before the reloadStorage call at the end reads from it.
        YFAuthAgent.setInLand(inLand);

        YFAuthAgent.onApploctionCreated(application);

        //Initialize the cache class
        ArchiveCache.init(application);
        CloudArchive.init(application);

        //Listen to the game from foreground to background, and actively save the storage
        ForeBackManager.getInstance().registerBackgroundObserver(new ForeBackManager.ToBackgroundObserver() {
            @Override
            public void foreToBackground() {
                if (DLog.isDebug()) DLog.d("YiFans_Storage_[foreToBackground] ");
                saveOnExit();
            }
        });

        DLog.d("TEST--YiFans_Storage_[addAuthStateChangedListener] ");
        //Listen to user auth information changes
        YFAuthAgent.addAuthStateChangedListener(new AuthStateListener() {
            @Override
            public void onStateChanged(YFAutoUser oldUser, YFAutoUser newUser) {
                DLog.d("TEST--YiFans_Storage_[AuthStateListener]");
                //When the login information changes, reload the local storage
                reloadStorage();
                //Whether login exited
                boolean isLogout = newUser == null;
                if (isLogout && DLog.isDebug())
                    DLog.d("YiFans_Storage_[AuthStateListener] user logout");
                //Whether another account has logged in
                boolean isLoginOther = oldUser != null && newUser != null
                        && !TextUtils.isEmpty(newUser.getS_user_id())
                        && !newUser.getS_user_id().equals(oldUser.getS_user_id());
                if (isLoginOther && DLog.isDebug())
                    DLog.d("YiFans_Storage_[AuthStateListener] user login other account");

                //When switching account or logging out, the synchronization status will be reset
                if (isLogout || isLoginOther) {
                    resetSyncState();
                }
            }
        });
        //Read the data information of the cache, mainly to get the storage object
        reloadStorage();
    }

    /**
     * Game Exit
     */
    public void onAppExit() {
        if (DLog.isDebug()) DLog.d("YiFans_Storage_[exitApp]");
        // Follows the same path as a background transition: changed data goes to the local cache
        // only, not to the cloud.
        saveOnExit();
    }

    /**
     * Synchronize data with the cloud for the current user
     * 比较云存档时间和本地存档时间，云存档更新时查询云存档并交给回调
     */
    public void syncWithCloud(final SyncCallBack cb) {
        // Asks the cloud for the current user's archive time, where 0 means there is no cloud
        // archive. The codes are: 0 when neither side has data, 1 when the local time is equal or
        // newer, 2 when the cloud is newer or local is empty, and 3 when only local has data.
        // Example: local 1000 and cloud 1500 give code 2 and a remote fetch. Equal times give code
        // 1 because the comparison is strict.
        queryArchiveTime(new QueryVerCallBack() {
            @Override
            public void onQueryVerFinished(long time) {
                final boolean isEmptyRemote = time == 0;
                final boolean isEmptyLocal = getStorage() == null || getStorage().isEmpty();
                int code = 0;

                //如果cloud不是空的
                if (!isEmptyRemote) {
                    if (isEmptyLocal) {
                        //本地没数据，获取远程的数据
                        if (DLog.isDebug())
                            DLog.d("当前用户存在云存档，又无本地存档");
                        code = 2;
                        // Code 2 returns early. The callback is then fed by queryRemoteNews with
                        // both the local and the remote storage, and synced is not changed on this
                        // path.
                        queryRemoteNews(code, null, cb);
                        return;
                    } else {
                        //本地也有数据，判断时间
                        if (DLog.isDebug())
                            DLog.d("当前用户存在云存档，有本地存档，开始比较时间戳mGameStorage_time:" + getStorage().getTime() + " archive_time:" + time);
                        //比较远程存档和本地缓存时间，看哪个最新
                        if (getStorage().getTime() < time) {
                            if (DLog.isDebug())
                                DLog.d("当前用户存在云存档，有本地存档，开始比较时间戳，云存档更新");
                            code = 2;
                            queryRemoteNews(code, null, cb);
                            return;
                        } else {
                            if (DLog.isDebug())
                                DLog.d("当前用户存在云存档，有本地存档，开始比较时间戳，本地存档更新");
                            code = 1;
                            if (DLog.isDebug()) DLog.d("YiFans_Storage_[syncCompareStorage] code=" + code + "; cacheStorage is new, switch to cacheStorage");
                        }
                    }
                } else {
                    if (isEmptyLocal) {
                        if (DLog.isDebug())
                            DLog.d("当前用户即无云存档，又无本地存档，不处理");
                        //双方都没有存档
                        code = 0;
                        if (DLog.isDebug()) DLog.d("YiFans_Storage_[syncCompareStorage] code=" + code + "; no cacheStorage and no remoteStorage");
                    } else {
                        if (DLog.isDebug())
                            DLog.d("当前用户无云存档，但是有本地存档");
                        //本地缓存有数据，远程没有，使用本地缓存
                        code = 3;
                        if (DLog.isDebug()) DLog.d("YiFans_Storage_[syncCompareStorage] code=" + code + "; has cacheStorage but no remoteStorage, switch to cacheStorage");
                        //重置本地存档同步状态
                        resetSyncState();
                    }
                }
                // Reached only for codes 0, 1 and 3, which need no remote fetch.
                synced = true;
                //调用回调
                if (cb != null) {
                    // Exceptions thrown by the success callback are logged and swallowed so they
                    // do not escape into the cloud layer's query callback. The failure callback
                    // below is called without this guard.
                    try {
                        cb.onSyncSuccess(code, getStorage(), null);
                    } catch (Exception e) {
                        DLog.e(e);
                    }
                }
            }

            @Override
            public void onQueryVerFailed(int code, String msg) {
                if (cb != null) {
                    cb.onSyncFailed(code, msg);
                }
            }
        });
    }

    //========================================================= Public method Save data =====================================================
    /**
     * 设置key的值，并把存档异步保存到本地缓存
     */
    public boolean setValue(String key, String value) {
        //noinspection ConstantConditions
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // setArchiveChecked uses the same validation. An empty key or value goes to the else
            // branch, and nothing is stored.
            if (!key.matches(keyPattern) && !key.equals("xsx") && !key.equals("xkx")) {
                if (DLog.isDebug())
                    DLog.e(
                            "YiFans_Storage_[setArchive] Failed, the key must be two words, the first is a letter, the second is a number "
                    );
                return false;
            }
            if (storage == null) {
                storage = new GameStorage();
            }
            // The value is stored in memory before the busy check below. A false return for a busy
            // save still leaves the new value in storage, and the next successful whole-storage
            // save writes it to the cache.
            storage.putArchive(key, value);
            if (DLog.isDebug())
                DLog.d("YiFans_Storage_[set] key: " + key + " - value: " + value);
            if (savingAll) {
                if (DLog.isDebug())
                    DLog.e("YiFans_Storage_[saveAllCachedStorages] Failed. Processing, please saveAllCachedStorages again later");
                return false;
            }
            // savingAll is set before submitting and cleared only by the callback. A failed submit
            // also clears it, because saveAllCached then calls onSavedFailed.
            savingAll = true;
            saveAllCached(storage, new SaveCallBack() {
                @Override
                public void onSavedSuccess() {
                    if (DLog.isDebug())
                        DLog.e("YiFans_Storage_[saveAllCachedStorages] onSavedSuccess");
                    savingAll = false;
                }

                @Override
                public void onSavedFailed(int errCode, String errMsg) {
                    if (DLog.isDebug())
                        DLog.e("YiFans_Storage_[saveAllCachedStorages] onSavedFailed");
                    savingAll = false;
                }
            });
        } else {
            if (DLog.isDebug())
                DLog.e("YiFans_Storage_[set] Failed, key or value is null");
            return false;
        }

        // True means the value was stored and a cache write was queued, not that the write has
        // finished.
        return true;
    }

    /***
     * 添加存档信息到GameStorage中
     * @param key 存档信息名称
     * @param value 存档信息值
     * @return true 设置成功 false 设置失败
     */
    public boolean setArchiveChecked(String key, String value) {
        //noinspection ConstantConditions
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Same checks as setValue, but nothing is saved here. The value reaches the cache or
            // the cloud only through a later saveToLocal, saveArchive or cloud save.
            if (!key.matches(keyPattern) && !key.equals("xsx") && !key.equals("xkx")) {
                if (DLog.isDebug())
                    DLog.e(
                            "YiFans_Storage_[setArchive] Failed, the key must be two words, the first is a letter, the second is a number "
                    );
                return false;
            }
            if (storage == null) {
                storage = new GameStorage();
            }
            storage.putArchive(key, value);
            if (DLog.isDebug())
                DLog.d("YiFans_Storage_[setArchive] key: " + key + " - value: " + value);
        } else {
            if (DLog.isDebug())
                DLog.e("YiFans_Storage_[setArchive] Failed, key or value is null");
            return false;
        }
        return true;
    }

    /**
     * Busy flag for setValue's cache write, cleared by that write's SaveCallBack.
     */
    public boolean savingAll = false;
    /**
     *Save the current storage content to the local cache, and record the data into the local default userId
     */
    public boolean saveToLocal() {
        // Rejects a second local save until the first one's callback clears savingLocal.
        if (savingLocal) {
            if (DLog.isDebug())
                DLog.e(
                        "YiFans_Storage_[saveArchive] 保存存档到本地文件 Failed. Processing, please saveArchive again later"
                );
            return false;
        }
        // Needs a non-null storage. With no changed entries nothing is queued and false is
        // returned, so false means either busy or nothing to save.
        HashMap<String, String> map = storage.getChangedArchives();
        if (map == null || map.isEmpty()) {
            if (DLog.isDebug()) DLog.d("YiFans_Storage_[save] no changed archives!");
            return false;
        }
        savingLocal = true;
        // Only the changed entries are checked, but the whole storage object is passed to
        // saveAllCached.
        saveAllCached(storage, new SaveCallBack() {
            @Override
            public void onSavedSuccess() {
                if (DLog.isDebug())
                    DLog.e("YiFans_Storage_[saveAllCachedStorages] 保存存档到本地文件 onSavedSuccess");
                savingLocal = false;
            }

            @Override
            public void onSavedFailed(int errCode, String errMsg) {
                if (DLog.isDebug())
                    DLog.e("YiFans_Storage_[saveAllCachedStorages] 保存存档到本地文件 onSavedFailed");
                savingLocal = false;
            }
        });
        return true;
    }

    /**
     * Each save path has its own busy flag: savingLocal for saveToLocal, savingCloud for
     * saveToCloud and savingArchive for saveArchiveToCloud. A local save and the two cloud save
     * paths can therefore be in flight at the same time.
     */
    public boolean savingLocal = false;
    public boolean savingCloud = false;
    public boolean savingArchive = false;

    /**
     * 保存当前存档到云端 指定userid和archiveid
     */
    public boolean saveToCloud(String userId, int archiveId, SaveCallBack cb, boolean isExit) {
        // The busy check comes first, and it reports 8808 to the callback as well as returning
        // false.
        if (savingCloud) {
            DLog.e("YiFans_Storage_[save] Can't save to cloud. Processing, please submit again later");
            if (cb != null) cb.onSavedFailed(8808, "Processing, please submit again later.");
            return false;
        }
        //Determine if there is data to save
        if (storage != null) {
            savingCloud = true;
            // Uploads the storage object held in the field. isExit is passed straight through to
            // CloudArchive.
            CloudArchive.saveArchive(userId, archiveId, storage, new SaveCallBack() {
                        @Override
                        public void onSavedSuccess() {
                            // The flag is cleared before the cache write and the caller's
                            // callback, so the caller may start another cloud save from inside
                            // onSavedSuccess.
                            savingCloud = false;
                            if (DLog.isDebug())
                                DLog.e(
                                        "YiFans_Storage_[saveToCloud] onSavedSuccess, 缓存中的时间:"
                                                + getStorage().getTime()
                                );
                            //保存本地缓存
                            saveAllCached(getStorage(), null);
                            // The cache write above is only queued, so this callback can run
                            // before it completes. That write uses getStorage(), which reflects
                            // any storage swap made during the upload.
                            if (cb != null) cb.onSavedSuccess();
                        }

                        @Override
                        public void onSavedFailed(int errCode, String errMsg) {
                            savingCloud = false;
                            if (DLog.isDebug())
                                DLog.e(
                                        "YiFans_Storage_[saveToCloud] onSavedFailed, 缓存中的时间:"
                                                + getStorage().getTime()
                                );
                            if (cb != null) cb.onSavedFailed(errCode, errMsg);
                        }

                    },
                    isExit
            );
            return true;
        } else {
            savingCloud = false;
            if (DLog.isDebug())
                DLog.e(
                        "YiFans_Storage_[save] Failed, has no data to save, please set the data!"
                );
            // A null storage is reported as 8806, and false is returned without contacting the
            // cloud.
            if (cb != null) cb.onSavedFailed(8806, "Failed, has no data to save, please set the data!");
        }
        return false;
    }

    /**
     * 保存指定存档到云端 指定userid和archiveid
     */
    public boolean saveArchiveToCloud(String userId, int archiveId, GameStorage storageSave, SaveCallBack cb, boolean isExit) {
        // Guarded separately from saveToCloud, so an upload of a given archive can overlap an
        // upload of the current storage.
        if (savingArchive) {
            DLog.e("YiFans_Storage_[saveArchive] Can't save to cloud. Processing, please submit again later");
            if (cb != null) cb.onSavedFailed(8808, "Processing, please submit again later.");
            return false;
        }
        //Determine if there is data to save
        if (storageSave != null) {
            savingArchive = true;
            // The passed storage's entries are reset to the changed state before the upload. This
            // modifies the caller's object directly.
            storageSave.resetStorageState2Chanded();
            CloudArchive.saveArchive(userId, archiveId, storageSave, new SaveCallBack() {
                        @Override
                        public void onSavedSuccess() {
                            if (DLog.isDebug())
                                DLog.e(
                                        "YiFans_Storage_[saveArchive] onSavedSuccess, gameStorage时间:"
                                                + storageSave.getTime()
                                );
                            //保存本地缓存
                            saveAllCached(getStorage(), null);
                            // The cache write above stores the manager's current storage rather
                            // than storageSave. savingArchive is cleared only after that write is
                            // queued.
                            savingArchive = false;
                            if (cb != null) cb.onSavedSuccess();
                        }

                        @Override
                        public void onSavedFailed(int errCode, String errMsg) {
                            savingArchive = false;
                            if (DLog.isDebug())
                                DLog.e(
                                        "YiFans_Storage_[saveArchive] onSavedFailed, 缓存中的时间:"
                                                + storageSave.getTime()
                                );
                            if (cb != null) cb.onSavedFailed(errCode, errMsg);
                        }

                    },
                    isExit
            );
            return true;
        } else {
            savingArchive = false;
            if (DLog.isDebug())
                DLog.e(
                        "YiFans_Storage_[saveArchive] Failed, has no data to save, please set the data!"
                );
            // A null storageSave is reported as 8806, and no upload is made.
            if (cb != null) cb.onSavedFailed(8806, "Failed, has no data to save, please set the data!");
        }
        return false;
    }

    /**
     * 有改动的存档时，把当前存档保存到云端
     */
    public void saveArchive(String userId, int archiveId, SaveCallBack cb) {
        // 如果本地有数据才允许保存
        if (storage == null) {
            if (DLog.isDebug()) DLog.d("YiFans_Storage_[save] storage is null!");
            if (cb != null) cb.onSavedFailed(8806, "[save] storage is null!");
            return;
        }
        // Uploads only when at least one entry is changed; otherwise the caller gets 8807. isExit
        // is always false on this path.
        HashMap<String, String> changedArchives = storage.getChangedArchives();
        if (changedArchives != null && !changedArchives.isEmpty()) {
            saveToCloud(userId, archiveId, cb, false);
            return;
        }
        if (DLog.isDebug()) DLog.d("YiFans_Storage_[save] no changed archives!");
        if (cb != null) cb.onSavedFailed(8807, "[save] no changed archives!");
    }

    /**
     * 把指定存档保存到云端
     */
    public void saveArchive(String userId, int archiveId, GameStorage gameStorage, SaveCallBack cb) {
        if (gameStorage == null) {
            if (DLog.isDebug()) DLog.d("YiFans_Storage_[saveArchive] storage is null!");
            if (cb != null) cb.onSavedFailed(8806, "[saveArchive] storage is null!");
            return;
        }
        // Skips the changed-entry check that the other overload makes. An unchanged archive is
        // still uploaded after saveArchiveToCloud resets it to changed.
        saveArchiveToCloud(userId, archiveId, gameStorage, cb, false);
    }

    /**
     * 把默认userid的本地缓存存档保存到指定userid
     */
    public void saveWithUserId(String userId, final SaveCallBack cb) {
        if (DLog.isDebug()) DLog.d("YiFans_Storage_[saveWithUserId]: " + userId);
        // An empty userId returns without calling cb, unlike the other save methods.
        if (TextUtils.isEmpty(userId)) {
            if (DLog.isDebug()) DLog.d("YiFans_Storage_[saveWithUserId]: userId is null.");
            return;
        }
        // Uploads whatever the defaultUserId cache slot returns, not the storage field.
        final GameStorage cached = ArchiveCache.getGameStorage(defaultUserId);
        CloudArchive.saveArchiveBySid(userId, cached, new SaveCallBack() {
            @Override
            public void onSavedSuccess() {
                if (DLog.isDebug())
                    DLog.e("YiFans_Storage_[saveWithUserId] onSavedSuccess,  本地时间：" + cached.getTime());
                // After a successful upload the same object is written back to the default slot.
                saveAllCached(cached, null);
                if (cb != null) cb.onSavedSuccess();
            }

            @Override
            public void onSavedFailed(int errCode, String errMsg) {
                if (cb != null) cb.onSavedFailed(errCode, errMsg);
            }
        }, false);
    }

    /**
     * 退出时，如果云存档开关开启，把改动的存档保存到本地缓存
     */
    public final void saveOnExit() {
        // Nothing is written while the cloud flag is off. setStorageFor and setCloudFlag turn it
        // on.
        if (isCloudEnabled()) {
            saveToLocal();
        }
    }

    //=========================================================== Public method Get data ====================================================
    /**
     * 设置新的存档对象，见setStorageFor
     */
    public void setStorage(GameStorage gameStorage, final SaveCallBack callBack) {
        // null and -1 make setStorageFor fall back to the signed-in user's id and archive id.
        setStorageFor(null, -1, gameStorage, callBack);
    }

    /**
     * 设置存档：传入的存档与当前存档不同时，替换当前存档并保存到本地缓存；
     * 否则重置本地存档同步状态，并把本地存档上传到云端
     */
    public void setStorageFor(String userid, int archive_id, GameStorage storageNew, final SaveCallBack callBack) {
        //开启云存档开关，并标记已同步状态
        setCloudFlag(true);
        // Both branches count as synced, because the caller has already picked which side wins.
        synced = true;
        // The branch taken depends on GameStorage.equals. A null storageNew takes the else branch,
        // which keeps and uploads the current storage.
        if (storageNew != null && !storageNew.equals(storage)) {
            if (DLog.isDebug())
                DLog.d("YiFans_Storage_[setStorage] the user choose cloud storage");
            this.storage = storageNew;
            //保存本地缓存
            if (DLog.isDebug())
                DLog.d("重置本地存档为线上存档，并且保存存档到缓存中");
            if (DLog.isDebug())
                DLog.e("YiFans_Storage_[setStorage] saveAllCachedStorages 缓存中的时间：" + this.storage.getTime());
            // The replacement is cached under defaultUserId, and the result is forwarded to
            // callBack with the failure message prefixed.
            saveAllCached(storage, new SaveCallBack() {
                @Override
                public void onSavedSuccess() {
                    if (callBack != null) callBack.onSavedSuccess();
                }

                @Override
                public void onSavedFailed(int errCode, String errMsg) {
                    if (callBack != null)
                        callBack.onSavedFailed(errCode, "saveAllCachedStorages failed" + errMsg);
                }
            });

        } else {
            if (DLog.isDebug()) {
                DLog.d("YiFans_Storage_[setStorage] the user choose cached storage");
                DLog.d("用户选择本地存档，将本地存档更新到云端存档");
            }
            //重置本地存档同步状态
            resetSyncState();
            // Missing ids fall back to the auth agent's current values. -1 is the marker for a
            // missing archive id.
            if (userid == null) userid = YFAuthAgent.getStateUserid();
            if (archive_id == -1) archive_id = YFAuthAgent.getArchive_id();
            //重置本地存档时间为0
            ArchiveCache.saveStorageTime(userid, 0L);
            if (DLog.isDebug())
                DLog.d("直接更新选择的本地存档到线上");
            // Before this upload, the local time was zeroed for this userid in the cache, and in
            // memory by resetSyncState. callBack receives the cloud save result, including 8808
            // when another cloud save is running.
            saveToCloud(userid, archive_id, callBack, false);
        }
    }

    /**
     * 查询老系统的存档，userid为空时使用本地的老userid
     */
    public void queryOldArchive(String userid, String[] keyNames, final QueryCallBack cb) {
        // A null userid falls back to the auth agent's stored old user id. An empty string is
        // passed through unchanged.
        if (userid == null) {
            userid = YFAuthAgent.getOldUserid();
            DLog.d("[queryOld] 当前传入的userid为空，使用本地的userid");
        }
        CloudArchive.queryOldArchive(userid, keyNames, cb);
    }

    /**
     *Check old service version
     */
    public void queryOldArchiveTime(String userid, final QueryVerCallBack cb) {
        if (DLog.isDebug())
            DLog.d("YiFans_Storage_[queryOldArchive_time] 开始老系统版本查询");
        // Only key "m" is queried, and the returned storage's time is reported. A null or empty
        // result is reported as 0, the value the sync methods treat as no cloud archive.
        String[] keys = new String[]{"m"};
        if (userid == null) {
            userid = YFAuthAgent.getOldUserid();
            DLog.d("YiFans_Storage_[queryOldArchive_time] 当前传入的userid为空，使用本地的userid");
        }
        queryOldArchive(userid, keys, new QueryCallBack() {
            @Override
            public void onQueryFinished(GameStorage gameStorage) {
                boolean isEmptyRemote = gameStorage == null || gameStorage.isEmpty();
                if (isEmptyRemote) {
                    if (DLog.isDebug())
                        DLog.d("YiFans_Storage_[queryOldArchive_time] 无云存档");
                    if (cb != null) cb.onQueryVerFinished(0);
                } else {
                    if (DLog.isDebug())
                        DLog.d("YiFans_Storage_[queryOldArchive_time] 有云存档，存档时间：" + gameStorage.getTime());
                    if (cb != null) cb.onQueryVerFinished(gameStorage.getTime());
                }

            }

            @Override
            public void onQueryFailed(int errCode, String errMsg) {
                if (cb != null) cb.onQueryVerFailed(errCode, errMsg);
            }
        });
    }

    /**
     * 查询当前用户的云存档，并把本地存档和云存档交给回调
     */
    public final void queryRemoteNews(final int code, String[] keynames, final SyncCallBack cb) {
        if (DLog.isDebug()) DLog.d("YiFans_Storage_[getRemoteNews] code=" + code);
        // keynames is forwarded to the query, and syncWithCloud passes null. The callback receives
        // the local storage and the fetched one so the caller can choose between them. The code, 2
        // from the sync methods, is passed through unchanged.
        queryAllArchives(keynames, new QueryCallBack() {
            @Override
            public void onQueryFinished(GameStorage gameStorage) {
                if (DLog.isDebug()) {
                    DLog.d(
                            "YiFans_Storage_[syncCompareStorage] code="
                                    + code
                                    + ";  remoteStorage is new, let user to choose "
                    );
                }
                if (cb != null) {
                    cb.onSyncSuccess(code, getStorage(), gameStorage);
                }
            }

            @Override
            public void onQueryFailed(int errCode, String errMsg) {
                if (cb != null) {
                    cb.onSyncFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 查询指定userid和archiveId的云存档，并把本地存档和云存档交给回调
     */
    public final void queryRemoteNewsFor(String userid, int archiveId, final int code, String[] keynames, final SyncCallBack cb) {
        if (DLog.isDebug()) DLog.d("YiFans_Storage_[getRemoteNews] code=" + code + " userid:" + userid + " archiveId:" + archiveId);
        // Same as queryRemoteNews but for an explicit user and archive, as syncArchive uses it.
        queryArchiveKeys(userid, archiveId, keynames, new QueryCallBack() {
            @Override
            public void onQueryFinished(GameStorage gameStorage) {
                if (DLog.isDebug()) {
                    DLog.d(
                            "YiFans_Storage_[syncCompareStorage] code="
                                    + code
                                    + ";  remoteStorage is new, let user to choose "
                    );
                }
                if (cb != null) {
                    cb.onSyncSuccess(code, getStorage(), gameStorage);
                }
            }

            @Override
            public void onQueryFailed(int errCode, String errMsg) {
                if (cb != null) {
                    cb.onSyncFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 和指定userid、archive_id的云存档同步
     * 比较云存档时间和本地存档时间，云存档更新时查询云存档并交给回调
     */
    public void syncArchive(final String userid, final int archive_id, final SyncCallBack callBack) {
        // Same decision table as syncWithCloud, but against the given user and archive. Remote
        // fetches go through queryRemoteNewsFor with those ids.
        queryArchiveVersion(userid, archive_id, new QueryVerCallBack() {
            @Override
            public void onQueryVerFinished(long time) {
                final boolean isEmptyRemote = time == 0;
                final boolean isEmptyLocal = getStorage() == null || getStorage().isEmpty();
                int code = 0;
                if (isEmptyRemote) {
                    //如果cloud是空的
                    if (isEmptyLocal) {
                        if (DLog.isDebug())
                            DLog.d("当前用户即无云存档，又无本地存档，不处理");
                        //双方都没有存档
                        code = 0;

                        if (DLog.isDebug())
                            DLog.d(
                                    "YiFans_Storage_[syncCompareStorage] code="
                                            + code
                                            + "; no cacheStorage and no remoteStorage"
                            );
                    } else {
                        if (DLog.isDebug())
                            DLog.d("当前用户无云存档，但是有本地存档");
                        //本地缓存有数据，远程没有，使用本地缓存
                        code = 3;
                        if (DLog.isDebug())
                            DLog.d(
                                    "YiFans_Storage_[syncCompareStorage] code="
                                            + code
                                            + "; has cacheStorage but no remoteStorage, switch to cacheStorage"
                            );
                        // On the code 3 path, local-only data has its sync state reset before the
                        // callback.
                        resetSyncState();
                    }
                } else {
                    if (isEmptyLocal) {
                        //本地没数据，获取远程的数据
                        if (DLog.isDebug())
                            DLog.d("当前用户存在云存档，又无本地存档");
                        code = 2;
                        queryRemoteNewsFor(userid, archive_id, code, null, callBack);
                        return;
                    } else {
                        //本地也有数据，判断时间
                        if (DLog.isDebug())
                            DLog.d("当前用户存在云存档，有本地存档，开始比较时间戳mGameStorage_time:" + getStorage().getTime() + " archive_time:" + time);
                        // Local data that is strictly older triggers a fetch of the cloud copy.
                        // Equal times count as local newer.
                        if (getStorage().getTime() < time) {
                            if (DLog.isDebug())
                                DLog.d("当前用户存在云存档，有本地存档，开始比较时间戳，云存档更新");
                            code = 2;
                            queryRemoteNewsFor(userid, archive_id, code, null, callBack);
                            return;
                        } else {
                            if (DLog.isDebug())
                                DLog.d("当前用户存在云存档，有本地存档，开始比较时间戳，本地存档更新");
                            code = 1;
                            if (DLog.isDebug())
                                DLog.d(
                                        "YiFans_Storage_[syncCompareStorage] code="
                                                + code
                                                + "; cacheStorage is new, switch to cacheStorage"
                                );
                        }
                    }
                }
                // Code 2 returned earlier, so synced is set only when no remote fetch is pending.
                synced = true;
                if (callBack != null) {
                    try {
                        callBack.onSyncSuccess(code, getStorage(), null);
                    } catch (Exception e) {
                        DLog.e(e);
                    }
                }
            }

            @Override
            public void onQueryVerFailed(int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onSyncFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 设置同步回调
     */
    public void setSyncCallBack(SyncCallBack cb) {
        syncCallBack = cb;
    }

    /**
     * When the user chooses to use the local cache, reset the storage status to changed
     * 重置本地存档同步状态为未同步
     */
    public final void resetSyncState() {
        if (DLog.isDebug())
            DLog.d("YiFans_Storage_[resetStorageState2Chanded] 重置本地存档同步状态");
        // Works on a local copy of the field reference, so the object that is reset and then saved
        // is the same one even if storage is replaced meanwhile.
        GameStorage mGameStorage = storage;
        if (mGameStorage != null) {
            // After the time is zeroed below, any cloud archive with a non-zero time compares as
            // newer in the sync methods, which then report code 2.
            mGameStorage.resetStorageState2Chanded();
            //重置存档时间为0
            mGameStorage.updateStorageTime(0L);
            if (DLog.isDebug())
                DLog.d("updateStorageTime 重置本地存档时间为0");
        } else {
            if (DLog.isDebug())
                DLog.d("重置本地存档同步状态，本地存档为空");
        }
        //这里是重置操作，注意在saveAllCached 这里存档的时间也是被重置为0的
        saveAllCached(mGameStorage, null);
    }

    //=========================================================Public method Query data ======================================================
    /**
     * 查询当前用户的存档时间
     */
    public void queryArchiveTime(QueryVerCallBack cb) {
        // The user id is trimmed here, but not in queryAllArchives or destroyArchive.
        CloudArchive.queryArchiveVersion(YFAuthAgent.getStateUserid().trim(), YFAuthAgent.getArchive_id(), cb);
    }

    /**
     * 查询指定userid和archive_id的存档时间
     */
    public void queryArchiveVersion(String userid, int archive_id, QueryVerCallBack cb) {
        CloudArchive.queryArchiveVersion(userid, archive_id, cb);
    }

    /**
     * 查询云端指定userid和archive_id的存档数据
     */
    public void queryArchiveKeys(String userid, int archive_id, String[] keyNames, QueryCallBack cb) {
        CloudArchive.queryArchive(userid, archive_id, keyNames, cb);
    }

    /**
     * 查询云端所有的存档数据,数据库默认使用auth分配的数据库
     */
    public void queryAllArchives(String[] keyNames, QueryCallBack cb) {
        //使用本地的id数据
        String userid = YFAuthAgent.getStateUserid();
        //使用auth分配的存档id
        int archive_id = YFAuthAgent.getArchive_id();
        // Uses the same auth ids as queryArchiveTime, so syncWithCloud compares and fetches the
        // same archive.
        CloudArchive.queryArchive(userid, archive_id, keyNames, cb);
    }

    /**
     * 根据passport查询uid
     */
    public void queryUidBySid(SType sType, String passport, GetUidBySidCallBack cb) {
        try {
            // An exception thrown by this call reaches the callback as error 8804 with its
            // message. Results reported later arrive through cb from CloudArchive.
            CloudArchive.getUidBySid(sType, passport, cb);
        } catch (Exception e) {
            if (cb != null) {
                cb.onFailed(8804, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 根据passport查询存档版本（时间戳）
     */
    public void queryArchiveVersionByUser(String passport, QueryVerCallBack cb) {
        try {
            // Same 8804 conversion of thrown exceptions as queryUidBySid.
            CloudArchive.queryArchiveVersionBySid(passport, cb);
        } catch (Exception e) {
            if (cb != null) {
                cb.onQueryVerFailed(8804, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 根据passport查询存档
     */
    public void queryArchive(SType sType, String passport, QueryCallBack cb) {
        try {
            // Same 8804 conversion of thrown exceptions as queryUidBySid.
            CloudArchive.queryArchiveBySid(sType, passport, cb);
        } catch (Exception e) {
            if (cb != null) {
                cb.onQueryFailed(8804, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 查询uid对应的账号
     */
    public void querySaccountByUid(String uid, GetSaccountByUidCallBack cb) {
        try {
            // Same 8804 conversion of thrown exceptions as queryUidBySid.
            CloudArchive.getSaccountByUid(uid, cb);
        } catch (Exception e) {
            if (cb != null) {
                cb.onFailed(8804, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 根据passport查询老系统的存档时间
     */
    public void queryArchiveVersionBySidOld(SType type, String passport, QueryVerCallBack cb) {
        try {
            // Same 8804 conversion of thrown exceptions as queryUidBySid.
            CloudArchive.queryArchiveVersionBySidOld(type, passport, cb);
        } catch (Exception e) {
            if (cb != null) {
                cb.onQueryVerFailed(8804, e.getLocalizedMessage());
            }
        }
    }


    /**
     * 设置云存档开关
     */
    public void setCloudFlag(boolean flag) {
        // isCloudEnabled reads this flag, and saveOnExit checks it. setStorageFor turns it on.
        CloudArchive.setEnabled(flag);
    }

    //========================================================= Private method=====================================================
    /**
     * 把存档异步保存到默认userid的本地缓存
     */
    public final boolean saveAllCached(final GameStorage gameStorage, final SaveCallBack callBack) {
        if (DLog.isDebug()) DLog.d("YiFans_Storage_[saveAllCachedStorages]");
        if (DLog.isDebug()) DLog.d("saveAllCachedStorages 保存存档到default_userid缓存中");
        try {
            // The write runs in a task submitted to SingelTaskService, and callBack is invoked
            // from inside that task. Every local save, whichever user is signed in, goes to the
            // defaultUserId slot.
            SingelTaskService.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    // A false result from the cache becomes error 8805.
                    if (ArchiveCache.saveGameStorage(defaultUserId, gameStorage)) {
                        if (callBack != null) callBack.onSavedSuccess();
                    } else {
                        if (callBack != null)
                            callBack.onSavedFailed(8805, "SaveGameStorages Failed");
                    }
                }
            });
            // True means only that the task was submitted. Whether the write succeeded is reported
            // through callBack.
            return true;
        } catch (Exception e) {
            // A submit failure is reported as 8804 with the exception message, before this method
            // returns false.
            DLog.e(e);
            if (callBack != null) callBack.onSavedFailed(8804, e.getMessage());
            return false;
        }
    }


    /**
     * 删除老系统的存档
     */
    public void destroyCloud(DestroyCallBack cb) {
        // Passes a null userid through to CloudArchive.destroyOldArchive.
        CloudArchive.destroyOldArchive(null, cb);
    }

    /**
     * 删除指定userid在老系统的存档
     */
    public void destroyCloud(String userid, DestroyCallBack cb) {
        CloudArchive.destroyOldArchive(userid, cb);
    }

    /**
     * 删除当前用户的云存档，成功后清空本地存档和默认userid的本地缓存
     */
    public void destroyArchive(final DestroyStorageCallBack cb) {
        // Targets the auth agent's current user and archive. Local data is cleared only after the
        // cloud reports success.
        CloudArchive.destroyArchive(YFAuthAgent.getStateUserid(), YFAuthAgent.getArchive_id(), new DestroyStorageCallBack() {
            @Override
            public void onDestroyFailed(int errCode, String errMsg) {
                if (cb != null) cb.onDestroyFailed(errCode, errMsg);
            }

            @Override
            public void onDestroySuccess() {
                GameStorage gameStorage = GameStorageManager.getInstance().getStorage();
                if (gameStorage != null) {
                    // Clears the in-memory archive in place, so every holder of this object sees
                    // it empty. The defaultUserId cache slot is removed next.
                    gameStorage.removeAllArchives();
                }
                ArchiveCache.removeGameStorage(defaultUserId);
                if (cb != null) cb.onDestroySuccess();
            }
        });
    }

    /**
     * 删除指定userid和archiveId的云存档，成功后清空本地存档和默认userid的本地缓存
     */
    public void destroyArchive(String userid, int archiveId, final DestroyStorageCallBack cb) {
        // Same as the other overload. The local clearing still applies to the shared storage and
        // the default slot, whatever userid was deleted in the cloud.
        CloudArchive.destroyArchive(userid, archiveId, new DestroyStorageCallBack() {
            @Override
            public void onDestroyFailed(int errCode, String errMsg) {
                if (cb != null) cb.onDestroyFailed(errCode, errMsg);
            }

            @Override
            public void onDestroySuccess() {
                GameStorage gameStorage = GameStorageManager.getInstance().getStorage();
                if (gameStorage != null) {
                    gameStorage.removeAllArchives();
                }
                ArchiveCache.removeGameStorage(defaultUserId);
                if (cb != null) cb.onDestroySuccess();
            }
        });
    }
}
