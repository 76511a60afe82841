// Stand-in for the Facebook Audience Network SDK's AdView: a solid placeholder view; loadAd reports to the listener later on the main thread and fetches nothing.
package com.facebook.ads;

import android.content.Context;

import standin.StandIn;

public class AdView extends StandIn.AdPlaceholder implements Ad {

	private final String placementId;
	private final AdSize size;
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
		this.placementId = placementId;
		this.size = size;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Needs a listener set first; without one the callback throws, while the SDK skips it.
	 */
	public void loadAd() {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.present(placementId)) {
					StandIn.shown("FacebookAdView", "banner " + placementId + " " + size);
					listener.onAdLoaded(AdView.this);
				} else {
					listener.onError(AdView.this, new AdError());
				}
			}
		});
	}
}
