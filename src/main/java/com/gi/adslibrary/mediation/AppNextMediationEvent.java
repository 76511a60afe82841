/*
 * Adapts the AppNext SDK to the Google Ads custom event interface for interstitials, which are
 * shown as a bubble. Each request first hides any bubble on the static Appnext instance. It then
 * creates a new instance with the publisherid from the server parameters and attaches listeners
 * that relay load and no-ads results. showInterstitial shows the bubble of the latest instance,
 * and destroy does nothing.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.util.Log;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.NoAdsInterface;
import com.appnext.appnextsdk.OnAdLoadInterface;
import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Map;

public class AppNextMediationEvent extends BasicMediationEvent implements CustomEventInterstitial {

    private static final String PUBLISHER_ID = "publisherid";

    /**
     * Static, so all adapter objects share one instance and each request replaces it.
     */
    private static Appnext appnext;

    @Override
    public void destroy() {
    }

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener,
                                      Activity activity, String label, String serverParameters,
                                      MediationAdRequest mediationAdRequest, Object customEventExtra) {
        Log.d(AdmobMediationAdManager.TAG, "APP_NEXT -> Se pide interstitial");
        // Hides the bubble of the previous instance before that instance is replaced.
        cleanAds();
        Map<String, String> parameters = checkParameters(serverParameters);
        if (parameters != null) {
            String appId = parameters.get(PUBLISHER_ID);
            if (appId != null) {
                appnext = new Appnext(activity);
                appnext.setAppID(appId);
                // Two separate listener objects are attached, both forwarding to the same
                // mediation listener.
                appnext.setAdLoadInterface(new AppNextListener(listener));
                appnext.setNoAdsInterface(new AppNextListener(listener));
            } else {
                listener.onFailedToReceiveAd();
            }
        } else {
            listener.onFailedToReceiveAd();
        }
    }

    @Override
    public void showInterstitial() {
        // Needs a prior request that created an instance; until then appnext is null.
        appnext.showBubble();
    }

    @Override
    public String getPublisher() {
        return null;
    }

    @Override
    public boolean cleanAds() {
        if (appnext != null) {
            appnext.hideBubble();
        }
        // Returns true whether or not there was an instance to hide.
        return true;
    }

    public class AppNextListener implements OnAdLoadInterface, NoAdsInterface {

        private CustomEventInterstitialListener listener;

        public AppNextListener(CustomEventInterstitialListener listener) {
            this.listener = listener;
        }

        @Override
        public void adLoaded() {
            Log.d(AdmobMediationAdManager.TAG, "APP_NEXT -> Se muestra interstitial");
            listener.onReceivedAd();
        }

        @Override
        public void noAds() {
            Log.d(AdmobMediationAdManager.TAG, "APP_NEXT -> Falla interstitial");
            listener.onFailedToReceiveAd();
        }
    }
}
