// Stand-in for the old AdMob mediation API: an interstitial custom event, created by class name, asked for an ad and then to show it.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {

	void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
			String serverParameter, MediationAdRequest request, Object customEventExtra);

	void showInterstitial();

	void destroy();
}
