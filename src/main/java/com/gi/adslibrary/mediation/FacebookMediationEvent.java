/*
 * Adapts the Facebook ads SDK to Google mediation custom events for both banners and
 * interstitials. Each request parses the semicolon-separated parameter string with
 * checkParameters, reads placementid, builds the SDK ad object and starts an asynchronous load;
 * SDK callbacks are then forwarded to the mediation listener passed with that request. The banner
 * view and the interstitial live in fields, each request replacing the previous object, and
 * showInterstitial shows the interstitial the last request created, so it has to follow
 * requestInterstitialAd.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Map;

public class FacebookMediationEvent extends BasicMediationEvent implements CustomEventInterstitial, CustomEventBanner {

    // Id del placement
    private static final String PLACEMENT_ID = "placementid";

    // Anuncios
    private AdView adView;
    /**
     * Set by requestInterstitialAd and read by showInterstitial; it stays null until an
     * interstitial request gets parsable parameters.
     */
    private InterstitialAd interstitialAd;

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String publisherId, String parameters, MediationAdRequest mediationAdRequest, Object o) {

        // checkParameters lowercases every key, which is why PLACEMENT_ID is lowercase; a null or
        // empty parameter string gives null and takes the failure branch.
        Map<String, String> params = this.checkParameters( parameters );
        if( params != null ){
            // A missing placementid comes back as an empty string, not null, so the ad is still
            // created with that id.
            String placementId = this.getParameterString( params, PLACEMENT_ID );

            // Creamos un nuevo anuncio
            interstitialAd = new InterstitialAd( activity, placementId );

            // Establecemos el manejador de la recepción de anuncios.
            interstitialAd.setAdListener( new InterstitialAdListenerFacebook( customEventInterstitialListener ) );

            // Loading is asynchronous; success or failure reaches the mediation listener later
            // through InterstitialAdListenerFacebook.
            interstitialAd.loadAd();
        } else {
            customEventInterstitialListener.onFailedToReceiveAd();
        }
    }

    @Override
    public void showInterstitial() {
        interstitialAd.show();
    }

    @Override
    public void requestBannerAd(final CustomEventBannerListener customEventBannerListener, Activity activity, String publisherId, String parameters, AdSize adSize, MediationAdRequest mediationAdRequest, Object o) {
        Map<String, String> params = this.checkParameters( parameters );
        if( params != null ){
            String placementId = this.getParameterString( params, PLACEMENT_ID );

            // Determinamos que AdSize será utilizado
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) activity.getSystemService( Context.WINDOW_SERVICE );
            wm.getDefaultDisplay().getMetrics( metrics );
            int screenHeight = metrics.heightPixels;
            int screenWidth = metrics.widthPixels;
            float scale = metrics.density;
            float dpHeight = screenHeight / scale;
            float dpWidth = screenWidth / scale;
            // The device counts as a tablet only when its shorter side exceeds 600 dp; for example
            // 1200x1920 pixels at density 2.0 gives 600x960 dp, and 600 is not above 600, so the
            // 50 dp banner is chosen.
            boolean isTab = ( Math.min( dpWidth, dpHeight ) > 600 );

            // The adSize passed in by mediation is not consulted; screen size alone picks between
            // the 90 and 50 dp banner heights.
            com.facebook.ads.AdSize facebookAdSize = isTab ? com.facebook.ads.AdSize.BANNER_HEIGHT_90
                    : com.facebook.ads.AdSize.BANNER_HEIGHT_50;

            // Lanzamos la publicidad
            adView = new AdView( activity, placementId, facebookAdSize );

            // Establecemos el manejador de la recepción de anuncios.
            adView.setAdListener( new AdListener(){
                @Override
                public void onError( Ad ad, com.facebook.ads.AdError adError ){
                    try {
                        customEventBannerListener.onFailedToReceiveAd();
                    } catch( Exception e ){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded( Ad ad ){
                    // The AdView stored in the field is handed to the mediation listener as the
                    // banner to display.
                    customEventBannerListener.onReceivedAd( adView );
                }

                @Override
                public void onAdClicked( Ad ad ){

                }
            });

            // Pedimos la recepción del anuncio con las opciones cargadas.
            adView.loadAd();
        } else {
            customEventBannerListener.onFailedToReceiveAd();
        }
    }

    @Override
    public void destroy() {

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

    /*
     * Interstitial.
     */

    public class InterstitialAdListenerFacebook implements InterstitialAdListener {

        private CustomEventInterstitialListener customEventInterstitialListener;

        public InterstitialAdListenerFacebook( CustomEventInterstitialListener customEventInterstitialListener ){
            this.customEventInterstitialListener = customEventInterstitialListener;
        }

        @Override
        public void onInterstitialDisplayed( Ad ad ){
            // SDK display and dismissal map to the listener's present-screen and dismiss-screen
            // callbacks.
            customEventInterstitialListener.onPresentScreen();
        }

        @Override
        public void onInterstitialDismissed( Ad ad ){
            customEventInterstitialListener.onDismissScreen();
        }

        @Override
        public void onError( Ad ad, AdError adError ){
            try {
                // Any SDK error, whatever its code, becomes a plain failed-to-receive
                // notification; an exception thrown by the listener is caught and printed so it
                // does not leave this callback.
                customEventInterstitialListener.onFailedToReceiveAd();
            } catch( Exception e ){
                e.printStackTrace();
            }
        }

        @Override
        public void onAdLoaded( Ad ad ){
            customEventInterstitialListener.onReceivedAd();
        }

        /**
         * Clicks are not forwarded to the mediation listener.
         */
        @Override
        public void onAdClicked( Ad ad ){

        }
    }
}
