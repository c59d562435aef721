package com.zenratra.sdk.cconfig.abtest.entity;

import java.util.Map;

/** One experiment of the A/B server: path, switch "s", hit "e", version "v", end time "t", variables "p". */
public class Experiment {

    public String path;
    public int experimentSwitch;
    public int experimentExist;
    public long experimentVersion;
    /** The end of the experiment, in seconds. */
    public long experimentTime;
    public Map<String, Variable> variables;

    public static class Variable {
        public String type;
        public String name;
        public String value;
    }

    /** True when the experiment has ended. */
    public boolean checkExperimentTime() {
        return experimentTime <= System.currentTimeMillis() / 1000;
    }

    public String getPath() {
        return path;
    }

    /**
     * The variable's value as the class of defaultValue (String, Integer, Long, Double, Float,
     * Boolean; the text for any other class or a null defaultValue), defaultValue when the
     * experiment has no such variable. A value that does not convert throws.
     */
    @SuppressWarnings("unchecked")
    public <T> T getVariableValue(String name, T defaultValue) {
        Variable variable = variables == null ? null : variables.get(name);
        if (variable == null) {
            return defaultValue;
        }
        Object value = variable.value;
        if (defaultValue instanceof Integer) {
            value = Integer.valueOf(variable.value);
        } else if (defaultValue instanceof Long) {
            value = Long.valueOf(variable.value);
        } else if (defaultValue instanceof Double) {
            value = Double.valueOf(variable.value);
        } else if (defaultValue instanceof Float) {
            value = Float.valueOf(variable.value);
        } else if (defaultValue instanceof Boolean) {
            value = Boolean.valueOf(variable.value);
        }
        return (T) value;
    }
}
