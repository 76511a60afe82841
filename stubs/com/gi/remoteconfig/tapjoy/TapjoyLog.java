// Stand-in for the TapJoy SDK's logging switch: while it is on, the stand-in's calls are logged with android.util.Log.
package com.gi.remoteconfig.tapjoy;

import android.util.Log;

public final class TapjoyLog {

	private static boolean enabled;

	private TapjoyLog() {
	}

	public static void enableLogging(boolean enable) {
		enabled = enable;
	}

	static void i(String message) {
		if (enabled) {
			Log.i("TapjoyConnect", message);
		}
	}
}
