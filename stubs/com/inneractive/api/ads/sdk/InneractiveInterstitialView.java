// Stand-in for the Inneractive SDK's interstitial: loadAd reports to the listener later on the main thread, and showAd logs that it showed.
package com.inneractive.api.ads.sdk;

import android.content.Context;

import standin.StandIn;

public class InneractiveInterstitialView {

	public interface InneractiveInterstitialAdListener {

		void inneractiveInterstitialLoaded(InneractiveInterstitialView view);

		void inneractiveInterstitialFailed(InneractiveInterstitialView view, InneractiveAdView.InneractiveErrorCode errorCode);

		void inneractiveInterstitialShown(InneractiveInterstitialView view);

		void inneractiveInterstitialDismissed(InneractiveInterstitialView view);

		void inneractiveAdWillOpenExternalApp(InneractiveAdView view);

		void inneractiveInterstitialClicked(InneractiveInterstitialView view);

		void inneractiveDefaultInterstitialLoaded(InneractiveInterstitialView view);

		void inneractiveInternalBrowserDismissed(InneractiveAdView view);
	}

	private final String appId;
	private InneractiveInterstitialAdListener listener;
	private boolean ready;

	public InneractiveInterstitialView(Context context, String appId) {
		this.appId = appId;
	}

	public void setInterstitialAdListener(InneractiveInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		StandIn.later(new Runnable() {
			public void run() {
				ready = StandIn.present(appId);
				if (ready) {
					listener.inneractiveInterstitialLoaded(InneractiveInterstitialView.this);
				} else {
					listener.inneractiveInterstitialFailed(InneractiveInterstitialView.this,
							InneractiveAdView.InneractiveErrorCode.INVALID_INPUT);
				}
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * No listener callback is made, unlike the SDK, which reports inneractiveInterstitialShown and
	 * later inneractiveInterstitialDismissed; isReady turns false at once.
	 */
	public void showAd() {
		if (ready) {
			ready = false;
			StandIn.shown("InneractiveInterstitial", "interstitial " + appId);
		}
	}

	public void destroy() {
		ready = false;
	}
}
