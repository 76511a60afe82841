// Stand-in for the AppFireworks SDK's AppTracker: a session reports to its listener later on the main thread, and loadModule logs that it showed.
package com.appfireworks.android.track;

import android.content.Context;
import android.util.Log;

import com.appfireworks.android.listener.AppModuleListener;

import standin.StandIn;

public final class AppTracker {

	private static AppModuleListener sessionListener;
	private static String trackerId;

	private AppTracker() {
	}

	public static void startSession(Context context, String id, final AppModuleListener listener) {
		trackerId = StandIn.present(id) ? id : null;
		sessionListener = listener;
		StandIn.later(new Runnable() {
			public void run() {
				if (trackerId != null) {
					listener.onModuleLoaded();
				} else {
					listener.onModuleFailed();
				}
			}
		});
	}

	public static void loadModuleToCache(Context context, String location) {
		if (trackerId != null && sessionListener != null) {
			final AppModuleListener listener = sessionListener;
			StandIn.later(new Runnable() {
				public void run() {
					listener.onModuleCached();
				}
			});
		}
	}

	public static void loadModule(Context context, String location) {
		if (trackerId != null) {
			StandIn.shown("AppTracker", "module " + location + " tracker=" + trackerId);
		}
	}

	public static void closeSession(Context context, boolean finish) {
		Log.i("AppTracker", "closeSession");
		trackerId = null;
		sessionListener = null;
	}
}
