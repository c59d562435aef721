/*
 * Persists per-user archive data through one shared CacheUtils handle, with each key built from a
 * fixed prefix plus the user id. init must run first, because every other method dereferences the
 * static cacheUtils. Before init, each call fails inside its try block and falls back to null or
 * false, except isCloudArchiveOpen, which returns true. saveGameStorage and getGameStorage
 * round-trip a GameStorage as two entries, its archive map and its lastSynTime, and
 * removeGameStorage deletes both. The remaining methods store a cloud-archive switch, a saved-date
 * marker and a timestamp under their own keys.
 */
package com.zenratra.storage.archive;

import android.content.Context;
import android.text.TextUtils;

import com.zenratra.storage.m.GStorage;
import com.zenratra.storage.m.GameStorage;
import com.zenratra.utils.CacheUtils;
import com.zenratra.utils.DLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ArchiveCache {

    /**
     * Set by init and null until then.
     */
    public static CacheUtils cacheUtils;

    /**
     * Used by markStorageSaved to turn the current date into year, month and day digits with no
     * separators.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyMMdd");

    /**
     * Binds the cache to the given context; this must run before any other method here.
     */
    public static void init(Context context){
        cacheUtils = CacheUtils.get(context);
    }

    /**
     * 获取存档缓存
     *
     * @param uid
     */
    public static HashMap<String,GStorage> getStorages(String uid) {
        // A null or empty uid returns null without reading the cache.
        if (TextUtils.isEmpty(uid)) return null;
        HashMap<String, GStorage> storages = null;
        try {
            // This key differs from the one saveGameStorage writes, so GameStorage data is not
            // returned here. A missing entry gives null, and a stored value of another type throws
            // ClassCastException, which is caught, so the result is also null.
            storages = (HashMap<String, GStorage>) cacheUtils.getObject("YiFans_Storages_" + uid);
        } catch (Exception e) {
            DLog.e(e);
        }
        return storages;
    }

    /**
     *  保存存档缓存
     *
     * @param uid
     * @param storage
     */
    public static synchronized boolean saveGameStorage(String uid , GameStorage storage) {
        // Synchronized on the class, so two concurrent saves cannot interleave their map write and
        // their time write.
        if(TextUtils.isEmpty(uid) || storage == null) return false;
        try {
            long start = System.currentTimeMillis();
            // Stores the map returned by getAllArchives and the sync time under two keys with the
            // same uid suffix; getGameStorage reads both back.
            cacheUtils.putSerializable("YiFans_Game_Archives" + uid, storage.getAllArchives());
            cacheUtils.putLong("YiFans_Game_Archives_SynTime" + uid , storage.lastSynTime);
            if (DLog.isDebug()) {
                DLog.d("YiFans_[saveGameStorages] time consuming: " + (System.currentTimeMillis() - start));
            }
        } catch (Exception e) {
            DLog.e(e);
            // Any cache failure reports false, even if the map was written before the time write
            // failed.
            return false;
        }
        return true;
    }

    /**
     * 获取存档缓存
     *
     * @param uid
     */
    public static GameStorage getGameStorage(String uid) {
        if (TextUtils.isEmpty(uid)) return null;
        GameStorage storage = null;
        try {
            long start = System.currentTimeMillis();
            HashMap<String, String> archives = (HashMap<String, String>) cacheUtils.getSerializable("YiFans_Game_Archives" + uid);
            // An absent or empty map yields null rather than an empty GameStorage.
            if(archives != null && archives.size()  > 0 ){
                // A missing time defaults to 0, so the restored storage looks as if it was never
                // synced.
                long lastSynTime = cacheUtils.getLong("YiFans_Game_Archives_SynTime" + uid , 0);
                storage = new GameStorage(archives);
                storage.lastSynTime = lastSynTime;
            }
            if (DLog.isDebug()) {
                DLog.d("YiFans_[getGameStorages] time consuming: " + (System.currentTimeMillis() - start));
            }
        } catch (Exception e) {
            DLog.e(e);
        }
        return storage;
    }

    /**
     * 删除单个用户的存档缓存
     *
     * @param uid
     */
    public static void removeGameStorage(String uid) {
        // Without a uid nothing is removed; the error is logged only in debug builds.
        if (TextUtils.isEmpty(uid)) {
            if (DLog.isDebug()) {
                DLog.e("[YiFans_Storage] http del currentUser is null");
            }
            return;
        }
        try {
            long start = System.currentTimeMillis();
            // Removes both entries that saveGameStorage writes for this uid.
            cacheUtils.remove("YiFans_Game_Archives" + uid);
            cacheUtils.remove("YiFans_Game_Archives_SynTime" + uid);
            if (DLog.isDebug()) {
                DLog.d("YiFans_[removeGameStorages] time consuming: " + (System.currentTimeMillis() - start));
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     *  是否开启云存档
     */
    public static boolean isCloudArchiveOpen() {
        try {
            // Any exception while reading, including a cache not yet initialized, reports the
            // feature as open.
            return cacheUtils.getBoolean("OpenCloudArchive");
        } catch (Exception e) {
            DLog.e(e);
            return true;
        }
    }

    /**
     * 设置是否开启云存档
     *
     * @param isOpen
     */
    public static boolean setCloudArchiveOpen(boolean isOpen) {
        try {
            cacheUtils.putBoolean("OpenCloudArchive", isOpen);
        } catch (Exception e) {
            DLog.e(e);
            return false;
        }
        return true;
    }

    /**
     * 标记存档保存日期
     *
     * @param uid
     */
    public static boolean markStorageSaved(String uid) {
        if (TextUtils.isEmpty(uid)) return false;
        try {
            // Overwrites any earlier marker, so only the latest saved date is kept for each uid.
            cacheUtils.put("YiFans_Storages_SavedTime_" + uid, dateFormat.format(new Date()));
        } catch (Exception e) {
            DLog.e(e);
            return false;
        }
        return true;
    }

    /**
     * 保存存档时间戳
     *
     * @param uuid
     * @param time
     */
    public static boolean saveStorageTime(String uuid , long time) {
        if(TextUtils.isEmpty(uuid)) return false;
        try {
            // The "_1" suffix is part of the key; the time is stored as given, with no range
            // check.
            cacheUtils.putLong("YiFans_Storages_Time_" + uuid + "_1", time);
        } catch (Exception e) {
            DLog.e(e);
            return false;
        }
        return true;
    }
}
