// Stand-in for the AppNext SDK: setting the app id loads an ad and reports later on the main thread, and showBubble logs that it showed.
package com.appnext.appnextsdk;

import android.content.Context;
import android.util.Log;

import standin.StandIn;

public class Appnext {

	private String appId;
	private OnAdLoadInterface adLoadInterface;
	private NoAdsInterface noAdsInterface;
	private boolean loaded;

	public Appnext(Context context) {
	}

	public void setAppID(final String id) {
		appId = id;
		StandIn.later(new Runnable() {
			public void run() {
				loaded = StandIn.present(id);
				if (loaded && adLoadInterface != null) {
					adLoadInterface.adLoaded();
				} else if (!loaded && noAdsInterface != null) {
					noAdsInterface.noAds();
				}
			}
		});
	}

	public void setAdLoadInterface(OnAdLoadInterface adLoadInterface) {
		this.adLoadInterface = adLoadInterface;
	}

	public void setNoAdsInterface(NoAdsInterface noAdsInterface) {
		this.noAdsInterface = noAdsInterface;
	}

	public void showBubble() {
		if (loaded) {
			StandIn.shown("Appnext", "bubble app=" + appId);
		}
	}

	public void hideBubble() {
		Log.i("Appnext", "hideBubble");
	}
}
