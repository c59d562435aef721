/*
 * Reads typed values out of parsed request objects with defaults instead of nulls, and builds the
 * small answer texts the bridges send.
 */
package qx.playcity.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** fastjson helpers for the bridges' requests and answers. */
public final class JSONUtils {

  public static JSONObject toObject(String strJson) {
    return JSON.parseObject(strJson);
  }

  public static int getInt(JSONObject json, String key) {
    // A missing or null key gives 0; getBool and getDouble give false and 0.0 likewise.
    return json.getIntValue(key);
  }

  /** A missing or null value gives "", never null. */
  public static String getString(JSONObject json, String key) {
    String value = json.getString(key);
    return value == null ? "" : value;
  }

  public static boolean getBool(JSONObject json, String key) {
    return json.getBooleanValue(key);
  }

  public static double getDouble(JSONObject json, String key) {
    return json.getDoubleValue(key);
  }

  public static List<Object> toList(JSONArray array) {
    // No copy: a JSONArray already is a List<Object>, so changes through the list show in the
    // array.
    return array;
  }

  public static String toObjectJSONString(JSONObject json) {
    return json.toJSONString();
  }

  /** {"result":false,"code":code,"msg":msg} */
  public static String getFailedJSONString(int code, String msg) {
    JSONObject json = new JSONObject();
    json.put("result", false);
    json.put("code", code);
    // A null msg, as from an exception without one, is left out of the text, since fastjson skips
    // null values by default.
    json.put("msg", msg);
    return json.toJSONString();
  }

  /** {"result":true} */
  public static String getSuccessJSONString() {
    JSONObject json = new JSONObject();
    json.put("result", true);
    return json.toJSONString();
  }

  public static String getEmptyObjectJSONString() {
    return "{}";
  }
}
