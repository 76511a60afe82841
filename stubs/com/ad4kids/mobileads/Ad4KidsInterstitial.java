// Stand-in for the Ad4Kids SDK's interstitial: load reports to the listener later on the main thread, and show logs that it showed.
package com.ad4kids.mobileads;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;

public class Ad4KidsInterstitial {

	public interface InterstitialAdListener {

		void onInterstitialClicked(Ad4KidsInterstitial interstitial);

		void onInterstitialDismissed(Ad4KidsInterstitial interstitial);

		void onInterstitialFailed(Ad4KidsInterstitial interstitial, Ad4KidsErrorCode errorCode);

		void onInterstitialLoaded(Ad4KidsInterstitial interstitial);

		void onInterstitialShown(Ad4KidsInterstitial interstitial);
	}

	/** The full-screen view of an interstitial: a solid placeholder. */
	public static class Ad4KidsInterstitialView extends StandIn.AdPlaceholder {

		public Ad4KidsInterstitialView(Ad4KidsInterstitial interstitial, Context context) {
			super(context);
		}
	}

	private final String adUnitId;
	private InterstitialAdListener listener;
	private boolean ready;

	public Ad4KidsInterstitial(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		StandIn.later(new Runnable() {
			public void run() {
				ready = StandIn.present(adUnitId);
				if (ready) {
					listener.onInterstitialLoaded(Ad4KidsInterstitial.this);
				} else {
					listener.onInterstitialFailed(Ad4KidsInterstitial.this, Ad4KidsErrorCode.INVALID_ID);
				}
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (ready) {
			ready = false;
			StandIn.shown("Ad4KidsInterstitial", "interstitial " + adUnitId);
			listener.onInterstitialShown(this);
		}
	}
}
