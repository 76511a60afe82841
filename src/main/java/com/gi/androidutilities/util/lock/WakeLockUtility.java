/*
 * Keeps at most one full wake lock in static fields. wakeLock acquires it only if none is held,
 * and stopWakeLock releases it and clears the field for reuse.
 */
package com.gi.androidutilities.util.lock;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockUtility {
	
	
	private static String tag = "WakeLockService";
	static PowerManager.WakeLock wl;
	static PowerManager pm;
	
	public static void wakeLock(Context context) {
		if (pm == null) {
			pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		}
		if (wl == null) {			
			wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, tag);
			wl.acquire();
		}
		
	}
	
	public static void stopWakeLock() {
		if (wl != null) {
			wl.release();
			wl = null;
		}

	}

}
