/*
 * Holds a user's full set of archive entries as a string-to-string map, with typed getters that
 * parse values when read. ArchiveCache saves and restores its map and lastSynTime per uid. Each
 * putArchive also writes a "<key>_state" flag set to "1", and the changed-key methods treat a flag
 * of "1" or "2" as changed and map it back to its base key. The reserved keys "m" (a timestamp)
 * and "_x" (the flag read by isMoveArc) live in the same map. resetStorageState2Chanded re-flags
 * every ordinary key, and timeSpaceIsAble returns true regardless of lastSynTime.
 */
package com.zenratra.storage.m;

import android.text.TextUtils;

import com.zenratra.utils.DLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 存档信息管理模块
 * 
 */
public class GameStorage implements Serializable {

	/**
	 * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 3520026381480074007L;

	/**
	 * Restored by ArchiveCache.getGameStorage from its own cache key; 0 when none was saved.
	 */
	public long lastSynTime;// 存档缓存的最新的一次同步时间

	private HashMap<String, String> archives;// <存档属性key,存档属性value>

	public GameStorage() {
		archives = new HashMap<String, String>();
	}

	public void reset() {

	}

	/**
	 * A null key becomes the text "null" instead of throwing; every other key is unchanged.
	 */
	private String resetKey(String key) {
		return "" + key;
	}

	/**
	 * 判断一个特定的key是否存在
	 *
	 */
	public boolean containsKey(String key) {
		return (archives != null) ? archives.containsKey(resetKey(key)) : false;
	}

	/**
	 * 获取指定key的boolean值；默认为false
	 *
	 */
	public boolean getBooleanValue(String key) {
		return getBooleanValue(key, false);
	}

	/**
	 * 获取指定key的boolean值；
	 *
	 */
	public boolean getBooleanValue(String key, boolean defaultValue){
		boolean value = defaultValue;
		try {
			String strValue = archives.get(resetKey(key));
			if(TextUtils.isEmpty(strValue)){
				value = defaultValue;
			}else{
				// parseBoolean never throws; any text other than "true" (ignoring case) gives
				// false.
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
	 * Lists every key that has a "_state" flag, whatever the flag's value, so keys loaded without
	 * flags are not listed.
	 */
	public ArrayList<String> getAllKeyName(){
		ArrayList<String> keys = new ArrayList<>();
		HashMap<String, String> data = getAllArchives();
		if (data != null && data.size() != 0) {
			try {
				// Iterates over a copy of the map. Any exception is logged and the keys found so
				// far are returned.
				Iterator<Map.Entry<String, String>> iterator = new HashMap<String, String>(data).entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> kv = iterator.next();
					String key = kv.getKey();
					if (key.endsWith("_state")) {
						keys.add(key.substring(0, key.lastIndexOf("_state")));
					}
				}
			} catch (Exception e) {
				DLog.e(e);
			}
		}
		return keys;
	}

	/**
	 * 获取所有变化的key
	 */
	public ArrayList<String> getAllChangedKeyName(){
		ArrayList<String> keys = new ArrayList<>();
		HashMap<String, String> data = getAllArchives();
		if (data != null && data.size() != 0) {
			try {
				Map<String, String> mData = new HashMap<String,String>(data);
				for (Map.Entry<String, String> kv : mData.entrySet()) {
					String key = kv.getKey();
					if (key.endsWith("_state")) {
						// "1" is written by putArchive and resetStorageState2Chanded; "2" is also
						// counted as changed, though nothing in this class writes it.
						if (("1".equals(kv.getValue())) || ("2".equals(kv.getValue()))) {
							keys.add(key.substring(0, key.lastIndexOf("_state")));
						}
					}
				}
			} catch (Exception e) {
				DLog.e(e);
			}
		}
		return keys;
	}

	/**
	 * 获取变化的存档
	 *
	 */
	public HashMap<String, String> getChangedArchives() {
		HashMap<String, String> data = getAllArchives();
		HashMap<String, String> returnData = null;
		if (data != null && data.size() != 0) {
			try {
				// Values are read from the same copy that is iterated, so each value matches the
				// flag that was seen.
				Map<String, String> mData = new HashMap<String,String>(data);
				for (Map.Entry<String, String> kv : mData.entrySet()) {
					String key = kv.getKey();
					if (key.endsWith("_state")) {
						if (("1".equals(kv.getValue())) || ("2".equals(kv.getValue()))) {
							if (returnData == null) {
								returnData = new HashMap<String, String>();
							}
							String k = key.substring(0, key.lastIndexOf("_state"));
							returnData.put(k, mData.get(k));
						}
					}
				}
			} catch (Exception e) {
				DLog.e(e);
			}
		}
		// Returns null when the map is empty or nothing is flagged. For example,
		// {"hp":"9","hp_state":"2","m":"5"} gives {"hp":"9"}.
		return returnData;
	}

	/**
	 * 获取指定key的double值(双精度浮点型)；默认为0.0
	 *
	 */
	public double getDoubleValue(String key) {
		return getDoubleValue(key, 0);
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
				// Text that fails to parse logs the exception and returns defaultValue.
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
		return getFloatValue(key, 0.0f);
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

	/**
	 * 获取指定key的int值；默认为0
	 *
	 */
	public int getIntValue(String key) {
		return getIntValue(key, 0);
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
				// For example, "7" gives 7, "" gives the default, and "x" logs the failure and
				// gives the default.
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
		return getLongValue(key, 0);
	}

	/**
	 * 获取指定key的long值；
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
	 * 获取指定key的String值
	 *
	 */
	public String getStringValue(String key, String defaultValue) {

		String defaultStringValue = defaultValue;
		// A present key returns its stored value as is; the length and full value are logged only
		// in debug builds.
		if (archives != null && archives.containsKey(resetKey(key))) {
			String value = archives.get(resetKey(key));
			defaultStringValue = value;
			if (DLog.isDebug()) {
				DLog.d(key + " YiFans_[getXXXValue] length: " + value.length() + "\nvalue:" + value);
			}
		} else {
			if (DLog.isDebug()) {
				DLog.d(resetKey(key) + " YiFans_getStringValue return defaultValue: "+ defaultValue);
			}
		}
		return defaultStringValue;
	}

	public long getTime() {
		// Returns 0 when "m" is absent or not a valid long.
		return getLongValue("m", 0);
	}

	public boolean isEmpty() {
		// Flags and reserved keys count, so a map holding only "_state" or "m" entries is not
		// empty.
		return (archives == null || archives.size() == 0) ? true : false;
	}

	public boolean isMoveArc() {
		// Only "1" counts as moved; "0", a missing value or any other text gives false.
		String flag = archives.get("_x");
		if ("1".equals(flag)) {
			return true;
		}
		if ("0".equals(flag)) {
			return false;
		}

		return false;
	}

	public void putArchive(String key, String value) {

		if ((TextUtils.isEmpty(key)) || (TextUtils.isEmpty(value))) {
			DLog.e("[YiFans_Storage] putArchive faile, key or value is null");
			return;
		} else {
			// The limit counts every entry, including "_state" flags, "m" and "_x". Below 407
			// entries any key is stored; at or above it, only keys already present are
			// overwritten.
			int maxEntries = 407;
			if (archives == null) {
				archives = new HashMap<String, String>();
			}
			if (archives.size() < maxEntries) {
				try {
					archives.put(resetKey(key), value);
					updateArchiveState(key, "1");
				} catch (Exception e) {
					DLog.e(e);
				}
				return;
			} else {
				// The key is non-empty here, so it equals resetKey(key) and this lookup matches
				// the stored entry.
				if (archives.containsKey(key)) {
					DLog.e("[YiFans_Storage] putArchive containsKey updateArchiveState");
					archives.put(resetKey(key), value);
					updateArchiveState(key, "1");
				} else {
					DLog.e("[YiFans_Storage] putArchive no containsKey ");
					// 这个地方得考虑默认存档加入的key值，如果是游戏自己添加的
					DLog.e("[YiFans_Storage] putArchive faile, key's num no more than 200");
				}
			}

		}
	}

	public void removeAllArchives() {
		if (archives == null)
			return;
		archives.clear();
	}

	public void removeArchive(String key) {
		if (archives == null)
			return;
		try {
			archives.remove(resetKey(key));
			archives.remove(resetKey(key + "_state"));
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	/**
	 * 重置本地存档同步状态到改变状态,直接取出存档的key（m值key除外，key_state除外）,变成 key_state 并将状态变1
	 */
	public void resetStorageState2Chanded(){
		if(DLog.isDebug()){
			DLog.d("重置本地存档同步状态到改变状态,直接取出存档的key（m值key除外，key_state除外）,变成 key_state 并将状态变1");
		}
		HashMap<String, String> data = getAllArchives();
		ArrayList<String> keys = new ArrayList<>();
		// Keys are collected into a list first, because adding entries to the map during iteration
		// would throw ConcurrentModificationException. Existing flags and "m" are skipped, but
		// "_x" is not, so it also gets a flag.
		for (Map.Entry<String, String> kv : data.entrySet()) {
			String key = kv.getKey();
			if (key.endsWith("_state")) {
			}else{
				if ("m".equals(key)) {
				}else{
					keys.add(key);
				}
			}
		}

		for(String k : keys){
			// For example, {"hp":"9","hp_state":"0","m":"5"} ends with hp_state set to "1" and "m"
			// still unflagged.
			data.put(k + "_state", "1");
		}
	}

	public boolean timeSpaceIsAble() {
		// Returns true unconditionally, so lastSynTime never throttles callers here.
		return true;
	}

	public void updateArchiveState(String key, String state) {
		if (archives == null)
			return;
		archives.put(resetKey(key + "_state"), state);
	}

	public synchronized void updateLastSynTime() {
		// Synchronized on this instance; records the current wall-clock milliseconds.
		lastSynTime = System.currentTimeMillis();

	}

	/**
	 * 标记存档已迁移
	 */
	public void upadteStorageMove() {
		// Stores "1" under "_x", so isMoveArc returns true. No flag is written, so this mark is
		// not reported as changed unless resetStorageState2Chanded runs later.
		archives.put("_x", String.valueOf(1));
	}

	/**
	 * 更新存档时间戳
	 */
	public void updateStorageTime(long time) {
		if (DLog.isDebug()) {
			DLog.d("[YiFans_Storage] updateStorageTime: " + time);
		}
		// Stored as decimal text with no flag, so "m" never appears in the changed sets.
		archives.put("m", String.valueOf(time));
	}

	public GameStorage(Map<String, String> data){
		archives = new HashMap<String, String>();
		try {
			// Copies the entries in as they are, flags included; a null map throws
			// NullPointerException, which is logged and leaves the storage empty.
			archives.putAll(data);
		} catch (Exception e) {
			DLog.e(e);
		}
	}
}
