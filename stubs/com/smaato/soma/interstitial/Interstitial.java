// Stand-in for the Smaato SDK's Interstitial: a load reports to the listener later on the main thread, and show logs that it showed.
package com.smaato.soma.interstitial;

import android.content.Context;

import com.smaato.soma.AdSettings;

import standin.StandIn;

public class Interstitial {

	private final AdSettings adSettings = new AdSettings();
	private InterstitialAdListener listener;
	private boolean ready;

	public Interstitial(Context context) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void asyncLoadNewBanner() {
		StandIn.later(new Runnable() {
			public void run() {
				ready = adSettings.isValid();
				if (ready) {
					listener.onReadyToShow();
				} else {
					listener.onFailedToLoadAd();
				}
			}
		});
	}

	/**
	 * onWillClose is never called here, unlike the SDK when the shown ad is closed.
	 */
	public void show() {
		if (ready) {
			ready = false;
			listener.onWillShow();
			StandIn.shown("Interstitial", "interstitial " + adSettings);
		}
	}
}
