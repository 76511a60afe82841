package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.gi.adslibrary.manager.ChartBoostAdManager;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Map;

public class ChartBoostMediationEvent extends BasicMediationEvent implements CustomEventInterstitial {

    // DEBUG
    private static final String TAG = ChartBoostMediationEvent.class.getSimpleName();

    /**
     * Both keys are lowercase because checkParameters lowercases every key, so "ID=...;PUB=..." in
     * the configuration still matches.
     */
    private static final String PUBLISHER_ID = "id";
    private static final String APP_SIGNATURE = "pub";

    // Estado del banner, y clave de uso
    private static Chartboost chartboost;
    private static boolean bannerRequested;

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String publisherId, String parameters, MediationAdRequest mediationAdRequest, Object o) {
        Log.d(AdmobMediationAdManager.TAG, "CHARTBOOST -> Se pide Interstitial");

        // Runs before the new request. In this class it returns true and has no side effect.
        cleanAds();

        // Both id and pub must be present; a null string, a string with no pairs or a missing key
        // all end in onFailedToReceiveAd.
        Map<String, String>  params = this.checkParameters( parameters );
        if( params != null ) {
            String id = params.get( PUBLISHER_ID );
            String signature = params.get( APP_SIGNATURE );

            if( id != null && signature != null ) {
                // Start a new Chartboost session given your app ID and app signature
                Chartboost.startWithAppId(activity, id, signature);
                // The session must be started with id and signature before onStart and before
                // caching, in this order.
                Chartboost.onStart(activity);
                // The "Default" location must match the one used in showInterstitial. onReceivedAd
                // is reported right after caching is requested, without waiting for the ad to
                // finish caching.
                Chartboost.cacheInterstitial( "Default" );

                // Notify the mediation adapter that the interstitial ad was received.
                customEventInterstitialListener.onReceivedAd();
            } else {
                // Notify the mediation adapter that the interstitial ad failed to load.
                customEventInterstitialListener.onFailedToReceiveAd();
            }
        } else {
            // Notify the mediation adapter that the interstitial ad failed to load.
            customEventInterstitialListener.onFailedToReceiveAd();
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void showInterstitial() {
        // Shows whatever was cached under "Default"; the string has to stay the same as in
        // requestInterstitialAd.
        Chartboost.showInterstitial("Default");
    }


    /*
     * Funciones de las peticiones INTERSTITIAL
     */

    /**
     * Delegado de Chartboost que reenvía los eventos del interstitial al listener de mediación.
     */
    public class ChartBoostMediationDelegate extends ChartboostDelegate {

        /**
         * Forwards Chartboost cache success and failure to the mediation listener given to it.
         */
        private CustomEventInterstitialListener listener;

        public ChartBoostMediationDelegate( CustomEventInterstitialListener listener ){
            this.listener = listener;
        }

        /**
         * Called before requesting an interstitial from the back-end.
         * @param location which location the interstitial will be shown
         * @return YES or NO
         */
        @Override
        public boolean shouldRequestInterstitial( String location ){
            // Always true, so interstitial requests are never blocked here.
            return true;
        }

        /** Called after an interstitial has been loaded from the back-end.
          * @param location which location the interstitial will be shown
          */
        @Override
        public void didCacheInterstitial( String location ){
            listener.onReceivedAd();
        }

        /** Called after an interstitial has been closed by the user
          * @param location which location the interstitial will be shown
          */
        @Override
        public void didCloseInterstitial( String location ){
        }

        /** Called after an interstitial has been clicked by the user
          * @param location which location the interstitial will be shown
          */
        @Override
        public void didClickInterstitial( String location ){

        }

        /** Called before an interstitial will be displayed on the screen.
          * @param location which location the interstitial will be shown
          */
        @Override
        public boolean shouldDisplayInterstitial( String location ){
            // Always true, so a cached interstitial is never held back from display.
            return true;
        }

        /** Called after an interstitial has been dismissed.
          * @param location which location the interstitial will be shown
          */
        @Override
        public void didDismissInterstitial( String location ){

        }

        /** Called after an interstitial has attempted to load from the back-end.
          * @param location which location the interstitial will be shown
          */
        @Override
        public void didFailToLoadInterstitial( String location, CBError.CBImpressionError error ){
            listener.onFailedToReceiveAd();
        }

        /** Called after an interstitial has attempted to record a click.
          * @param location which location the interstitial will be shown
          */
        @Override
        public void didFailToRecordClick( String location, CBError.CBClickError error ){

        }
    }

    @Override
    public boolean cleanAds() {
        // Nothing is held by this class, so it always reports true.
        return true;
    }

    /*
     * Funciones de IMediationEvent.
     */
    public String getPublisher(){
        // The publisher comes from the ChartBoostAdManager configuration, not from the request
        // parameters.
        return ChartBoostAdManager.getInstance().getConfigTag();
    }
}
