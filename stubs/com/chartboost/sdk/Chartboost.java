// Stand-in for the ChartBoost SDK: a session started with an app id and signature caches and shows interstitials by location, only logging what it shows; nothing is fetched.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import standin.StandIn;

public final class Chartboost {

	private static final String TAG = "Chartboost";
	private static String appId;
	private static final Set<String> cached = new HashSet<String>();

	private Chartboost() {
	}

	public static void startWithAppId(Activity activity, String id, String signature) {
		appId = (StandIn.present(id) && StandIn.present(signature)) ? id : null;
		cached.clear();
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart " + activity.getClass().getSimpleName() + " app=" + appId);
	}

	public static void cacheInterstitial(String location) {
		if (appId != null) {
			cached.add(location);
		}
	}

	public static void showInterstitial(String location) {
		if (appId == null) {
			Log.w(TAG, "no session: interstitial " + location + " not shown");
			return;
		}
		cached.remove(location);
		StandIn.shown(TAG, "interstitial " + location + " app=" + appId);
	}
}
