/*
 * Holds one archive slot, identified by a type string and an index, as a map of string keys to
 * string values; the typed getters parse each value when it is read. putArchive also sets a
 * companion "<key>_state" entry to "1", and getChangedArchives collects the values whose companion
 * is "1". The reserved key "m" holds a timestamp. lastSynTime records the last sync, which
 * timeSpaceIsAble compares against ArchiveConfig.syncIntervalMinutes. Because the class is
 * Serializable, its fields make up its stored form.
 */
package com.zenratra.storage.m;

import android.text.TextUtils;

import com.zenratra.storage.archive.ArchiveConfig;
import com.zenratra.utils.DLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GStorage implements Serializable{

	/**
	 * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -3641421188648426851L;

	private String type;//存档属性类别
	private int index;//存档索引

	/**
	 * Wall-clock milliseconds of the last sync; 0 until updateLastSynTime runs or a caller assigns
	 * it.
	 */
	public long lastSynTime;
	/**
	 * Besides the game's own keys, the map holds "m" and the "<key>_state" flags.
	 */
	private HashMap<String, String> archives;//<存档属性key,存档属性value>

	public GStorage(String type, int index) {
		this.type = type;
		this.index = index;
		archives = new HashMap<String, String>();
	}

	public void reset() {

	}

	/**
	 * Concatenating onto "" turns a null key into the text "null" instead of throwing, and leaves
	 * every other key unchanged.
	 */
	private String resetKey(String key) {
		return "" + key;
	}

	/**
	 * 判断一个特定的key是否存在
	 *
	 */
	public boolean containsKey(String key) {
		return archives != null ? archives.containsKey(resetKey(key)) : false;
	}
	/**
	 * 获取指定key的boolean值；默认为false
	 *
	 */
	public boolean getBooleanValue(String key) {
		return getBooleanValue(key , false);
	}

	/**
	 * 获取指定key的boolean值
	 *
	 */
	public boolean getBooleanValue(String key, boolean defaultValue) {
		boolean value = defaultValue;
		try {
			String strValue = archives.get(resetKey(key));
			if(TextUtils.isEmpty(strValue)){
				value = defaultValue;
			}else{
				// Boolean.parseBoolean never throws; any text other than "true" (ignoring case)
				// gives false, so the default applies only to a missing or empty value.
				value = Boolean.parseBoolean(strValue);
			}
		} catch (NumberFormatException e) {
			DLog.e(e);
			value = defaultValue;
		}

		return value;
	}

	/**
	 * 获取所有的存档属性，HashMap形式，key:存档属性key，value:存档属性对应值
	 *
	 */
	public HashMap<String, String> getAllArchives() {
		return archives;
	}

	/**
	 * 获取指定key的double值(双精度浮点型)；默认为0.0
	 *
	 */
	public double getDoubleValue(String key) {
		return getDoubleValue(key , 0);
	}

	/**
	 * 获取指定key的double值；(双精度浮点型)
	 *
	 */
	public double getDoubleValue(String key, double defaultValue) {
		double value = defaultValue;
		try {
			String strValue = archives.get(resetKey(key));
			if(TextUtils.isEmpty(strValue)){
				value = defaultValue;
			}else{
				// Unparseable text such as "abc" logs the NumberFormatException and returns
				// defaultValue.
				value = Double.parseDouble(strValue);
			}
		} catch (NumberFormatException e) {
			DLog.e(e);
			value = defaultValue;
		}

		return value;
	}

	/**
	 * 获取指定key的float值（浮点型）；默认为0.0
	 *
	 */
	public float getFloatValue(String key) {
		return getFloatValue(key , 0.0f);
	}

	/**
	 *
	 * 获取指定key的float值（浮点型）
	 *
	 */
	public float getFloatValue(String key, float defaultValue) {
		float value = defaultValue;
		try {
			String strValue = archives.get(resetKey(key));
			if(TextUtils.isEmpty(strValue)){
				value = defaultValue;
			}else{
				value = Float.parseFloat(strValue);
			}
		} catch (NumberFormatException e) {
			DLog.e(e);
			value = defaultValue;
		}

		return value;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * 获取指定key的int值；默认为0
	 *
	 */
	public int getIntValue(String key) {
		return getIntValue(key , 0);
	}

	/**
	 *
	 * 获取指定key的int值
	 *
	 */
	public int getIntValue(String key, int defaultValue) {
		int value = defaultValue;
		try {
			String strValue = archives.get(resetKey(key));
			if(TextUtils.isEmpty(strValue)){
				value = defaultValue;
			}else{
				// For example, "12" gives 12, while "1.5" fails to parse and returns defaultValue.
				value = Integer.parseInt(strValue);
			}
		} catch (NumberFormatException e) {
			DLog.e(e);
			value = defaultValue;
		}

		return value;
	}

	/**
	 * 获取指定key的long值；默认为0
	 *
	 */
	public long getLongValue(String key) {
		return getLongValue(key , 0);
	}

	/**
	 * 获取指定key的long值
	 *
	 */
	public long getLongValue(String key, long defaultValue) {
		long value = defaultValue;
		try {
			String strValue = archives.get(resetKey(key));
			if(TextUtils.isEmpty(strValue)){
				value = defaultValue;
			}else{
				value = Long.parseLong(strValue);
			}
		} catch (NumberFormatException e) {
			DLog.e(e);
			value = defaultValue;
		}

		return value;
	}

	/**
	 * 获取指定key的String值；默认为空字符串
	 *
	 */
	public String getStringValue(String key) {

		return getStringValue(key, "");
	}

	/**
	 * 获取指定key的String值；
	 *
	 */
	public String getStringValue(String key, String defaultValue) {

		String defaultStringValue = defaultValue;
		// Unlike the numeric getters, a key that is present with an empty value returns that empty
		// string, not the default. Every read is logged, whether or not debug is on.
		if (archives != null && archives.containsKey(resetKey(key))) {
			String value = archives.get(resetKey(key));
			defaultStringValue = value;
			DLog.d(resetKey(key) + " YiFans_getStringValue return value: " + value);
		} else {
			DLog.d(resetKey(key) + " YiFans_getStringValue return defaultValue: " + defaultValue);
		}
		return defaultStringValue;
	}

	public long getTime() {

		// Reads the timestamp that updateStorageTime writes under "m"; returns 0 when it is absent
		// or unparseable.
		return getLongValue("m" , 0);
	}

	public String getType() {
		return type;
	}

	public boolean isEmpty() {
		// The "_state" flags and "m" count as entries, so a map holding only flags is not empty.
		return (archives == null || archives.size() == 0 ) ? true : false;
	}

	public void putArchive(String key, String value) {
		// A null or empty key or value is rejected with a log and nothing is stored, so a value
		// cannot be cleared by putting "".
		if ((TextUtils.isEmpty(key)) || (TextUtils.isEmpty(value))) {
			DLog.e("[YiFans_Storage] putArchive faile, key or value is null");
			return;
		} else {
			if (archives == null) {
				archives = new HashMap<String , String>();
			}
			// 这个地方得考虑默认存档加入的key值，如果是游戏自己添加的
			if (archives.size() >= 401 && !archives.containsKey(resetKey(key))) {
				DLog.e("[YiFans_Storage] putArchive faile, key's num no more than 200");
			} else {
				try {
					archives.put(resetKey(key), value);
					// Marks the key as changed so that getChangedArchives returns it.
					updateArchiveState(key, "1");
				} catch (Exception e) {
					DLog.e(e);
				}
			}
		}
	}

	public void removeAllArchives() {
		if (archives == null) return;
		archives.clear();
	}

	public void removeArchive(String key) {
		if (archives == null) return;
		try {
			// Removes the value and its flag together, so a removed key is no longer reported as
			// changed.
			archives.remove(resetKey(key));
			archives.remove(resetKey(key + "_state"));
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	/**
	 * 距上次同步是否已超过同步间隔
	 */
	public boolean timeSpaceIsAble() {
		// For example, with syncIntervalMinutes 5 the threshold is 300000 ms: a slot synced 4
		// minutes ago gives false, and one with lastSynTime 0 gives true. The 60000L literal keeps
		// the product in long arithmetic.
		boolean isAble = (System.currentTimeMillis() - lastSynTime) >= (ArchiveConfig.syncIntervalMinutes * 60000L);
		return isAble;
	}

	public void updateArchiveState(String key, String state) {
		if (archives == null) return;

		// Overwrites any existing flag; getChangedArchives treats only "1" as changed.
		archives.put(resetKey(key + "_state"), state);
	}

	public synchronized void updateLastSynTime() {
		lastSynTime = System.currentTimeMillis();
	}

	public void updateStorageTime(long time) {
		// Stored as decimal text so getLongValue can parse it back; no "_state" flag is written
		// for it.
		archives.put("m", String.valueOf(time));
	}

	public GStorage(String type, int index, Map<String, String> data) {
		this.type = type;
		this.index = index;
		archives = new HashMap<String, String>();
		try {
			// Copies the entries into this slot's own map; a null map throws NullPointerException,
			// which is logged and leaves the slot empty.
			archives.putAll(data);
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	/**
	 * 获取变化的存档
	 *
	 */
	public HashMap<String, String> getChangedArchives() {
		HashMap<String, String> data = getAllArchives();
		HashMap<String, String> returnData = null;
		// Returns null, not an empty map, when no flag is "1". For example,
		// {"hp":"9","hp_state":"1","m":"5"} gives {"hp":"9"}.
		for (Map.Entry<String, String> kv : data.entrySet()) {
			String key = kv.getKey();
			if (key.endsWith("_state")) {
				if (("1".equals(kv.getValue()))) {
					if (returnData == null) {
						returnData = new HashMap<String, String>();
					}
					// Strips only the last "_state", so the flag "a_state_state" maps back to the
					// key "a_state".
					String k = key.substring(0, key.lastIndexOf("_state"));
					returnData.put(k, data.get(k));
				}
			}
		}

		return returnData;
	}
}
