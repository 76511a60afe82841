// Stand-in for the old AdMob mediation API: a banner custom event, created by class name and asked for an ad.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {

	void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
			String serverParameter, AdSize size, MediationAdRequest request, Object customEventExtra);

	void destroy();
}
