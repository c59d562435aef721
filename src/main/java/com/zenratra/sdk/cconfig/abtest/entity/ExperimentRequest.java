package com.zenratra.sdk.cconfig.abtest.entity;

import com.zenratra.sdk.cconfig.abtest.core.YFABTestCacheManager;
import com.zenratra.sdk.cconfig.abtest.utils.ABLog;

import java.util.Map;

import org.json.JSONObject;

/** The body of an A/B request: the app's fields, the common parameters, the login id and the experiments already held. */
public class ExperimentRequest {

    private final Map<String, String> params;
    private final String loginId;
    private final JSONObject customData;

    public ExperimentRequest(Map<String, String> params, String loginId, JSONObject customData) {
        this.params = params;
        this.loginId = loginId;
        this.customData = customData;
    }

    /** A new object each call, or null when there are no app fields (then nothing is requested). */
    public JSONObject createRequestBody(boolean isRandomizeUserId) {
        if (customData == null) {
            return null;
        }
        try {
            JSONObject body = new JSONObject(customData.toString());
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    body.put(param.getKey(), param.getValue());
                }
            }
            body.putOpt("login_id", loginId);
            body.putOpt("history", YFABTestCacheManager.getInstance().getHistorytestFromDiskCache());
            return body;
        } catch (Exception e) {
            ABLog.e("createRequestBody error " + e.getMessage());
            return null;
        }
    }
}
