/*
 * Answers each mediation banner and interstitial request by reporting success to its listener at
 * once, so the mediation layer treats the slot as filled while nothing is loaded or shown.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

/**
 * Clase que notifica a los distintos listener como si el anuncio se hubiera recibido, pero sin mostrar nada.
 */
public class DoNothingMediationEvent extends BasicMediationEvent implements CustomEventBanner, CustomEventInterstitial {

    // DEBUG
    private static final String TAG = DoNothingMediationEvent.class.getSimpleName();

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String publisherId, String parameters, MediationAdRequest mediationAdRequest, Object o) {
        Log.d(AdmobMediationAdManager.TAG, "NOTHING -> Listener Interstitial - Se llama no mostrar anuncio");
        // Success is reported right away with no ad behind it; because showInterstitial does
        // nothing, a later show call leaves the screen unchanged.
        customEventInterstitialListener.onReceivedAd();
    }

    @Override
    public void showInterstitial() {
        // No se muestra nada
    }

    @Override
    public void requestBannerAd(CustomEventBannerListener customEventBannerListener, Activity activity, String publisherId, String parameters, AdSize adSize, MediationAdRequest mediationAdRequest, Object o) {
        Log.d(AdmobMediationAdManager.TAG, "NOTHING -> Listener Banner - Se llama no mostrar anuncio");
        // A fresh empty View built on the activity is handed over as the banner, so the listener
        // receives a real view that draws nothing.
        customEventBannerListener.onReceivedAd( new View( activity ) );
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean cleanAds() {
        // Nothing is held by this event, so cleaning has no work and reports true.
        return true;
    }

    @Override
    public String getPublisher() {
        // No publisher tag exists for this event, so callers get null.
        return null;
    }
}
