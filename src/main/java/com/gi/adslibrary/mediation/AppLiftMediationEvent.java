/*
 * Adapts the AppLift PlayAds SDK to the Google Ads custom event interface for interstitials. A
 * request reads appid and appsecret from the server parameter string, initializes PlayAds, and
 * registers a listener tied to that request's mediation listener. No explicit load call is made;
 * success is reported when the SDK says an ad is cached. showInterstitial asks PlayAds to show
 * with the activity of the latest request, and destroy unregisters the current listener.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.util.Log;

import com.applift.playads.PlayAds;
import com.applift.playads.api.PlayAdsListener;
import com.applift.playads.api.PlayAdsPromo;
import com.applift.playads.api.PlayAdsType;
import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Map;

public class AppLiftMediationEvent extends BasicMediationEvent implements CustomEventInterstitial {

    private static final String APP_ID = "appid";
    private static final String APP_SECRET = "appsecret";

    public static final String CONFIG_TAG = "AppLift";

    private Activity activity;
    private AppLiftListener appLiftListener;

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
                                      String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        Log.d(AdmobMediationAdManager.TAG, "APP_LIFT -> Se pide interstitial");
        Map<String, String> parameters = checkParameters(serverParameter);
        // The activity is stored even when the request then fails, and showInterstitial uses it.
        this.activity = activity;
        if (parameters != null) {
            // appid must be readable as a non-zero integer and appsecret must be present. If either
            // is missing, the request fails.
            Integer appId = getParameterInt(parameters, APP_ID);
            String appSecret = getParameterString(parameters, APP_SECRET);
            if (appId != 0 && appSecret.length() > 0) {
                // The listener of an earlier request is replaced, so only this request hears the
                // result: onCached reports success and onError failure.
                PlayAds.init(activity, appId, appSecret);
                destroy();
                appLiftListener = new AppLiftListener(listener);
                PlayAds.addListener(appLiftListener);
            } else {
                listener.onFailedToReceiveAd();
            }
        } else {
            listener.onFailedToReceiveAd();
        }
    }

    @Override
    public void showInterstitial() {
        // Nothing is shown before a request has stored an activity.
        if (activity != null) {
            PlayAds.show(activity);
        }
    }

    @Override
    public void destroy() {
        // After the first call clears the field, later calls do nothing until a new request
        // registers a listener.
        if (appLiftListener != null) {
            PlayAds.removeListener(appLiftListener);
            appLiftListener = null;
        }
    }

    @Override
    public String getPublisher() {
        // No config tag is given for this provider.
        return null;
    }

    @Override
    public boolean cleanAds() {
        return false;
    }

    public class AppLiftListener implements PlayAdsListener {
        private CustomEventInterstitialListener listener;

        public AppLiftListener(CustomEventInterstitialListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCached(PlayAdsType type) {
            // Success is reported when PlayAds caches an ad, whatever its type.
            listener.onReceivedAd();
        }

        @Override
        public void onClosed(PlayAdsType type) {
        }

        @Override
        public void onError(Exception exception) {
            Log.d(AdmobMediationAdManager.TAG, "APP_LIFT -> Falla interstitial");
            listener.onFailedToReceiveAd();
        }

        @Override
        public void onShown(PlayAdsType type) {
            Log.d(AdmobMediationAdManager.TAG, "APP_LIFT -> Se muestra interstitial");
            // Tells the mediation layer that the ad screen is now presented.
            listener.onPresentScreen();
        }

        @Override
        public void onTapped(PlayAdsPromo promo) {
        }
    }

}
