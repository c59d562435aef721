/*
 * Sends an A/B-test experiment request and turns the JSON reply into cached experiments.
 * requestExperiments builds the body through ExperimentRequest, posts it to one of two endpoints
 * picked by YFRemoteConfig.isInland, decodes the reply and hands the raw string to a
 * ResultCallback. requestExperimentsAndUpdateCache wraps that call and parses the reply. A debug
 * flag loads the "data" array straight into YFABTestCacheManager; otherwise a stored update
 * timestamp decides whether to continue, and code 200 merges the experiments into the cache. The
 * store manager keeps the shared state under the keys key_with_isdebug and key_with_updateTime.
 */
package com.zenratra.sdk.cconfig.abtest.core;

import android.text.TextUtils;

import com.zenratra.sdk.cconfig.YFRemoteConfig;
import com.zenratra.sdk.cconfig.abtest.entity.Experiment;
import com.zenratra.sdk.cconfig.abtest.entity.ExperimentRequest;
import com.zenratra.sdk.cconfig.abtest.store.IStoreManagerFactory;
import com.zenratra.sdk.cconfig.abtest.utils.ABLog;
import com.zenratra.sdk.cconfig.abtest.utils.JSONUtils;
import com.zenratra.sdk.cconfig.utils.HttpUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class YFABTestApiRequestHelper<T> {
    /**
     * 默认超时时间
     */
    public static final int DEFAULT_TIMEOUT = 30 * 1000;
    private static final String TAG = "SAB.SensorsABTestApiRequestHelper";

    private boolean mHasCallback = false;

    /**
     * 请求用户标识
     */
    private String mUserIdentifier;

    private int timeoutMillSeconds = DEFAULT_TIMEOUT;//ms

    private void debug() {

    }

    /**
     * Stores the server's debug flag under key_with_isdebug on every call, so the stored value
     * follows the latest reply. Only 1 counts as debug; 0, 2 or any other value stores false.
     */
    private boolean isDebug(int debug) {
        if (debug==1){
            IStoreManagerFactory.getStoreManager().putBoolean("key_with_isdebug" ,true);
            return true;
        }else{
            IStoreManagerFactory.getStoreManager().putBoolean("key_with_isdebug" ,false);
            return false;
        }
    }


    /**
     * 判断时间戳是否与本地保存的不同，不同则将最新的时间戳保存到本地
     *
     * @param newTimeStamp 线上返回的时间戳
     * @return 配置有更新时返回 true
     */
    private boolean isgetRemoteConfing(long newTimeStamp) {
        // A zero timestamp, which is also the default when the reply has no updateTime, counts as
        // no update and is never stored.
        if (newTimeStamp == 0){
            return  false;
        }
        // Reads the last saved timestamp, or 0 if none has been saved yet.
        long oldTimeStamp = IStoreManagerFactory.getStoreManager().getLong("key_with_updateTime" ,0);

        // Equal non-zero values mean nothing changed: stored 1700 and new 1700 returns false.
        // Stored 0 and new 1700, or stored 1700 and new 1800, saves the new value and returns
        // true.
        if (oldTimeStamp != 0  && newTimeStamp == oldTimeStamp ) {
            // 数据没有更新
            ABLog.d(TAG + "当前本地最后一次请求的时间撮不为空同时和线上版本一致，不进行处理");
            ABLog.d(TAG + "[imprint] newTimeStamp.equals(oldTimeStamp)");
            return false;
        } else {
            // 第一次更新 || 数据有更新
            IStoreManagerFactory.getStoreManager().putLong("key_with_updateTime" ,newTimeStamp);
            ABLog.d(TAG + "将线上版本的时间撮进行保存" + newTimeStamp);
            return  true;
        }
    }

    /**
     * Overload without custom data; it delegates to the full method with null customData.
     */
    void requestExperiments(Map<String, String> params, String loginId, boolean isRandomizeUserId, final ResultCallback<String> callback) {
        requestExperiments(params, loginId, null, isRandomizeUserId, callback);
    }

    /**
     * 获取实验数据（通用）
     *
     * @param params            公共参数
     * @param customData        自定义数据
     * @param isRandomizeUserId 是否随机化 DistinctId
     * @param callback          请求回调
     */
    void requestExperiments(Map<String, String> params, JSONObject customData, boolean isRandomizeUserId, final ResultCallback<String> callback) {
        requestExperiments(params, null, customData, isRandomizeUserId, callback);
    }

    /**
     * Full request. The callback receives either HttpUtil's error or the decoded reply string.
     */
    void requestExperiments(Map<String, String> params, String loginId, JSONObject customData, boolean isRandomizeUserId, final ResultCallback<String> callback) {
        ExperimentRequest experimentRequest = new ExperimentRequest(params, loginId, customData);
        JSONObject requestBody = experimentRequest.createRequestBody(isRandomizeUserId);
        // On a null or empty body the method returns without calling the callback, so a caller
        // waiting on it gets no answer.
        if (requestBody == null) {
            ABLog.d(TAG + "json 为空 不请求AB测试");
            return;
        }
        String body = requestBody.toString();

        if (TextUtils.isEmpty(body)) {
            ABLog.d(TAG + "request body is empty and request cancel");
            return;
        }
        // Both endpoints share the same path; only the host differs, chosen by
        // YFRemoteConfig.isInland.
        String url = YFRemoteConfig.isInland ? "https://epcfg.zenratra.cn/abtest/v1/" : "https://epcfg.zenratra.com/abtest/v1/";
        ABLog.d(TAG + "[imprint] requestExperiments url:" + url );
        HttpUtil.post( url, null,
                body, false, new HttpUtil.CallBack() {
                    @Override
                    public void onError(HttpUtil.Response response) {
                        // Errors pass HttpUtil's response code and message through unchanged.
                        if (callback != null) {
                            callback.onError(response.responseCode, response.errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(HttpUtil.Response response) {
                        // The reply is decoded by HttpUtil.decodeData before logging and delivery,
                        // so callers receive the decoded string.
                        String respse = HttpUtil.decodeData(response.responseContent);
                        ABLog.d("YFRemoteConfig request ablog onSuccess respse\uff1a" + (respse));
                        if (callback != null) {
                            callback.onSuccess(respse);
                        }
                
                    }
                });


    }

    /**
     * 网络请求
     * 更新缓存
     *
     * @param params            参数
     * @param customData        自定义参数
     * @param isRandomizeUserId 是否开启实验随机化
     * @param callback          监听回调
     */
    void requestExperimentsAndUpdateCache(Map<String, String> params, JSONObject customData,
                                          boolean isRandomizeUserId, final ResultCallback<Map<String, Experiment>> callback) {
        // Request errors are forwarded unchanged; only successful replies are parsed below.
        requestExperiments(params, customData, isRandomizeUserId, new ResultCallback<String>() {
            @Override
            public void onError(int code, String message) {

                ABLog.d(TAG + "onFailure error_code: " + code + ",message: " + message);
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onSuccess(String response) {
                Map<String, Experiment> hasSampledExperimentsMap = null;
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // A missing code stays 0 and later takes the failure branch; a missing
                    // updateTime stays 0, which isgetRemoteConfing treats as no update.
                    int code = 0;
                    if (jsonObj.has("code")) {
                        code = jsonObj.getInt("code");
                    }
                    //判断和上次是否有更新
                    long updateTime = 0;
                    if (jsonObj.has("updateTime")) {
                        updateTime = jsonObj.getLong("updateTime");
                    }
                   // Defaults to 1, so a reply without a debug field takes the debug path.
                   int debug = 1;
                    if (jsonObj.has("debug")) {
                        debug = jsonObj.getInt("debug");
                    }  

                    // In debug mode the data array replaces the cache without merging and without
                    // checking updateTime, and an empty string is passed if data is missing. The
                    // callback then gets onError with 2001 and the whole response instead of
                    // onSuccess.
                    if (isDebug(debug)){
                        ABLog.d(TAG + "当前ab测试是测试设备，走测试逻辑,参数以服务端为准，不进行参数合并");
                        JSONArray data =  jsonObj.optJSONArray("data");
                        JSONObject debugjsonobj = null;
                        if (data != null) {
                            debugjsonobj = new JSONObject();
                            debugjsonobj.put("experiments", data);
                        }
                        String debugjson_arr = debugjsonobj != null ? debugjsonobj.toString() : "";
                        YFABTestCacheManager.getInstance().loadExperimentsFromCache(debugjson_arr);
                        if (callback != null) {
                            callback.onError(2001,response);
                        }
                        return;
                    }

                    // Runs before the code check, so a non-200 reply with a new updateTime still
                    // overwrites the stored timestamp. An unchanged timestamp returns without
                    // calling the callback.
                    boolean status =  isgetRemoteConfing(updateTime);
                    if (!status) {
                        ABLog.d(TAG + "当前ab测试配置无更新不处理");
                        return;
                    }

                    ABLog.d(TAG + String.format("试验返回：response：%s", response));
                    // Only code 200 merges. The data array is wrapped as {"experiments": [...]},
                    // and the map returned by merageExperimentAndLoadCache goes to onSuccess; it
                    // may be null if data was absent.
                    if (code == 200) {
                        ABLog.d(TAG + String.format("获取试验成功：results：%s",JSONUtils.formatJson(jsonObj.toString())));
                        JSONArray data =  jsonObj.optJSONArray("data");
                        JSONObject debugjsonobj = null;
                        if (data != null) {
                            debugjsonobj = new JSONObject();
                            debugjsonobj.put("experiments", data);
                        }
                        String debugjson_arr = debugjsonobj != null ? debugjsonobj.toString() : "";
                        hasSampledExperimentsMap = YFABTestCacheManager.getInstance().merageExperimentAndLoadCache(debugjson_arr);
                    } else {
                        ABLog.d(TAG + "获取实验失败");
                        if (callback != null) {
                            callback.onError(code,response);
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(hasSampledExperimentsMap);
                    }

                } catch (Exception e) {
                    // Any parse error, such as a non-JSON reply or wrong field types, ends in
                    // onSuccess(null) instead of onError, so callers must handle a null map.
                    e.printStackTrace();
                    ABLog.d(TAG + String.format("试验数据解析失败，response ：%s！", response+" \n"+e.getMessage()));

                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }
        });
    }




    /**
     * 设置超时时间
     *
     * @param timeoutMillSeconds 超时时间（毫秒）
     * @return 当前实例
     */
    public YFABTestApiRequestHelper setTimeoutMillSeconds(int timeoutMillSeconds) {
        // Returns this instance so calls can be chained.
        this.timeoutMillSeconds = timeoutMillSeconds;
        return this;
    }
}
