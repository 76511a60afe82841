/*
 * Wraps android.util.Log with one constant switch per level. Each method forwards to the matching
 * Log call only if its switch is true, so with the current values only the d methods write
 * anything. The url overloads join the text and url with "-" in d and with ":" in the other
 * levels.
 */
package com.gi.androidutilities.util.log;

import android.util.Log;

public class LogUtility {
	
	public static final boolean DEBUG_MODE = false;
	/**
	 * These are compile-time constants, so disabled branches are dropped from the build. Changing
	 * a level means editing this line and rebuilding.
	 */
	public static final boolean SHOW_VERBOSE = false,
	SHOW_DEBUG = true,
	SHOW_ERROR = false,
	SHOW_WARN = false,
	SHOW_INFO = false;
	

	public static void v(String tag, String text) {
		if (SHOW_VERBOSE) {
			Log.v(tag, text);
		}
	}
	public static void v(String tag, String text, String url) {
		if (SHOW_VERBOSE) {
			Log.v(tag, text + ":" + url);
		}
	}
	public static void v(String tag, String text, Throwable tr) {
		if (SHOW_VERBOSE) {
			Log.v(tag, text, tr);
		}
		
	}
	public static void d(String tag, String text) {
		if (SHOW_DEBUG) {
			Log.d(tag, text);
		}
	}
	public static void d(String tag, String text, String url) {
		if (SHOW_DEBUG) {
			Log.d(tag, text + "-" + url);
		}
	}
	public static void d(String tag, String text, Throwable tr) {
		if (SHOW_DEBUG) {
			Log.d(tag, text, tr);
		}
		
	}
	public static void w(String tag, String text) {
		if (SHOW_WARN) {
			Log.w(tag, text);
		}
		
	}
	public static void w(String tag, String text, String url) {
		if (SHOW_WARN) {
			Log.w(tag, text + ":" + url);
		}

	}
	public static void w(String tag, String text, Throwable tr) {
		if (SHOW_WARN) {
			Log.w(tag, text, tr);
		}
		
	}
	public static void e(String tag, String text) {
		if (SHOW_ERROR) {
			Log.e(tag, text);
		}
	}
	public static void e(String tag, String text, String url) {
		if (SHOW_ERROR) {
			Log.e(tag, text + ":" + url);
		}
		
	}
	public static void e(String tag, String text, Throwable tr) {
		if (SHOW_ERROR) {
			Log.e(tag, text, tr);
		}		
	}
	public static void i(String tag, String text) {
		if (SHOW_INFO) {
			Log.i(tag, text);
		}

		
	}
	public static void i(String tag, String text, String url) {
		if (SHOW_INFO) {
			Log.i(tag, text + ":" + url);
		}		
	}
	/**
	 * This one is spelled with a capital I, unlike the other i overloads, so callers who log a
	 * Throwable at info level must use this name.
	 */
	public static void I(String tag, String text, Throwable tr) {
		if (SHOW_INFO) {
			Log.i(tag, text, tr);
		}		
	}
		
}
