// Stand-in for the Amazon Mobile Ads SDK's registration: it keeps the app key that a load needs and the logging and test switches.
package com.amazon.device.ads;

import android.util.Log;

public final class AdRegistration {

	private static String appKey;
	private static boolean logging;
	private static boolean testing;

	private AdRegistration() {
	}

	public static void enableLogging(boolean enable) {
		logging = enable;
	}

	public static void enableTesting(boolean enable) {
		testing = enable;
	}

	/** An empty key is rejected, as the SDK rejects a key it does not know. */
	public static void setAppKey(String key) {
		if (key == null || key.length() == 0) {
			appKey = null;
			throw new IllegalArgumentException("invalid app key");
		}
		appKey = key;
		if (logging) {
			Log.i("AdRegistration", "app key " + key + (testing ? " (test mode)" : ""));
		}
	}

	static String getAppKey() {
		return appKey;
	}
}
