/*
 * Keeps AB-test experiment config in two forms. The first is a JSON string in the store under
 * "key_experiment_with_distinct_id", shaped as {"experiments":[...]}, where each experiment has
 * path, s, e, v and t keys and a "p" list of variables with k, v and t keys. The second is
 * mHashMap, which maps a variable name to the Experiment that owns it and is built only from
 * experiments with s 2 and e 1. A server answer goes through merageExperimentAndLoadCache: the new
 * and stored strings are parsed by path, merged, serialized again, and then reloaded into both
 * memory and disk. Lookups by variable name read only mHashMap, so it must be filled first, for
 * example by loadExperimentsFromDiskCache.
 */
package com.zenratra.sdk.cconfig.abtest.core;

import android.text.TextUtils;

import com.zenratra.sdk.cconfig.abtest.entity.Experiment;
import com.zenratra.sdk.cconfig.abtest.store.IStoreManagerFactory;
import com.zenratra.sdk.cconfig.abtest.utils.ABLog;
import com.zenratra.sdk.cconfig.abtest.utils.JSONUtils;
import com.zenratra.sdk.cconfig.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于缓存AB测试参数的类
 */

public class YFABTestCacheManager {
    private static final String TAG = "YFABTestCacheManager";

    private JSONArray mFuzzyExperiments = null;

    /**
     * Keyed by variable name, not by path; each value is the whole Experiment that claimed that
     * name first in parseCache. It is replaced as a whole by getExperimentsFromMemoryCache and
     * read by getExperimentByParamName.
     */
    public ConcurrentHashMap<String, Experiment> mHashMap = new ConcurrentHashMap<>();

    // 静态内部类单例
    private static class InstanceHolder {
        /**
         * The holder class, and so the instance, is initialized on the first getInstance call, and
         * JVM class initialization makes that happen once even across threads.
         */
        private static final YFABTestCacheManager INSTANCE = new YFABTestCacheManager();
    }

    private YFABTestCacheManager() {}

    public static YFABTestCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Passing "" clears mHashMap and also writes "" to the store, so a later
     * loadExperimentsFromDiskCache finds nothing to load.
     */
    void clearCache() {
        loadExperimentsFromCache("");
        mFuzzyExperiments = null;
    }

    /**
     * Memory is rebuilt first and the string is stored second. The returned map comes from
     * parseCache and is keyed by variable name, unlike the path-keyed maps of jsonArrayToMap. A
     * null or empty string clears mHashMap and is then written to the store as given.
     */
    public ConcurrentHashMap<String, Experiment> loadExperimentsFromCache(String experiments) {
        ConcurrentHashMap<String, Experiment> hashMap = getExperimentsFromMemoryCache(experiments);
        saveExperiments2DiskCache(experiments);
        return hashMap;
    }

    /**
     * 将json配置转换成map
     * @param jsonArrayString
     * @return
     */
    public ConcurrentHashMap<String, Experiment> jsonArrayToMap(String jsonArrayString) {
        if (StringUtil.isEmpty(jsonArrayString)) {
            ABLog.d("jsonArrayToMap 当前需要转成map的json为空直接返回");
            return null;
        }
        ConcurrentHashMap<String, Experiment> abTestConfigMap = new ConcurrentHashMap<>();
        try {
           // jsonArrayString中包含着variable的所有信息
            JSONObject object = new JSONObject(jsonArrayString);
            String experimentsJson = object.optString("experiments");
            JSONArray jsonArray = new JSONArray(experimentsJson);
            //将配置中的各个实验添加到map中
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject experimentJsonObject = jsonArray.optJSONObject(i);
                    if (experimentJsonObject != null) {
                        Experiment experiment = new Experiment();
                        experiment.path = experimentJsonObject.optString("path");
                        // An entry with an empty path ends the whole loop with break, so later
                        // experiments in the array are not read, while earlier ones stay in the
                        // map.
                        if (TextUtils.isEmpty(experiment.path)) {
                            break;
                        }
                        // Short keys: s is the switch, e is exist, v is the version, and t is the
                        // time; a missing key reads as 0 through optInt and optLong.
                        experiment.experimentSwitch = experimentJsonObject.optInt("s");
                        experiment.experimentExist = experimentJsonObject.optInt("e");
                        experiment.experimentVersion = experimentJsonObject.optLong("v");
                        experiment.experimentTime = experimentJsonObject.optLong("t");

                        JSONArray variableJsonArray = experimentJsonObject.optJSONArray("p");
                        if (variableJsonArray != null && variableJsonArray.length() > 0) {
                            Map<String, Experiment.Variable> variables = new HashMap<>();
                            for (int j = 0; j < variableJsonArray.length(); j++) {
                                JSONObject variableJson = variableJsonArray.optJSONObject(j);
                                Experiment.Variable variable = new Experiment.Variable();
                                variable.type = variableJson.optString("t");
                                variable.name = variableJson.optString("k");
                                variable.value = variableJson.optString("v");

                                // Variables are keyed by their "k" name, so a name repeated inside
                                // one experiment keeps the last entry.
                                variables.put(variable.name, variable);
                            }
                            experiment.variables = variables;
                        }


                        //Experiment加载进map中
                        abTestConfigMap.put(experiment.path,experiment);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ABLog.d("jsonArrayToMap" + e.getMessage());
        }
        ABLog.d(TAG +"当前数组转成map:\n" + JSONUtils.toLog(abTestConfigMap));
        return abTestConfigMap;
    }

    /**
     * 将map转成json，是jsonArrayToMap的逆操作
     * @param abTestConfigMap
     * @return
     */
    public String mapToJsonArray(ConcurrentHashMap<String, Experiment> abTestConfigMap) {
        if (abTestConfigMap == null) {
            ABLog.d("当前需要转成json的map为null");
            return null;
        }
        JSONArray jsonArray = new JSONArray();

        try {
            for (Map.Entry<String, Experiment> abTestConfigEntry:
                    abTestConfigMap.entrySet()) {
                Experiment experiment = abTestConfigEntry.getValue();
                ABLog.d("当前获取到的实验" + abTestConfigEntry.getKey());
                JSONObject abJsonObject = new JSONObject();
                // putOpt leaves out a key whose value is null, so for example an experiment with a
                // null path is written without a "path" key.
                abJsonObject.putOpt("s", experiment.experimentSwitch);
                abJsonObject.putOpt("t", experiment.experimentTime);
                abJsonObject.putOpt("v", experiment.experimentVersion);
                abJsonObject.putOpt("e", experiment.experimentExist);
                abJsonObject.putOpt("path", experiment.path);

                JSONArray variableJsonArray = new JSONArray();
                if (experiment.variables != null && experiment.variables.size() > 0) {
                    Map<String, Experiment.Variable> variables = experiment.variables;
                    for (Map.Entry<String, Experiment.Variable> variableEntry :
                            variables.entrySet()) {
                        Experiment.Variable variable = variableEntry.getValue();
                        ABLog.d("当前获取到的参数名" + variableEntry.getKey());
                        JSONObject variableJson = new JSONObject();
                        variableJson.putOpt("k", variable.name);
                        variableJson.putOpt("v", variable.value);
                        variableJson.putOpt("t", variable.type);
                        variableJsonArray.put(variableJson);
                    }
                }
                abJsonObject.putOpt("p", variableJsonArray);

                jsonArray.put(abJsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ABLog.e(TAG + " mapToJsonArray" + " error " + e.getMessage());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("experiments", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ABLog.d(TAG + "当前合并后的map转成的json配置:\n" + jsonObject.toString());
        return jsonObject.toString();
    }


    /**
     * 读取最新配置与旧配置信息的合并
     * @param jsonString
     */
    public ConcurrentHashMap<String, Experiment> merageExperimentAndLoadCache(String jsonString) {
        ABLog.d(TAG + " 开始进行新老配置合并,新配置：\n" + jsonString.toString());
        String localExperiment = IStoreManagerFactory.getStoreManager().getString(
                "key_experiment_with_distinct_id","");
        ABLog.d(TAG + " 开始进行新老配置合并,旧配置：" + localExperiment.toString());
        ConcurrentHashMap<String, Experiment> newConfigMap = jsonArrayToMap(jsonString);
        ConcurrentHashMap<String, Experiment> oldConfigMap = jsonArrayToMap(localExperiment);
        ConcurrentHashMap<String, Experiment> abTestConfigMap = mergeExperiments(newConfigMap, oldConfigMap);
        String abTestConfigJson = mapToJsonArray(abTestConfigMap);
        return loadExperimentsFromCache(abTestConfigJson);
    }

    /**
     * 合并最新实验数据和缓存中的实验数据
     * @param newExperiments
     * @param cachedExperiments
     */
    public ConcurrentHashMap<String, Experiment> mergeExperiments(ConcurrentHashMap<String, Experiment> newExperiments, ConcurrentHashMap<String, Experiment> cachedExperiments) {
        if (cachedExperiments == null) {
            ABLog.d("mergeExperiments 当前本地缓存为空，直接返回新配置" + JSONUtils.toLog(newExperiments));
            return newExperiments;
        }

        //当前正在体验的所有实验
        for (Map.Entry<String, Experiment> cacheExperiment :
                cachedExperiments.entrySet()) {
            Experiment experiment = cacheExperiment.getValue();
            // 检查实验是否到期，如果到期，删除缓存
            if (experiment.checkExperimentTime()) {
                ABLog.d("mergeExperiments 实验过期，移除实验:" + experiment.path);
                cachedExperiments.remove(cacheExperiment.getKey());
            }
        }
        // An empty new config adds nothing: the cached experiments still running stay.
        if (newExperiments == null) {
            return cachedExperiments;
        }
        //合并最新实验数据的每一个变量的值
        for (Map.Entry<String, Experiment> newExperiment :
                newExperiments.entrySet()) {
            //如果已经存在就更新，不存在就添加到缓存中
            if (cachedExperiments.containsKey(newExperiment.getValue().path)) {
                Experiment oldExperiment = cachedExperiments.get(newExperiment.getValue().path);
                Experiment experiment = newExperiment.getValue();
                //将老实验更新成newExperiment的信息
                oldExperiment.experimentTime = experiment.experimentTime;
                oldExperiment.experimentExist = experiment.experimentExist;
                oldExperiment.experimentVersion = experiment.experimentVersion;
                oldExperiment.experimentSwitch = experiment.experimentSwitch;

                //更新所有实验的所有参数变量
                if (experiment.variables != null && experiment.variables.size() != 0) {
                    if (oldExperiment.variables == null) {
                        oldExperiment.variables = new HashMap<>();
                    }
                    for (Map.Entry<String, Experiment.Variable> experimentVariable :
                            experiment.variables.entrySet()) {
                        //如果当前的变量在老实验中不存在，就加到老实验的变量中
                        if (oldExperiment.variables != null && !oldExperiment.variables.containsKey(experimentVariable.getKey())) {
                            oldExperiment.variables.put(experimentVariable.getKey(), experiment.variables.get(experimentVariable.getKey()));
                        }
                    }
                }

            } else {
                //当前实验在老变量中没缓存
                cachedExperiments.put(newExperiment.getValue().path, newExperiment.getValue());
            }
        }
        ABLog.d(TAG + " 合并后的配置" + JSONUtils.toLog(cachedExperiments));
        return cachedExperiments;
    }

    /**
     * Fills hashMap with variable name to Experiment, and the first claim wins: if two running
     * experiments both define "color", the one earlier in the array owns it. Only experiments with
     * s 2 and e 1 are registered. An empty path returns at once, keeping only entries from earlier
     * experiments, and errors are logged with the entries added so far kept.
     */
    private void parseCache(String experiments, ConcurrentHashMap<String, Experiment> hashMap) {
        try {
            JSONArray jsonArray = new JSONArray(experiments);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject experimentJson = jsonArray.optJSONObject(i);
                    if (experimentJson != null) {
                        Experiment experiment = new Experiment();
                        experiment.path = experimentJson.optString("path");
                        if (TextUtils.isEmpty(experiment.path)) {
                            return;
                        }
                        experiment.experimentSwitch = experimentJson.optInt("s");
                        experiment.experimentExist = experimentJson.optInt("e");
                        experiment.experimentVersion = experimentJson.optLong("v");
                        experiment.experimentTime = experimentJson.optLong("t");

                        JSONArray variables = experimentJson.optJSONArray("p");
                        if (variables != null && variables.length() > 0) {
                            Map<String, Experiment.Variable> variableMap = new HashMap<>();
                            for (int j = 0; j < variables.length(); j++) {
                                JSONObject variableJson = variables.optJSONObject(j);
                                Experiment.Variable variable = new Experiment.Variable();
                                variable.type = variableJson.optString("t");
                                variable.name = variableJson.optString("k");
                                variable.value = variableJson.optString("v");
                                variableMap.put(variable.name,variable);

                                if (!hashMap.containsKey(variable.name)) {
                                    if (experiment.experimentSwitch == 2
                                            && experiment.experimentExist == 1) {
                                        ABLog.d("当前参数key不存在，直接添加到缓存map:" + variable.name);
                                        // The Experiment is registered before its variable map is
                                        // attached below; since the map holds the same object
                                        // reference, later lookups see the full variables.
                                        hashMap.put(variable.name, experiment);
                                    } else {
                                        ABLog.d("当前实验未开启，或者未命中，不取key值" + variable.name);
                                    }

                                } else {
                                    ABLog.d("当前参数key存在，不继续添加" + variable.name);
                                }
                            }

                            experiment.variables = variableMap;
                        } else {
                            ABLog.d("当前对应的实验的参数列表为空");
                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            ABLog.e(TAG + " parseCache" + " error " + e.getMessage());
        }

    }

    /**
     * 从内存中获取实验参数信息，性能更优
     */
    public ConcurrentHashMap<String, Experiment> getExperimentsFromMemoryCache(String experiments) {
        ConcurrentHashMap<String, Experiment> hashMap = new ConcurrentHashMap<>();
        if (TextUtils.isEmpty(experiments)) {
            mHashMap.clear();
            return hashMap;
        }
        try {
            JSONObject jsonObject = new JSONObject(experiments);
            String json = jsonObject.optString("experiments");
            if ( TextUtils.isEmpty(json)) {
                mHashMap.clear();
                return hashMap;
            }
            parseCache(json,hashMap);
        } catch (Exception e) {
            e.printStackTrace();
            ABLog.d(TAG + "获取缓存中的配置 parseCache is error" + e.getMessage());
        }
        ABLog.d("当前初始化本地配置缓存" + JSONUtils.toLog(hashMap));
        mHashMap.clear();
        mHashMap.putAll(hashMap);
        return hashMap;
    }

    /**
     * 从本地磁盘缓存中获取实验数据
     */
    public void loadExperimentsFromDiskCache() {
        String experiments = IStoreManagerFactory.getStoreManager().getString("key_experiment_with_distinct_id","");
        ABLog.d(TAG + "loadExperimentsFromDiskCache"  + " | experiments:\n" + JSONUtils.formatJson(experiments));
        getExperimentsFromMemoryCache(experiments);
    }

    /**
     * 从磁盘缓存中获取历史实验的path、时间、版本号等信息
     * @return
     */
    public JSONArray getHistorytestFromDiskCache() {
        String experiments = IStoreManagerFactory.getStoreManager().getString("key_experiment_with_distinct_id","");
        ABLog.d(TAG + "getHistorytestFromDiskCache"  + " | experiments:\n" + JSONUtils.formatJson(experiments));

        if (TextUtils.isEmpty(experiments)) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject(experiments);
            String json = jsonObject.optString("experiments");
            if ( TextUtils.isEmpty(json)) {
                return null;
            }
            JSONArray experimentArray = new JSONArray(json);

            if (experimentArray.length() > 0) {
                for (int i = 0; i < experimentArray.length(); i++) {
                    JSONObject experimentJson = experimentArray.optJSONObject(i);
                    JSONObject historyJson = new JSONObject();
                    if (experimentJson != null) {
                        historyJson.put("path", experimentJson.optString("path"));
                        historyJson.put("time", experimentJson.optLong("t"));
                        historyJson.put("version", experimentJson.optLong("v"));
                        historyJson.put("exist", experimentJson.optInt("e"));
                        jsonArray.put(historyJson);
                    }
                }
                return jsonArray;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ABLog.e(TAG + " getHistorytestFromDiskCache" + " error " + e.getMessage());
        }
        return jsonArray;
    }



    /**
     * 更新实验数据，用于保存实验数据到磁盘
     * @param experiments
     */
    public void saveExperiments2DiskCache(String experiments) {
        ABLog.d(TAG + "更新试验数据成功:\n" + experiments);
        // Overwrites the one value under the key that every reader in this class uses, with the
        // string exactly as given.
        IStoreManagerFactory.getStoreManager().putString("key_experiment_with_distinct_id", experiments);
    }

    /**
     * 从缓存中获取指定实验参数名所属实验的path，外部可直接调用
     * @param paramName
     * @return 存在就返回对应实验的path，不存在或实验过期就返回null
     */
    public String getExperimentValue(String paramName) {
        if (android.text.TextUtils.isEmpty(paramName)) {
            ABLog.d(TAG + String.format("experiment param name：%s，试验参数名不正确，试验参数名必须为非空字符串！", paramName));
            return null;
        }

        Experiment experiment = getExperimentByParamName(paramName);
        if (experiment != null) {
            if (experiment.checkExperimentTime()) {
                ABLog.d(TAG + "getExperimentValue checkExperimentTime 实验过期 return null");
                return null;
            } else {
                return experiment.getPath();
            }
        } else {
            ABLog.d(TAG + "getExperimentValue return null 实验不存在");
            return null;
        }
    }

    /**
     * 需要注意该方法如果指定的类型不正确的话会挂掉
     * @param paramName param name
     * @param defaultValue default value
     */
    public <T> T getExperimentValue(String paramName, T defaultValue) {
        if (android.text.TextUtils.isEmpty(paramName)) {
            ABLog.d(TAG + String.format("experiment param name：%s，试验参数名不正确，试验参数名必须为非空字符串！", paramName));
            return null;
        }
        if (defaultValue != null) {
            ABLog.d(TAG + "getExperimentVariableValue param name: " + paramName + " , type: " + defaultValue.getClass());
        }
        Experiment experiment = getExperimentByParamName(paramName);
        if (experiment != null) {
            if (experiment.checkExperimentTime()) {
                ABLog.d(TAG + "getExperimentValue checkExperimentTime 实验过期 return null");
                return null;
            } else {
                Object value = experiment.getVariableValue(paramName, defaultValue);
                if (value != null) {
                    ABLog.d(TAG + "getExperimentValue success and type: " + value.getClass() + " ,value: " + value.toString());
                }
                return (T) value;
            }
        } else {
            ABLog.d(TAG + "getExperimentValue return null 实验不存在");
            return null;
        }
    }

    /**
     * Gives null for a null name or for a name that no running experiment claimed.
     */
    private Experiment getExperimentByParamName(String paramName) {
        Experiment experiment = null;
        if (paramName != null) {

            if (mHashMap.containsKey(paramName)) {
                experiment = mHashMap.get(paramName);
            }
        }
        return experiment;
    }
}
