// Stand-in for the comScore analytics SDK: it logs what it is given with android.util.Log and sends nothing.
package com.comscore.analytics;

import android.util.Log;

public final class comScore {

	private static final String TAG = "comScore";

	private comScore() {
	}

	public static void onEnterForeground() {
		Log.i(TAG, "onEnterForeground");
	}

	public static void onExitForeground() {
		Log.i(TAG, "onExitForeground");
	}
}
