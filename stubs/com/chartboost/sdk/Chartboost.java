// Stand-in for the ChartBoost SDK: a session started with an app id and signature caches and shows interstitials by location, only logging what it caches and shows; nothing is fetched.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import standin.StandIn;

public final class Chartboost {

	private static final String TAG = "Chartboost";
	private static String appId;

	private Chartboost() {
	}

	public static void startWithAppId(Activity activity, String id, String signature) {
		appId = (StandIn.present(id) && StandIn.present(signature)) ? id : null;
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart " + activity.getClass().getSimpleName() + " app=" + appId);
	}

	/**
	 * Only logs: no ChartboostDelegate is ever told, unlike the SDK, which reports a cache through
	 * didCacheInterstitial.
	 */
	public static void cacheInterstitial(String location) {
		if (appId != null) {
			Log.i(TAG, "cached interstitial " + location);
		}
	}

	public static void showInterstitial(String location) {
		if (appId == null) {
			Log.w(TAG, "no session: interstitial " + location + " not shown");
			return;
		}
		StandIn.shown(TAG, "interstitial " + location + " app=" + appId);
	}
}
