/*
 * Builds readable log text: toLog writes one line per experiment with its map key, path, switch,
 * hit, version, end time and variables; formatJson re-indents JSON text.
 */
package com.zenratra.sdk.cconfig.abtest.utils;

import com.zenratra.sdk.cconfig.abtest.entity.Experiment;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Log text of experiments and JSON. */
public class JSONUtils {

    public static String toLog(Map<String, Experiment> experiments) {
        if (experiments == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Experiment> entry : experiments.entrySet()) {
            Experiment e = entry.getValue();
            // Every entry starts with a line break, so the text begins with one; for example
            // "\n[K] -> k1 [path] p s=1 e=0 v=3 t=100 color=red".
            sb.append("\n[K] -> ").append(entry.getKey()).append(" [path] ").append(e.path).append(" s=").append(e.experimentSwitch)
                    .append(" e=").append(e.experimentExist).append(" v=").append(e.experimentVersion).append(" t=").append(e.experimentTime);
            if (e.variables != null) {
                for (Experiment.Variable variable : e.variables.values()) {
                    sb.append(" ").append(variable.name).append("=").append(variable.value);
                }
            }
        }
        return sb.toString();
    }

    /** The JSON indented, or the text as it is when it is no JSON. */
    public static String formatJson(String json) {
        try {
            // After trimming, a leading '[' picks JSONArray and anything else JSONObject, indented
            // two spaces; a null json throws at trim, is caught, and null comes back.
            return json.trim().startsWith("[") ? new JSONArray(json).toString(2) : new JSONObject(json).toString(2);
        } catch (Exception e) {
            return json;
        }
    }
}
