// Stand-in for the LeadBolt SDK's AdController: loadAdToCache reports to the listener later on the main thread, and loadAd shows the cached ad, logging that it showed.
package com.bhlsgnhcymhaaccrk;

import android.app.Activity;

import standin.StandIn;

public class AdController {

	private final String sectionId;
	private final AdListener listener;
	private boolean cached;

	public AdController(Activity activity, String sectionId, AdListener listener) {
		this.sectionId = sectionId;
		this.listener = listener;
	}

	public void loadAdToCache() {
		StandIn.later(new Runnable() {
			public void run() {
				cached = StandIn.present(sectionId);
				if (cached) {
					listener.onAdCached();
				} else {
					listener.onAdFailed();
				}
			}
		});
	}

	public void loadAd() {
		if (cached) {
			cached = false;
			StandIn.shown("LeadBolt", "interstitial " + sectionId);
			listener.onAdLoaded();
		} else {
			listener.onAdFailed();
		}
	}
}
