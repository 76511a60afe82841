/*
 * Adapts the Inneractive SDK interstitial to Google mediation custom events. requestInterstitialAd
 * parses the parameter string, reads appid and, when it is non-empty, creates and loads an
 * interstitial view whose listener forwards load, failure, show and dismiss events to the
 * mediation listener. Building that listener also stores the mediation listener in an outer field,
 * which showInterstitial uses to report presentation or failure itself. showInterstitial needs
 * mInterstitial from an earlier successful request, and destroy releases the view and clears the
 * field.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.inneractive.api.ads.sdk.InneractiveInterstitialView;

import java.util.Map;

public class InneractiveMediationEvent extends BasicMediationEvent implements CustomEventInterstitial {

    // AdTag del sistema.
    public static final String CONFIG_TAG = "Inneractive";

    /**
     * Lowercase so it matches the keys checkParameters stores.
     */
    private static final String APP_ID = "appid";

    // InneractiveView
    public InneractiveInterstitialView mInterstitial;

    // Listener para el interstitial.
    private CustomEventInterstitialListener inneractiveInterstitialListener;

    /**
     * Activity from the last request; it builds the interstitial view and must be non-null before
     * showInterstitial will show.
     */
    private Context context;

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String publisherId, String parameters, MediationAdRequest mediationAdRequest, Object o) {
        Log.d( AdmobMediationAdManager.TAG, "INNERACTIVE -> Se pide interstitial" );
        // Stored before parsing, so it is set even when the request then fails.
        this.context = activity;
        Map<String, String> params = this.checkParameters( parameters );

        if( params != null ) {

            String appId = this.getParameterString( params, APP_ID );
            Log.d( AdmobMediationAdManager.TAG, "INNERACTIVE -> appId: " + appId );
            // getParameterString returns an empty string when appid is absent, so this one length
            // check rejects both a missing key and an entry like appid= that checkParameters drops
            // for lacking a value.
            if( appId.length() > 0 ) {

                //Create an Inneractive Ad Interstitial View object
                mInterstitial = new InneractiveInterstitialView( context, appId );

                // Listener que reenvía los eventos del SDK al listener de mediación
                InneractiveInterstitialView.InneractiveInterstitialAdListener adListener = new InneractiveInterstitialListener( customEventInterstitialListener );
                // Constructing the listener above already copied the mediation listener into
                // inneractiveInterstitialListener, which showInterstitial relies on.
                mInterstitial.setInterstitialAdListener( adListener );

                //Prepare Interstitial Ad View so we can show it later
                mInterstitial.loadAd();
                Log.d( AdmobMediationAdManager.TAG, "INNERACTIVE -> Loading inneractive interstitial" );
            } else {
                // Notify the mediation adapter that the interstitial ad failed to load.
                customEventInterstitialListener.onFailedToReceiveAd();
                Log.d( AdmobMediationAdManager.TAG, "INNERACTIVE -> onFailed por appId nulo" );
            }
        } else {
            // Notify the mediation adapter that the interstitial ad failed to load.
            customEventInterstitialListener.onFailedToReceiveAd();
            Log.d( AdmobMediationAdManager.TAG, "INNERACTIVE -> onFailed por parameters nulo" );
        }

    }

    @Override
    public void showInterstitial() {
        // Si el anuncio está listo
        if( mInterstitial.isReady() && context!=null) {
            // Reached only when the SDK reports the ad ready and a request has stored a context.
            Log.d( AdmobMediationAdManager.TAG, "INNERACTIVE -> Show Interstitial" );
            mInterstitial.showAd();
            Log.d( "Inneractive", "InneractiveInterstitial - Interstitial is shown" );

            // onPresentScreen is sent here right after showAd; the inner listener's
            // inneractiveInterstitialShown also sends it whenever the SDK calls that method.
            if( inneractiveInterstitialListener != null ) {
                inneractiveInterstitialListener.onPresentScreen();
                Log.d( "Inneractive", "InneractiveInterstitial - onPresentScreen" );
            }
        } else {
            // When the ad is not ready, failure is reported instead of showing; nothing is sent if
            // no listener was ever stored.
            if( inneractiveInterstitialListener != null ) {
                Log.d( AdmobMediationAdManager.TAG, "INNERACTIVE -> onFailed por parameters nulo" );
                inneractiveInterstitialListener.onFailedToReceiveAd();
            }
        }
    }

    @Override
    public void destroy() {
        Log.d( "Inneractive", "InneractiveInterstitial - destroy" );
        // The null check lets destroy run before any request or more than once, and clearing the
        // field drops the reference to the destroyed view.
        if( mInterstitial != null ){
            mInterstitial.destroy();
            mInterstitial = null;
        }
    }

    @Override
    public boolean cleanAds() {
        // Reports false, whereas the do-nothing event reports true.
        return false;
    }

    @Override
    public String getPublisher(){
        return null;
    }

    /**
     * Keeps its own copy of the mediation listener and forwards SDK callbacks to it, each one
     * guarded against a null listener.
     */
    public class InneractiveInterstitialListener implements InneractiveInterstitialView.InneractiveInterstitialAdListener {

        private CustomEventInterstitialListener listener;

        public InneractiveInterstitialListener( CustomEventInterstitialListener listener ){
            this.listener = listener;
            // Also writes the outer field, so the most recently built listener decides where
            // showInterstitial reports presentation or failure.
            inneractiveInterstitialListener = listener;
        }

        public void inneractiveInterstitialLoaded( InneractiveInterstitialView inneractiveInterstitialView ){
            Log.d( AdmobMediationAdManager.TAG, "INNERACTIVE -> onIaInterstitialAdLoaded" );
            if( listener != null )
                listener.onReceivedAd();
        }

        /**
         * The SDK error code is not passed on; every failure becomes the same failed-to-receive
         * notification.
         */
        public void inneractiveInterstitialFailed( InneractiveInterstitialView inneractiveInterstitialView, InneractiveAdView.InneractiveErrorCode inneractiveErrorCode ){
            Log.d( AdmobMediationAdManager.TAG, "INNERACTIVE -> onIaFailedToLoadInterstitialAd" );
            if( listener != null )
                listener.onFailedToReceiveAd();
        }

        public void inneractiveInterstitialShown( InneractiveInterstitialView inneractiveInterstitialView ){
            Log.d( AdmobMediationAdManager.TAG, "INNERACTIVE -> onPresentScreen" );
            if( listener != null )
                listener.onPresentScreen();
        }

        public void inneractiveInterstitialDismissed( InneractiveInterstitialView inneractiveInterstitialView ){
            Log.d( AdmobMediationAdManager.TAG, "INNERACTIVE -> onIaDismissScreen" );
            if( listener != null )
                listener.onDismissScreen();
        }

        /**
         * External-app, click, default-ad and internal-browser events are received but not
         * forwarded.
         */
        public void inneractiveAdWillOpenExternalApp( InneractiveAdView inneractiveAdView ){

        }

        public void inneractiveInterstitialClicked( InneractiveInterstitialView inneractiveInterstitialView ){

        }

        public void inneractiveDefaultInterstitialLoaded( InneractiveInterstitialView inneractiveInterstitialView ){

        }

        public void inneractiveInternalBrowserDismissed( InneractiveAdView inneractiveAdView ){

        }
    }
}
