// Stand-in for the StartApp SDK's StartAppAd: init keeps the developer and app ids, loadAd reports to the listener later on the main thread, and showAd logs that it showed.
package com.startapp.publish;

import android.content.Context;

import standin.StandIn;

public class StartAppAd implements Ad {

	private static String developerId;
	private static String appId;
	private boolean ready;

	public StartAppAd(Context context) {
	}

	public static void init(Context context, String devId, String id) {
		developerId = devId;
		appId = id;
	}

	public static boolean isInitialised() {
		return StandIn.present(developerId) && StandIn.present(appId);
	}

	public void loadAd(final AdEventListener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				ready = isInitialised();
				if (ready) {
					listener.onReceiveAd(StartAppAd.this);
				} else {
					listener.onFailedToReceiveAd(StartAppAd.this);
				}
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public boolean showAd() {
		if (!ready) {
			return false;
		}
		ready = false;
		StandIn.shown("StartAppAd", "interstitial app=" + appId);
		return true;
	}
}
