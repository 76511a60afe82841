// Stand-in for Google Mobile Ads' InterstitialAd: loadAd reports to the listener later on the main thread, and show logs that it showed.
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandIn;

public class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * The Google Mobile Ads SDK throws IllegalStateException here when no ad unit id is set; this
	 * reports a failed load instead.
	 */
	public void loadAd(AdRequest request) {
		StandIn.later(new Runnable() {
			public void run() {
				loaded = StandIn.present(adUnitId);
				if (adListener == null) {
					return;
				}
				if (loaded) {
					adListener.onAdLoaded();
				} else {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows a loaded ad once: the ad is used up. */
	public void show() {
		if (loaded) {
			loaded = false;
			StandIn.shown("InterstitialAd", "interstitial " + adUnitId);
			if (adListener != null) {
				adListener.onAdOpened();
			}
		}
	}
}
