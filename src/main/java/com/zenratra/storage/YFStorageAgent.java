/*
 * Static facade over GameStorageManager's single instance. The set methods write text values and
 * the get methods read them through getStorage's GameStorage. The save, query, sync and destroy
 * methods pass a user id, an archive id and a callback on to the manager, while the older variants
 * take only the user id. No state is kept here.
 */
package com.zenratra.storage;

import android.app.Application;

import com.zenratra.auth.l.DestroyCallBack;
import com.zenratra.storage.archive.GameStorageManager;
import com.zenratra.storage.m.GameStorage;

import java.util.ArrayList;

/**
 * The cloud save SDK's entry: each member hands its work to GameStorageManager's instance.
 */
public class YFStorageAgent {

    /** Called once the app runs; setInLand must come first, as init copies the flag into YFAuthAgent. */
    public static void onApplicationCreated(Application application) {
        // The application and the fixed value 0 go to the manager's init.
        GameStorageManager.getInstance().init(application, 0);
    }

    public static void setInLand(boolean inLand) {
        GameStorageManager.getInstance().setInLand(inLand);
    }

    public static void openCloudArchive(boolean open) {
        GameStorageManager.getInstance().setCloudFlag(open);
    }

    public static boolean isOpenedCloudArchive() {
        return GameStorageManager.getInstance().isCloudEnabled();
    }

    /** Sets the value of a key ("a1" style, or "xsx"/"xkx") and saves the archive locally. */
    public static boolean set(String key, String value) {
        return GameStorageManager.getInstance().setValue(key, value);
    }

    public static boolean set(String key, int value) {
        // The int is saved as text; for example, set("a1", 42) stores "42".
        return set(key, String.valueOf(value));
    }

    public static boolean set(String key, boolean value) {
        // The boolean is saved as the text "true" or "false".
        return set(key, String.valueOf(value));
    }

    public static String getStringValue(String key) {
        // Each read asks getGameStorage again instead of holding a reference, so it sees whatever
        // storage the manager holds at that moment.
        return getGameStorage().getStringValue(key);
    }

    public static String getStringValue(String key, String defaultValue) {
        return getGameStorage().getStringValue(key, defaultValue);
    }

    public static int getIntValue(String key, int defaultValue) {
        return getGameStorage().getIntValue(key, defaultValue);
    }

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        return getGameStorage().getBooleanValue(key, defaultValue);
    }

    public static ArrayList<String> getAllChangedKeyName() {
        return GameStorageManager.getInstance().getChangedKeyNames();
    }

    public static GameStorage getGameStorage() {
        return GameStorageManager.getInstance().getStorage();
    }

    /** Uploads the changed keys; nothing changed answers 8807. */
    public static void save(String userid, int archiveId, SaveCallBack callBack) {
        GameStorageManager.getInstance().saveArchive(userid, archiveId, callBack);
    }

    /**
     * The two overloads reach different manager methods: this one calls setStorage with no user id
     * or archive id, and the next calls setStorageFor with them.
     */
    public static void setStorage(GameStorage gameStorage, SaveCallBack callBack) {
        GameStorageManager.getInstance().setStorage(gameStorage, callBack);
    }

    public static void setStorage(String userid, int archiveId, GameStorage gameStorage, SaveCallBack callBack) {
        GameStorageManager.getInstance().setStorageFor(userid, archiveId, gameStorage, callBack);
    }

    /**
     * Forwards to the manager's queryArchiveVersion, with the result arriving through
     * QueryVerCallBack.
     */
    public static void queryArchive_time(String userid, int archiveId, QueryVerCallBack callBack) {
        GameStorageManager.getInstance().queryArchiveVersion(userid, archiveId, callBack);
    }

    public static void queryCloudStorage(String userid, int archiveId, String[] keys, QueryCallBack callBack) {
        GameStorageManager.getInstance().queryArchiveKeys(userid, archiveId, keys, callBack);
    }

    /**
     * The outcome arrives as one of SyncCallBack's codes, along with the local and remote
     * GameStorage.
     */
    public static void syncCompareStorage(String userid, int archiveId, SyncCallBack callBack) {
        GameStorageManager.getInstance().syncArchive(userid, archiveId, callBack);
    }

    public static void destroy(String userid, int archiveId, DestroyStorageCallBack callBack) {
        GameStorageManager.getInstance().destroyArchive(userid, archiveId, callBack);
    }

    /** The old (1.x) system's archive of a user. */
    public static void queryOldArchive_time(String userid, QueryVerCallBack callBack) {
        // The old archive calls take no archive id and go to separate manager methods.
        GameStorageManager.getInstance().queryOldArchiveTime(userid, callBack);
    }

    public static void queryOldCloudStorage(String userid, String[] keys, QueryCallBack callBack) {
        GameStorageManager.getInstance().queryOldArchive(userid, keys, callBack);
    }

    /**
     * Unlike destroy, this takes auth's DestroyCallBack and calls the manager's destroyCloud with
     * the user id only.
     */
    public static void destroyOld(String userid, DestroyCallBack callBack) {
        GameStorageManager.getInstance().destroyCloud(userid, callBack);
    }
}
