// Stand-in for Google Mobile Ads' AdView: a solid placeholder view; loadAd reports to the listener later on the main thread and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandIn;

public class AdView extends StandIn.AdPlaceholder {

	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** An ad unit and a size are needed; without them the load fails as an invalid request. */
	public void loadAd(AdRequest request) {
		// The Google Mobile Ads SDK instead throws IllegalStateException from loadAd when the ad
		// size or ad unit id is unset.
		final boolean valid = StandIn.present(adUnitId) && adSize != null;
		StandIn.later(new Runnable() {
			public void run() {
				if (valid) {
					StandIn.shown("AdView", "banner " + adUnitId + " " + adSize);
				}
				if (adListener == null) {
					return;
				}
				if (valid) {
					adListener.onAdLoaded();
				} else {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				}
			}
		});
	}
}
