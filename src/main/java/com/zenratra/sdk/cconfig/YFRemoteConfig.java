/*
 * Keeps a key-value configuration for an Android app in a process-wide singleton. It starts from
 * XML resource defaults, overlays entries stored in a local database, and refreshes them from a
 * remote endpoint. Startup begins in init when given an Activity, or at the first started activity
 * when init gets any other context; getConfig then posts the request and schedules repeats on a
 * Timer. A successful response is saved to the database and either reported to the listener or
 * applied at once through activeFetchConfig, while failures are retried after delays. Reads use
 * the read side of one shared lock, and each rebuild of the active map holds the write side.
 */
package com.zenratra.sdk.cconfig;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zenratra.sdk.cconfig.abtest.YFABTest;
import com.zenratra.sdk.cconfig.abtest.utils.ABLog;
import com.zenratra.sdk.cconfig.db.DBAdapter;
import com.zenratra.sdk.cconfig.db.SharedPreferencesUtils;
import com.zenratra.sdk.cconfig.entry.Entry;
import com.zenratra.sdk.cconfig.entry.SqlitTableKey;
import com.zenratra.sdk.cconfig.listener.ABTestConfigChangedListener;
import com.zenratra.sdk.cconfig.listener.ConfigStatusChangedListener;
import com.zenratra.sdk.cconfig.runnable.RunnableActivityData;
import com.zenratra.sdk.cconfig.utils.HttpUtil;
import com.zenratra.sdk.cconfig.utils.ParmUtils;
import com.zenratra.sdk.cconfig.utils.YLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class YFRemoteConfig {

    public final static String TAG = "YFRemoteConfig";
    /**
     * Global switch read by init, the setters, getConfigValue and activeFetchConfig; when false
     * they return at once, and being public and static it can be changed from anywhere.
     */
    public static boolean isCcable = true;
    /**
     * Counts failed attempts for tryagin across every request in the process; atomic increments
     * keep the count exact if callbacks arrive on several threads.
     */
    private static volatile AtomicInteger failedRequestCount = new AtomicInteger(0);
    /**
     * Active configuration served by getConfigValue; it is replaced as a whole, and only under the
     * write lock, by initSqlite.
     */
    private static Map<String, Entry> entyTwoMap = new HashMap<>();
    /**
     * Raw key to value pairs from the XML defaults, filled by initxml next to xmlentyMap; nothing
     * here clears it.
     */
    private static Map<String, String> hashMap = new HashMap<>();
    /**
     * First context passed to init; later init calls keep it, and getConfigValue and
     * activeFetchConfig treat null as not initialized.
     */
    private static Context context;
    //用来匹配配置格式
    public static final Pattern PATTERN = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9_]{1,255}");
    //1000 * 60 * 60 * 4
    public static long mLoopTime = 14400_000;
    /**
     * Staging map: initxml fills it with XML defaults, initSqlite overlays database entries,
     * copies the result into entyTwoMap and empties it again.
     */
    private static Map<String, Entry> xmlentyMap = new HashMap<>();

    /**
     * Set by setABTestEnble; gates the AB-test listener setter, the AB-test getters and the
     * AB-test start in init and onActivityStarted.
     */
    private boolean abTestEnble = false;
    /**
     * Guards startup so the request and Timer are set up once even when both init and the
     * lifecycle callback reach it; volatile so a write on one path is seen by the other.
     */
    private volatile boolean launch = false;
    private ABTestConfigChangedListener abTestConfigChangedListener;
    /**
     * Only its presence and isAutoUpdateModeEnabled are read: without settings a fetched config is
     * stored but neither reported nor activated.
     */
    private RemoteConfigSettings remoteConfigSettings;

    private ConfigStatusChangedListener configStatusChangedListener;
    //xml文件id
    private int xmlid;
    //读写锁
    private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock(true);
    //是否国内区域
    public static boolean isInland;
    /**
     * Registered at most once, by init when given a non-Activity context.
     */
    private ActivityLifecycleCallbackImpl mActivityLifecycleCallbacksImpl;



    /**
     * Holder class: the JVM creates the singleton on the first getInstance call, and class
     * initialization makes that creation happen once even with concurrent callers.
     */
    public static class YFRemoteConfigInstance {
        private static final YFRemoteConfig yfRemoteConfig = new YFRemoteConfig();
    }

    private YFRemoteConfig() {

    }

    public static YFRemoteConfig getInstance() {
        return YFRemoteConfigInstance.yfRemoteConfig;
    }

    /**
     * 初始化方法
     */
    public void init(Context mContext) {
        // Returns without effect when the switch is off or the context is null; the stored context
        // is set only on the first successful call.
        if (!isCcable) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (context == null) {
            context = mContext;
        }

        // isInland decides which of the two request endpoints getRemtoConfing uses.
        isInland = ParmUtils.getBoobleMetaData(mContext, "APP_INLAND");

        // Order matters: initxml fills xmlentyMap first, then initSqlite lays stored remote
        // entries over it and publishes the merge; run the other way round, the defaults would be
        // cleared before being merged.
        initxml(context, xmlid);

        // getTableKeyInSqlite supplies the stored row whose __c column holds the JSON array that
        // initSqlite parses.
        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        SqlitTableKey entyOne = dbAdapter.getTableKeyInSqlite();

        YLog.d(TAG + "--" + "cconfig version:" + getVersion() + " isInland是否使用国内地址:" + isInland);
        YLog.d(TAG + "entyOne " + "__a：" + entyOne.__a + " __c" + entyOne.__c + " __ts" + entyOne.__ts);

        initSqlite(entyOne);

        // With an Activity the app is already in the foreground, so the fetch starts now; with any
        // other context it waits for the first onActivityStarted.
        if (mContext instanceof Activity) {
            YLog.d(TAG + "context instanceof Activity");
            if (launch) {
                return;
            }
            launch = true;
            YLog.d(TAG + "Activity init 开始请求配置");
            // AB-test start failures are caught and logged so they cannot stop the config request
            // that follows.
            try {
                if (abTestEnble) {
                    YFABTest.initABTest(mContext, abTestConfigChangedListener);
                } else {
                    YLog.d(TAG + " 当前abTest未打开");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ABLog.e(TAG + " YFABTest.initABTest error " + e.getMessage());
            }
            getConfig();
        } else {
            YLog.d(TAG + "context instanceof not Activity");
            // The null check keeps repeated init calls from registering a second callback on the
            // Application.
            if (mActivityLifecycleCallbacksImpl == null) {
                //隐式lifecycle监听
                mActivityLifecycleCallbacksImpl = new ActivityLifecycleCallbackImpl();
                ((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(mActivityLifecycleCallbacksImpl);
            }
        }
    }

    /**
     * 应用启动后才开始初始化请求配置
     */
    private void getConfig() {
        // Builds the request body from ParmUtils.getCofigField; when it is null, getRemtoConfing
        // returns at once and no repeat is scheduled.
        try {
            JSONObject configJson = ParmUtils.getCofigField(context);
            getRemtoConfing(configJson, "", false);
            if (configJson != null) {
                getgetRemtoConfingAgin(configJson, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sent as config_version in each request body and logged by init.
     */
    public static String getVersion() {
        return "1.0.7";
    }

    /**
     * 请求在线参数
     *
     * @param requestJson
     * @param url
     */
    private void getRemtoConfing(JSONObject requestJson, String url, boolean isTimerRequest) {
        // The timer passes the same requestJson object on every run, so the put calls overwrite
        // version, before_update_time and config_version with fresh values from SharedPreferences
        // each time. The url argument is only logged; the endpoint comes from isInland.
        if (requestJson == null) {
            return;
        }
        boolean skipRequest = false;
        boolean inInterval = false;
        try {
            SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
            long version = sharedPreferences.getLong("cconfig_sp_last_version", 0);
            long oldTime = sharedPreferences.getLong("cconfig_sp_last_request_time", 0);
            // The interval is measured from cconfig_sp_last_request_time, which isGetConfig sets
            // from the server's updateTime.
            inInterval = isInRequestInterval(oldTime);
            requestJson.put("version", version);
            requestJson.put("before_update_time", oldTime);
            requestJson.put("config_version", getVersion());
        } catch (Exception e) {
            YLog.d(TAG + "[imprint] get version time fail" + e.getMessage());
        }

        try {
            YLog.d(TAG + "[imprint] send request. appid: " + url);
            String request_url;
            if (isInland) {
                request_url = "https://cfg-cn.example/param/v1/";
            } else {
                request_url = "https://cfg.example/param/v1/";
            }
            YLog.d(TAG + "[imprint] request url:" + request_url + " reqData:" + requestJson.toString());
            // Timer runs bypass the interval check, so only startup requests are skipped inside
            // the four-hour window; if reading preferences fails, inInterval stays false and the
            // request goes out.
            if (isTimerRequest) {
                YLog.d(TAG + "[imprint] 当前属于倒计时请求，不过滤间隔时间");
            } else {
                //非倒计时请求，在间隔时间内则不请求
                skipRequest = inInterval;
            }
            if (skipRequest) {
                YLog.d(TAG + "[imprint] 不能请求在线配置，还在间隔时间内 ");
                return;
            }
            request(request_url, requestJson.toString());
        } catch (Exception e) {
            YLog.d(TAG + "[imprint] fail" + e.getMessage());
        }
    }

    /**
     * 定时重新请求在线参数
     */
    private void getgetRemtoConfingAgin(final JSONObject requestJson, final String url) {
        // Schedules getRemtoConfing with isTimerRequest true on a new Timer, first after mLoopTime
        // and then every mLoopTime; with the default 14,400,000 ms that is every four hours.
        YLog.d("TEST--" + "再次获取在线配置的间隔时间" + mLoopTime);
        Timer timer = new Timer();
        TimerTask mTimeTask = new TimerTask() {
            @Override
            public void run() {
                YLog.d("TEST--" + "重新请求在线参数=======================");
                getRemtoConfing(requestJson, url, true);
            }
        };
        timer.schedule(mTimeTask, mLoopTime, mLoopTime);//再次请求配置
    }

    /**
     * 初始化数据库配置
     *
     * @param mEntyOne
     */
    private void initSqlite(SqlitTableKey mEntyOne) {
        // A null row just publishes the XML defaults. Otherwise __c must be a JSON array of JSON
        // object strings with k, v, t, e and g fields, and each element with a non-empty k
        // replaces that key's default; e.g. defaults a=1, b=2 plus [{"k":"b","v":"5"}] give a=1,
        // b=5. A bad element is skipped alone, but a __c that is not an array jumps to the catch
        // and leaves entyTwoMap unchanged.
        YLog.d(TAG + "初始化数据库操作");
        if (mEntyOne != null) {
            String data = mEntyOne.__c;
            try {
                // The write lock is reentrant, so activityConfing can call this while already
                // holding it.
                readWriteLock.writeLock().lock();
                if (!TextUtils.isEmpty(data)) {
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        try {
                            JSONObject json = new JSONObject(jsonArray.getString(i));
                            String key = "";
                            Entry entry = new Entry();
                            if (json.has("k")) {
                                key = json.getString("k");
                                entry.key = key;
                            }
                            if (json.has("v")) {
                                entry.value = json.getString("v");
                            }
                            if (json.has("t")) {
                                entry.type = json.getString("t");
                            }
                            if (json.has("e")) {
                                entry.entry = json.getString("e");
                            }
                            if (json.has("g")) {
                                entry.g_name = json.getString("g");
                            }
                            if (!TextUtils.isEmpty(key)) {
                                xmlentyMap.put(json.getString("k"), entry);
                            }
                        } catch (Exception e) {
                            YLog.d(TAG + "[active] new __ts active false");
                        }
                    }
                }
                YLog.d(TAG + "xml默认配置与在线参数合并后的配置:" + toLog(xmlentyMap));

                // Clearing and refilling under the write lock keeps getConfigValue from seeing a
                // half-built map; emptying xmlentyMap lets the next initxml start fresh.
                entyTwoMap.clear();
                entyTwoMap.putAll(xmlentyMap);
                xmlentyMap.clear();
                YLog.d(TAG + "[active] new __ts active success i");
            } catch (Exception e) {
                YLog.d(TAG + "[active] new __ts active false");
            } finally {
                readWriteLock.writeLock().unlock();
            }
        } else {
            try {
                YLog.d(TAG + "远程数据为空，加载本地xml默认配置");
                readWriteLock.writeLock().lock();
                entyTwoMap.clear();
                entyTwoMap.putAll(xmlentyMap);
                xmlentyMap.clear();
                YLog.d(TAG + "[active] new __ts active success ii");
            } catch (Exception e) {
            } finally {
                readWriteLock.writeLock().unlock();
            }
        }
    }

    /**
     * 初始化xml默认配置
     *
     * @param mContext
     * @param xmlid
     */
    private void initxml(Context mContext, int xmlid) {
        // Needs setDefaults to have supplied a positive resource id; otherwise nothing is loaded
        // and only database entries become active.
        YLog.d(TAG + "初始化xml操作");
        if (mContext == null) {
            return;
        }
        if (xmlid <= 0) {
            return;
        }

        XmlResourceParser xmlResourceParser;
        int eventType;
        String currentTag = null;
        String key = null;
        String value = null;

        try {
            readWriteLock.writeLock().lock();

            xmlResourceParser = mContext.getResources().getXml(xmlid);
            eventType = xmlResourceParser.getEventType();
            // Walks the pull-parser events: text inside a key or value tag is remembered, and at
            // each closing entry tag the pair is stored if both are present and the trimmed key
            // fully matches PATTERN, a letter or underscore followed by 1 to 255 letters, digits
            // or underscores. So "ab" is kept while "a" and "1a" are dropped; the stored key is
            // the untrimmed text.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        YLog.d(TAG + "xml解析开始");
                        break;
                    case XmlPullParser.START_TAG:
                        currentTag = xmlResourceParser.getName();
                        break;
                    case XmlPullParser.TEXT:
                        if ("key".equals(currentTag)) {
                            key = xmlResourceParser.getText();
                        } else if ("value".equals(currentTag)) {
                            value = xmlResourceParser.getText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xmlResourceParser.getName().equals("entry")) {
                            if (key != null && value != null) {
                                Matcher matcher = PATTERN.matcher(key.trim());
                                if (matcher.matches()) {
                                    hashMap.put(key, value);
                                    Entry entry = new Entry();
                                    entry.key = key;
                                    entry.value = value;
                                    xmlentyMap.put(key, entry);
                                }
                            }
                        }
                        break;
                }
                eventType = xmlResourceParser.next();
            }
            xmlResourceParser.close();
            YLog.d(TAG + "xmlentyMap 当前默认配置:" + toLog(xmlentyMap));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            YLog.d(TAG + "[xmlLoad] xml load fail");
        } catch (IOException e) {
            e.printStackTrace();
            YLog.d(TAG + "[xmlLoad] xml load fail");
        } finally {
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * Stores the listener only when AB testing is already enabled and settings are already set, so
     * call setABTestEnble(true) and setConfigSettings first, and all three before startup passes
     * the listener to YFABTest.initABTest.
     */
    public synchronized void setABTestOnNewConfigfecthed(ABTestConfigChangedListener mabTestConfigChangedListener) {
        if (!abTestEnble) {
            YLog.d(TAG + "abetst  disable");
            return;
        }
        if (remoteConfigSettings != null) {
            abTestConfigChangedListener = mabTestConfigChangedListener;
        }
    }

    public synchronized void setConfigSettings(RemoteConfigSettings remoteConfigSettings) {
        if (!isCcable) {
            YLog.d(TAG + "remote __ts disable");
            return;
        }
        if (remoteConfigSettings == null) {
            return;
        }
        this.remoteConfigSettings = remoteConfigSettings;
    }

    /**
     * The resource id is read by initxml during init and during activation, so it must be set
     * before either.
     */
    public synchronized void setDefaults(int mxmlid) {
        if (!isCcable) {
            YLog.d(TAG + "remote __ts disable");
            return;
        }
        YLog.d(TAG + "xmlid" + mxmlid);
        xmlid = mxmlid;
    }

    public synchronized void setOnNewConfigfecthed(ConfigStatusChangedListener configListener) {
        if (!isCcable) {
            YLog.d(TAG + "remote __ts disable");
            return;
        }
        if (configListener == null) {
            return;
        }
        this.configStatusChangedListener = configListener;
    }

    public synchronized void setABTestEnble(boolean enble) {
        abTestEnble = enble;
    }

    /**
     * Each AB-test getter returns null or the given default while AB testing is disabled, and
     * otherwise delegates to the YFABTest instance.
     */
    public String getABTestValue(String key) {
        if (!abTestEnble) {
            return null;
        }
        return YFABTest.shareInstance().getABTestValue(key);
    }

    public <T> T getABTestValue(String key, T defaultValue) {
        if (!abTestEnble) {
            return defaultValue;
        }
        return YFABTest.shareInstance().getABTestValue(key, defaultValue);
    }

    public String getExperimentPath(String key) {
        if (!abTestEnble) {
            return null;
        }
        return YFABTest.shareInstance().getExperimentPath(key);
    }

    /**
     * 获取配置的值
     *
     * @param key
     * @return
     */
    public String getConfigValue(String key) {
        // Returns null when disabled, before init, or when the key is absent; the read lock lets
        // many readers proceed together but waits while a rebuild holds the write lock.
        if (!isCcable) {
            YLog.d(TAG + "remote __ts disable");
            return null;
        }
        if (context == null) {
            YLog.d(TAG + "UMRemoteConfig did not init");
            return null;
        }
        String value = null;
        try {
            readWriteLock.readLock().lock();
            Entry entry = entyTwoMap.get(key);
            if (entry != null) {
                value = entry.value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            readWriteLock.readLock().unlock();
        }
        return value;
    }

    /**
     * 请求在线参数
     */
    private void request(final String url, final String reqData) {
        // A failed post retries through tryagin after 60 s and a status other than 200 retries
        // after 20 s; a 200 body is decoded by HttpUtil.decodeData and handed to
        // remoteConfigSucess through handlerMessageOne.
        try {
            YLog.d(TAG + "[imprint] one request" + url);
            HttpUtil.post(url, null, reqData, false, new HttpUtil.CallBack() {
                @Override
                public void onError(HttpUtil.Response response) {
                    YLog.d(TAG + "[imprint] fail:" + response.errorMessage + " code:" + response.responseCode + " " + response.responseContent);
                    tryagin(url, reqData, 60);
                }

                @Override
                public void onSuccess(HttpUtil.Response response) {
                    YLog.d(TAG + " request config onSuccess code：" + response.responseCode);
                    if (response.responseCode == 200) {
                        String decodeData = HttpUtil.decodeData(response.responseContent);
                        YLog.d(TAG + " request config onSuccess respse：" + decodeData);
                        getInstance().handlerMessageOne(1, decodeData);
                    } else {
                        tryagin(url, reqData, 20);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 请求超过三次，则等待五分钟，再次请求一次，发送
     *
     * @param url
     * @param reqData
     */
    private void request2(final String url, final String reqData) {
        // Last attempt once the retry budget is spent: it has no retry path and forwards the
        // response body whatever the status code.
        try {
            HttpUtil.post(url, null, reqData, false, new HttpUtil.CallBack() {
                @Override
                public void onError(HttpUtil.Response response) {
                    YLog.d(TAG + "[imprint] request2 fail:" + response.errorMessage + " code:" + response.responseCode + " " + response.responseContent);
                }

                @Override
                public void onSuccess(HttpUtil.Response response) {
                    String decodeData = HttpUtil.decodeData(response.responseContent);
                    YLog.d(TAG + "request2 code:" + response.responseCode + "\n reponse:" + decodeData);
                    getInstance().handlerMessageOne(1, decodeData);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Only code 1 is handled; other codes are ignored.
     */
    public void handlerMessageOne(int messagecode, String config) {
        //远程配置
        if (messagecode == 1) {
            remoteConfigSucess(config);
        }
    }

    /**
     * Holds the write lock throughout, so storing a new config and activating it happen as one
     * step as far as readers are concerned.
     */
    public void remoteConfigSucess(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            readWriteLock.writeLock().lock();
            JSONObject response = new JSONObject(config);
            long newVersion = 0;
            long newTimeStamp = 0;
            String data = "";
            // The version is saved whenever it is present and nonzero, even if the data below is
            // then rejected.
            if (response.has("version")) {
                newVersion = response.getLong("version");
                setVersionToSp(newVersion);
            }
            if (response.has("updateTime")) {
                newTimeStamp = response.getLong("updateTime");
            }
            // Data is stored only when updateTime is nonzero and differs from the saved one; e.g.
            // saved 1700 and new 1700 stops here, new 1800 continues.
            if (isGetConfig(newTimeStamp)) {
                if (response.has("data")) {
                    data = response.getString("data");
                }
                //设置刷新时间
                String timeStamp = String.valueOf(newTimeStamp);
                if (TextUtils.isEmpty(data) || TextUtils.isEmpty(timeStamp)) {
                    return;
                }
                // The row is written with "0" in the __a column; what deleteConfig removes is
                // decided by DBAdapter.
                insterConfigtoDb(data, timeStamp, "0");
                DBAdapter dbAdapter = DBAdapter.getInstance(context);
                dbAdapter.deleteConfig();

                YLog.d(TAG + "get new config success:" + remoteConfigSettings.isAutoUpdateModeEnabled());
                // Without auto-update the listener is told the fetch is complete and activation is
                // left to the app; with it, activeFetchConfig applies the new data right away.
                if (remoteConfigSettings != null) {
                    if (!remoteConfigSettings.isAutoUpdateModeEnabled()) {
                        if (configStatusChangedListener != null) {
                            configStatusChangedListener.onFetchComplete();
                        }
                    } else {
                        activeFetchConfig();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * Only code 2 is handled.
     */
    public void handlerMessageTwo(int messagecode, String response, String requestData) {
        YLog.d(TAG + " handlerMessage messagecode: " + messagecode + " object: " + response + " timeStampa: " + requestData);
        //ABTEST成功
        if (messagecode == 2) {
            abtestSucess(response, requestData);
        }
    }

    /**
     * Saves the AB-test request body under abtest_sp_last_request_data when both strings are
     * non-empty; the response is only checked for emptiness.
     */
    private void abtestSucess(String response, String requestData) {
        YLog.d(TAG + " messagecode == 2 ");
        try {
            readWriteLock.writeLock().lock();
            if (TextUtils.isEmpty(response) || TextUtils.isEmpty(requestData)) {
                return;
            }
            SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
            if (sharedPreferences != null) {
                SharedPreferences.Editor et = sharedPreferences.edit();
                et.putString("abtest_sp_last_request_data", requestData);
                et.commit();
            }
        } catch (Exception e) {
        } finally {
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * Returns false and writes nothing for version 0 or when it equals a stored nonzero version;
     * otherwise commits it synchronously so the next request body carries it.
     */
    private boolean setVersionToSp(long version) {
        SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences(context);
        if (version == 0 || sp == null) {
            return false;
        }

        long lastVersion = sp.getLong("cconfig_sp_last_version", 0);
        if ((lastVersion != 0) && (version == lastVersion)) {
            return false;
        }

        // 缓存服务器版本号
        SharedPreferences.Editor editor = sp.edit();
        YLog.d(TAG + "[imprint]--save version :" + version);
        editor.putLong("cconfig_sp_last_version", version);
        editor.commit();
        return true;
    }

    /**
     * The insert runs in a transaction: endTransaction in finally commits only if
     * setTransactionSuccessful was reached and otherwise rolls back, and the adapter is closed in
     * every case. Errors are swallowed, so callers cannot tell whether the row was written.
     */
    private void insterConfigtoDb(String data, String timeStamp, String expriment) {
        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        try {
            dbAdapter.getWritableDatabase();
            dbAdapter.database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("__ts", timeStamp);
            values.put("__c", data);
            values.put("__a", expriment);
            YLog.d(TAG + "[DbManager] insert timeStamp: " + timeStamp + " content: " + data + " active: " + expriment);
            dbAdapter.database.insert("__cc", null, values);
            dbAdapter.database.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException e) {
            YLog.d(TAG + "[DbManager] insert failed");
        } catch (Throwable e) {
        } finally {
            try {
                if (dbAdapter.database != null)
                    dbAdapter.database.endTransaction();
            } catch (Throwable e) {

            }
            dbAdapter.close();
        }
    }

    /**
     * Records the new timestamp as a side effect: a nonzero value that differs from the stored one
     * is committed and true is returned, so a second call with the same value returns false. It is
     * saved before the caller checks data, so an empty data field still advances the stored time.
     */
    private boolean isGetConfig(long newTimeStamp) {
        SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences(context);
        if (newTimeStamp == 0 || sp == null) {
            return false;
        }
        long oldTimeStamp = sp.getLong("cconfig_sp_last_request_time", 0);
        if (oldTimeStamp != 0) {
            if (newTimeStamp == oldTimeStamp) {
                YLog.d(TAG + "[imprint] newTimeStamp.equals(oldTimeStamp)");
                return false;
            }
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("cconfig_sp_last_request_time", newTimeStamp);
        editor.commit();
        return true;
    }

    /**
     * Treats oldTime as seconds and adds 3600 * 4 = 14400; e.g. oldTime 1,000,000 allows requests
     * from 1,014,400 on. An oldTime of 0 puts the window far in the past, so the first request is
     * not skipped.
     */
    private boolean isInRequestInterval(long oldTime) {
        //距上次请求4小时内不再请求
        long requestTime = oldTime + 3600 * 4;
        long currentTime = System.currentTimeMillis() / 1000;
        boolean inInterval = currentTime < requestTime;
        YLog.d(TAG + "[imprint] 下一次在线参数可以请求的时间 requestime: " + requestTime + " currentime:" + currentTime + " 当前时间是否小于下次能够请求时间："
                + inInterval);
        return inInterval;
    }


    /**
     * 请求超过三次，则等待五分钟，再次请求一次，发送
     *
     * @param url
     * @param reqData
     * @param sleepTime
     */
    private void tryagin(final String url, final String reqData, int sleepTime) {
        // failedRequestCount counts every failure in the process: at counts 0, 1 and 2 it sleeps
        // the given seconds and calls request again, and from the fourth failure on it sleeps
        // 300,000 ms and makes one request2 call, which does not retry. The sleeps block whichever
        // thread runs the callback.
        YLog.d(TAG + "request error " + sleepTime);
        try {
            if (failedRequestCount.getAndIncrement() >= 3) {
                Thread.sleep(300000);//线程等待300秒，5分钟
                request2(url, reqData);//第四次请求
                return;
            }
            Thread.sleep(sleepTime * 1000);//线程等待
            YLog.d(TAG + " request agin num:" + failedRequestCount.get());
            request(url, reqData);//重新请求
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only code 3 triggers activation, and only when isInit is true.
     */
    public void handlerMessageThree(int messagecode, boolean isInit) {
        if (messagecode == 3) {
            activityConfing(isInit);
        }
    }

    /**
     * Rebuilds the active map from the XML defaults plus the latest stored row under one write
     * lock, so readers see either the old map or the complete new one. The listener is notified
     * only when both settings and listener are set.
     */
    private void activityConfing(Boolean isInit) {
        try {
            readWriteLock.writeLock().lock();
            if (isInit) {
                initxml(context, xmlid);
                DBAdapter dbAdapter = DBAdapter.getInstance(context);
                SqlitTableKey entyOne = dbAdapter.getTableKeyInSqlite();
                initSqlite(entyOne);
                YLog.d(TAG + "active new __ts success");
                if (remoteConfigSettings != null) {
                    if (configStatusChangedListener != null) {
                        configStatusChangedListener.onActiveComplete();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * ----------------------------------ABTEST-------------------------------
     */
    /**
     * 请求ABTEST
     */
    private void requestAbLog(final String url, final String reqData) {
        // Posts AB-test data and forwards the response body and the request body to abtestSucess
        // through handlerMessageTwo; failures are only logged.
        try {
            HttpUtil.post(url, null, reqData, false, new HttpUtil.CallBack() {
                @Override
                public void onError(HttpUtil.Response response) {
                    YLog.d(TAG + "[imprint] fail:" + response.errorMessage + " code:" + response.responseCode + " " + response.responseContent);
                }

                @Override
                public void onSuccess(HttpUtil.Response response) {
                    YLog.d(TAG + " request abLog onSuccess code：" + response.responseCode);
                    getInstance().handlerMessageTwo(2, response.responseContent, reqData);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 执行请求配置操作
     */
    public void activeFetchConfig() {
        // RunnableActivityData.run is called directly, so its work runs on the caller's thread
        // before this method returns; any exception from it is swallowed.
        if (!isCcable) {
            YLog.d(TAG + "remote __ts disable");
            return;
        }
        if (context == null) {
            YLog.d(TAG + "UMRemoteConfig did not init");
            return;
        }
        try {
            RunnableActivityData runnableActivityData = new RunnableActivityData(context);
            runnableActivityData.run();
        } catch (Exception e) {

        }
    }

    /**
     * Formats each entry on its own line for debug logs; a null map gives an empty string.
     */
    private String toLog(Map<String, Entry> entryMap) {
        StringBuffer sb = new StringBuffer();
        if (entryMap != null) {
            for (Map.Entry<String, Entry> entry : entryMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue().toString();
                sb.append("\n[K] -> " + key + " ");
                sb.append("[V] -> " + value + "\n");
            }
        }
        return sb.toString();
    }

    /**
     * 内部类registerActivityLifecycleCallbacks
     * 监听应用生命周期
     */
    public class ActivityLifecycleCallbackImpl implements Application.ActivityLifecycleCallbacks {
        /**
         * Counts activities that are started and not yet stopped, clamped at zero; the first start
         * in the process triggers the same startup as init with an Activity.
         */
        private int activitySize = 0;
        /**
         * Reset to SystemClock.elapsedRealtime whenever the count goes from zero to one, that is,
         * when the app comes back to the foreground.
         */
        private long mStartTime = SystemClock.elapsedRealtime();
        private long pauseTime = 0;
        private static final int ACTIVITY_TIME_T = 15;

        ActivityLifecycleCallbackImpl() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        /**
         * launch is shared with init, so whichever path runs first starts the fetch and the other
         * skips it; AB-test setup and the fetch use the context stored by init, not the started
         * activity.
         */
        @Override
        public void onActivityStarted(Activity activity) {
            activitySize++;
            if (!launch) {
                launch = true;
                YLog.d(TAG + "onActivityStarted 开始请求配置");
                try {
                    if (abTestEnble) {
                        YFABTest.initABTest(context, abTestConfigChangedListener);
                    } else {
                        YLog.d(TAG + " 当前abTest未打开");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ABLog.e(TAG + " YFABTest.initABTest error " + e.getMessage());
                }
                getConfig();
            }
            if (activitySize == 1) {
                mStartTime = SystemClock.elapsedRealtime();
            }
        }


        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activitySize--;
            if (activitySize < 0) {
                activitySize = 0;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {

        }
    }
}
