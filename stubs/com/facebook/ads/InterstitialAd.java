// Stand-in for the Facebook Audience Network SDK's InterstitialAd: loadAd reports to the listener later on the main thread, and show logs that it showed.
package com.facebook.ads;

import android.content.Context;

import standin.StandIn;

public class InterstitialAd implements Ad {

	private final String placementId;
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		StandIn.later(new Runnable() {
			public void run() {
				loaded = StandIn.present(placementId);
				if (loaded) {
					listener.onAdLoaded(InterstitialAd.this);
				} else {
					listener.onError(InterstitialAd.this, new AdError());
				}
			}
		});
	}

	/**
	 * onInterstitialDismissed is never called, unlike the SDK, which calls it once the shown ad is
	 * closed.
	 */
	public boolean show() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		StandIn.shown("FacebookInterstitial", "interstitial " + placementId);
		listener.onInterstitialDisplayed(this);
		return true;
	}
}
