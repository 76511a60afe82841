package com.gi.androidutilities.parser.plist;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlistTools {
	private static String tag = "PlistTools";
	public static Integer getIntegerData(HashMap<String, Object> hash,
			String valueKey) {
		return getIntegerData(hash, valueKey, null);
	}

	/**
	 * The value, a String or a parsed number, is read through its text; a missing or null-mapped
	 * key returns Default, and non-numeric text throws NumberFormatException.
	 */
	public static Integer getIntegerData(HashMap<String, Object> hash,
			String valueKey, Integer Default) {
		return hash.get(valueKey) != null ? Integer.valueOf(Integer.parseInt(String.valueOf(hash
				.get(valueKey)))) : Default;
	}

	public static String getStringData(HashMap<String, Object> hash,
			String valueKey) {
		return hash.get(valueKey) != null ? (String) hash.get(valueKey) : null;
	}

	public static Float getFloatData(HashMap<String, Object> hash,
			String valueKey) {
		return getFloatData(hash, valueKey, null);
	}
	
	/**
	 * When the key is absent, defaultValue is boxed and returned; a stored value that is not a
	 * Boolean throws ClassCastException.
	 */
	public static Boolean getBooleanData(HashMap<String, Object> hash, String valueKey, boolean defaultValue) {
		return (hash.get(valueKey) != null ? (Boolean) hash.get(valueKey): defaultValue );
	}
	
	public static List getListData(HashMap<String, Object> hash, String valueKey) {
		
		Log.d(tag, "getListData = " + valueKey + ", " + hash);
		if (hash.get(valueKey)!= null) {
			Log.d(tag, "NOT NULL");
			return (List) hash.get(valueKey);
		}
		else {
			return null;
		}
	}

	
	public static HashMap<String, Object> getHashMapData(HashMap<String, Object> hash, String valueKey) {
		return hash.get(valueKey) != null ? (HashMap) hash.get(valueKey)
				: null;	}
	
	/**
	 * Like getIntegerData: the value is parsed from its text, and Default is returned only for a
	 * missing or null value.
	 */
	public static Float getFloatData(HashMap<String, Object> hash,
			String valueKey, Float Default) {
		return hash.get(valueKey) != null ? Float.valueOf(Float.parseFloat(String.valueOf(hash
				.get(valueKey)))) : Default;
	}

	public static ArrayList getArrayList(HashMap<String, Object> hash,
			String valueKey) {
		return hash.get(valueKey) != null ? (ArrayList) hash.get(valueKey)
				: null;
	}
}
