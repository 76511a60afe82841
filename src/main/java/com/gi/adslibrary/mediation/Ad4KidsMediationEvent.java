/*
 * Adapts the Ad4Kids interstitial SDK to the Google Ads custom event interfaces used for
 * mediation. An interstitial request reads the publisher ID from the server parameter string,
 * reports an app open and loads one interstitial. That interstitial's listener relays success or
 * failure to the mediation listener. Once the ad has loaded, the listener shows it right away.
 * Banner requests fail at once, and the publisher name is the Ad4Kids ad manager's config tag.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.util.Log;

import com.ad4kids.mobileads.Ad4KidsConversionTracker;
import com.ad4kids.mobileads.Ad4KidsErrorCode;
import com.ad4kids.mobileads.Ad4KidsInterstitial;
import com.gi.adslibrary.manager.Ad4KidsAdManager;
import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Map;

public class Ad4KidsMediationEvent extends BasicMediationEvent implements CustomEventBanner, CustomEventInterstitial {

    private static final String TAG = Ad4KidsMediationEvent.class
            .getSimpleName();

    private static final String PUBLISHER_ID = "publisherid";

    private Ad4KidsInterstitial interstitial;

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
                                      String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        Log.d(AdmobMediationAdManager.TAG, "AD4KIDS -> Se pide interstitial");
        // If checkParameters yields null or the publisherid key is absent, the request fails at
        // once without touching the SDK.
        Map<String, String> parameters = checkParameters(serverParameter);
        if (parameters != null && parameters.containsKey(PUBLISHER_ID)) {
            Ad4KidsConversionTracker tracker = new Ad4KidsConversionTracker();
            tracker.reportAppOpen(activity, parameters.get(PUBLISHER_ID));
            // Each request replaces the stored interstitial, so showInterstitial acts on the
            // latest one.
            interstitial = new Ad4KidsInterstitial(activity, parameters.get(PUBLISHER_ID));
            interstitial.setInterstitialAdListener(new Ad4KidsInterstitialListener(listener));
            interstitial.load();
        } else {
            listener.onFailedToReceiveAd();
        }
    }

    @Override
    public void showInterstitial() {
        // No null check is made, so this must follow a request that got as far as creating the
        // interstitial.
        if (interstitial.isReady()) {
            interstitial.show();
        }
    }

    @Override
    public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        // Fails every banner request, so this adapter serves interstitials only.
        listener.onFailedToReceiveAd();
    }

    @Override
    public boolean cleanAds() {
        // Returns false and does no clean-up work.
        return false;
    }

    @Override
    public String getPublisher() {
        return Ad4KidsAdManager.getInstance().getConfigTag();
    }

    @Override
    public void destroy() {
    }

    /**
     * Holds the mediation listener of one request, so each load result goes back to that caller.
     */
    public class Ad4KidsInterstitialListener implements Ad4KidsInterstitial.InterstitialAdListener {

        private CustomEventInterstitialListener listener;

        public Ad4KidsInterstitialListener(CustomEventInterstitialListener listener) {
            this.listener = listener;
        }

        @Override
        public void onInterstitialClicked(Ad4KidsInterstitial ad4KidsInterstitial) {

        }

        @Override
        public void onInterstitialDismissed(Ad4KidsInterstitial ad4KidsInterstitial) {

        }

        @Override
        public void onInterstitialFailed(Ad4KidsInterstitial ad4KidsInterstitial, Ad4KidsErrorCode ad4KidsErrorCode) {
            Log.d(AdmobMediationAdManager.TAG, "AD4KIDS -> Listener Interstitial -  Se llama al onFailedLoad");
            listener.onFailedToReceiveAd();
        }

        @Override
        public void onInterstitialLoaded(Ad4KidsInterstitial ad4KidsInterstitial) {
            Log.d(AdmobMediationAdManager.TAG, "AD4KIDS -> Listener Interstitial -  Se llama al onSuccessfulLoad");
            // Success is reported first, and then the ad is shown straight away through the outer
            // showInterstitial.
            listener.onReceivedAd();
            showInterstitial();
        }

        @Override
        public void onInterstitialShown(Ad4KidsInterstitial ad4KidsInterstitial) {

        }
    }
}
