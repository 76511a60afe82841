/*
 * Adapts Amazon banner ads to the Google Ads custom event interfaces, while every interstitial
 * request fails. A banner request parses the server parameter string and requires publisherid as
 * the app key. It sets SDK testing and logging from the testenabled and debugenabled parameters.
 * It then builds an AdLayout, attaches a listener bound to that request's mediation listener, and
 * loads an ad. On success the listener hands the stored view to the mediation layer, and destroy
 * drops the view reference.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.gi.adslibrary.manager.AmazonAdManager;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Map;

public class AmazonMediationEvent extends BasicMediationEvent implements CustomEventBanner, CustomEventInterstitial {

    private static final String TAG = AmazonMediationEvent.class.getSimpleName();

    private static final String PUBLISHER_ID = "publisherid";
    private static final String ENABLE_DEBUG = "debugenabled";
    private static final String ENABLE_TESTING = "testenabled";

    /**
     * Package-private and replaced on each banner request. The listener reads this field when an
     * ad loads, so a later request changes which view is delivered.
     */
    AdLayout adView;

    @Override
    public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        Log.d(AdmobMediationAdManager.TAG, "AMAZON -> Se llama no mostrar anuncio");
        Map<String, String> parameters = checkParameters(serverParameter);
        String appKey = getParameterString(parameters, PUBLISHER_ID);
        // A missing app key fails the request before any SDK setting changes.
        if (appKey != null) {
            Boolean testEnabled = getParameterBoolean(parameters, ENABLE_TESTING);
            // Only an explicit true enables testing; a null result leaves it off. Testing and
            // logging are global SDK settings written on every request, so the most recent request
            // decides them.
            if (testEnabled != null && testEnabled) {
                AdRegistration.enableTesting(true);
            } else {
                AdRegistration.enableTesting(false);
            }
            Boolean debugEnabled = getParameterBoolean(parameters, ENABLE_DEBUG);
            if (debugEnabled != null && debugEnabled) {
                AdRegistration.enableLogging(true);
            } else {
                AdRegistration.enableLogging(false);
            }
            // Any exception from registering the key, or from building and loading the view, is
            // reported as a failed request and logged.
            try {
                AdRegistration.setAppKey(appKey);
                adView = new AdLayout(activity);
                // Full width, height wrapping the content, and a weight of 17, the same as the
                // standalone Amazon manager.
                ViewGroup.LayoutParams adViewLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 17.0F);
                adView.setLayoutParams(adViewLayoutParams);

                adView.setListener(new AmazonBannerAdListener(listener));
                adView.loadAd(new AdTargetingOptions());
            } catch (Exception e) {
                listener.onFailedToReceiveAd();
                Log.e(AdmobMediationAdManager.TAG, "Exception thrown: " + e.toString());
            }
        } else {
            listener.onFailedToReceiveAd();
        }
    }

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label, String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        listener.onFailedToReceiveAd();
    }

    @Override
    public void destroy() {
        // Only the reference is cleared; nothing else is done to the view here.
        adView = null;
    }

    @Override
    public void showInterstitial() {
    }

    @Override
    public String getPublisher() {
        return AmazonAdManager.getInstance().getConfigTag();
    }

    @Override
    public boolean cleanAds() {
        // Returns true without doing any work.
        return true;
    }

    /**
     * Each instance forwards to the mediation listener of the request that created it.
     */
    public class AmazonBannerAdListener implements AdListener {

        private CustomEventBannerListener listener;

        public AmazonBannerAdListener(CustomEventBannerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdCollapsed(Ad ad) {
        }

        @Override
        public void onAdDismissed(Ad ad) {
        }

        @Override
        public void onAdExpanded(Ad ad) {
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError error) {
            Log.d(AdmobMediationAdManager.TAG, "AMAZON -> Listener Banner - Fallo al mostrar anuncio " + error.getMessage());
            listener.onFailedToReceiveAd();
        }

        @Override
        public void onAdLoaded(Ad ad, AdProperties properties) {
            Log.d(AdmobMediationAdManager.TAG, "AMAZON -> Listener Banner - Anuncio recibido");
            // Delivers the outer adView field, not the Ad passed in.
            listener.onReceivedAd(adView);
        }

    }
}
