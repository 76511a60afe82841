// Stand-in for the Amazon Mobile Ads SDK's AdLayout: a solid placeholder view; loadAd reports to the listener later on the main thread and fetches nothing.
package com.amazon.device.ads;

import android.content.Context;

import standin.StandIn;

public class AdLayout extends StandIn.AdPlaceholder implements Ad {

	private AdListener listener;

	public AdLayout(Context context) {
		super(context);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdTargetingOptions options) {
		final String appKey = AdRegistration.getAppKey();
		StandIn.later(new Runnable() {
			public void run() {
				if (appKey != null) {
					StandIn.shown("AdLayout", "banner " + appKey);
					listener.onAdLoaded(AdLayout.this, new AdProperties());
				} else {
					listener.onAdFailedToLoad(AdLayout.this, new AdError("no app key"));
				}
			}
		});
	}
}
