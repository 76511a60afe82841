package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Map;

public class InMobiMediationEvent extends BasicMediationEvent implements CustomEventBanner, CustomEventInterstitial {

    // DEBUG
    private static final String TAG = InMobiMediationEvent.class.getSimpleName();

	// Estados de los anuncios.
    public static final int AD_REQUEST_SUCCEEDED = 101;        // Se ha recibido correctamente.
    /**
     * Codes 101 to 106 are consecutive and distinct, one per ad state.
     */
    public static final int AD_REQUEST_FAILED = 102;        // Ha ocurrido algún fallo.
    public static final int ON_SHOW_MODAL_AD = 103;            // Se ha mostrado pantalla completa.
    public static final int ON_DISMISS_MODAL_AD = 104;        // Se ha escondido el anuncio de pantalla completa.
    public static final int ON_LEAVE_APP = 105;                // Ha salido del juego por algún anuncio.
    public static final int ON_CLICK = 106;                    // Se ha interactuado con el anuncio.
	
    // Banners
	private IMBanner mIMAdView;
    private Handler handler;

    // Interstitial
    private IMInterstitial mIMAdInterstitial;

    // Id publisher.
    private static final String PUBLISHER_ID = "publisherid";

    @Override
    public void requestBannerAd(CustomEventBannerListener customEventBannerListener, Activity activity, String publisherId, String parameters, AdSize adSize, MediationAdRequest mediationAdRequest, Object o) {
        Map<String, String> params = this.checkParameters( parameters );
        String id;
        if( params != null ){
            // The key is lowercase to match checkParameters.
            id = params.get( PUBLISHER_ID );
            if( id != null ) {
                InMobi.initialize( activity, id );
                mIMAdView = new IMBanner( activity, id, IMBanner.INMOBI_AD_UNIT_320X50 );
                mIMAdView.setIMBannerListener( new InmobiIMAdBannerListener( customEventBannerListener ) );
                mIMAdView.loadBanner();
            } else {
                // Notify the mediation adapter that the banner ad failed to load.
                customEventBannerListener.onFailedToReceiveAd();
            }
        } else {
            // Notify the mediation adapter that the banner ad failed to load.
            customEventBannerListener.onFailedToReceiveAd();
        }

    }

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String publisherId, String parameters, MediationAdRequest mediationAdRequest, Object o) {
        Map<String, String> params = this.checkParameters( parameters );
        // A null parameter string and a missing key both give a null id.
        String id = params != null ? params.get( PUBLISHER_ID ) : null;

        InMobi.initialize( activity, id );
        if( id != null ) {
            mIMAdInterstitial = new IMInterstitial( activity, id );
            // The listener is set before loadInterstitial so that load callbacks reach the
            // mediation listener.
            mIMAdInterstitial.setIMInterstitialListener( new InmobiIMAdInterstitialListener( customEventInterstitialListener ) );
            mIMAdInterstitial.loadInterstitial();
        } else {
            // Notify the mediation adapter that the interstitial ad failed to load.
            customEventInterstitialListener.onFailedToReceiveAd();
        }
    }

    @Override
    public void showInterstitial() {
        // Shows only in the READY state. Otherwise nothing happens and no listener is told.
        // Requires mIMAdInterstitial to have been created by requestInterstitialAd.
        if( mIMAdInterstitial.getState() == IMInterstitial.State.READY ){
            mIMAdInterstitial.show();
        }
    }

    @Override
    public void destroy() {
        // Each ad is destroyed only if it was created, so destroy may run before any request.
        if( mIMAdView != null )
            mIMAdView.destroy();
        if( mIMAdInterstitial != null )
            mIMAdInterstitial.destroy();
    }

    @Override
    public String getPublisher() {
        return null;
    }

    @Override
    public boolean cleanAds() {
        return true;
    }

    /**
     * Obtiene los LayoutParams correctos para una altura width y height correctos teniendo en cuenta la densidad del dispositivo.
     * @param c Contexto donde se cargará.
     * @param value Cadena con el width y height en formato {width,height}.
     * @return Devuelve el objecto LayoutParams configurado para devolver una vista que cumpla con las especificaciones de altura y width en función de la densidad.
     */
    private android.widget.LinearLayout.LayoutParams getLayoutParams( Activity c, String value ) {
        float scale = c.getResources().getDisplayMetrics().density;

        // Example: "{320,50}" becomes "320,50" and then ["320","50"]. With limit 2, "320,50,7"
        // gives a height of "50,7", and the parseInt below throws because nothing here catches it.
        String[] valor = value.replace( "{", "" ).replace( "}", "" ).split( ",", 2 );

        // Adding 0.5 before truncating rounds positive values half-up. At density 1.5, 320 gives
        // 480.5, which becomes 480, and 50 gives 75.5, which becomes 75.
        int width = (int) (Integer.parseInt( valor[ 0 ] ) * scale + 0.5f);
        int height = (int) (Integer.parseInt( valor[ 1 ] ) * scale + 0.5f);

        return new android.widget.LinearLayout.LayoutParams( width, height );
    }

	
	
	public void onShowAd( View v ){
		// Show the ad in Modal
		if( mIMAdInterstitial != null ){
            // Unlike showInterstitial, this does not check the READY state before showing.
            mIMAdInterstitial.show();
		}
	}

    /*
     * Listeners
     */
    private class InmobiIMAdBannerListener implements IMBannerListener {

        private CustomEventBannerListener listener;

        public InmobiIMAdBannerListener( CustomEventBannerListener listener ){
            this.listener = listener;
        }

        @Override
        public void onBannerRequestFailed( IMBanner banner, IMErrorCode errorCode ){
            listener.onFailedToReceiveAd();
        }

        @Override
        public void onBannerRequestSucceeded( IMBanner banner ){
            // The IMBanner itself is handed to mediation as the banner view.
            listener.onReceivedAd( banner );
        }

        @Override
        public void onDismissBannerScreen( IMBanner banner ){
            listener.onDismissScreen();
        }

        @Override
        public void onLeaveApplication( IMBanner banner ){
            listener.onLeaveApplication();
        }

        @Override
        public void onBannerInteraction( IMBanner banner, java.util.Map<String, String> arg1 ){

        }

        @Override
        public void onShowBannerScreen( IMBanner banner ){

        }

    }

    /**
     * Relays InMobi interstitial events to the mediation listener given at request time.
     */
    private class InmobiIMAdInterstitialListener implements IMInterstitialListener {

        private CustomEventInterstitialListener listener;

        public InmobiIMAdInterstitialListener( CustomEventInterstitialListener listener ){
            this.listener = listener;
        }

        @Override
        public void onDismissInterstitialScreen(IMInterstitial imInterstitial) {
            listener.onDismissScreen();
        }

        @Override
        public void onInterstitialFailed(IMInterstitial imInterstitial, IMErrorCode imErrorCode) {
            listener.onFailedToReceiveAd();
        }

        @Override
        public void onInterstitialLoaded(IMInterstitial imInterstitial) {
            listener.onReceivedAd();
        }

        @Override
        public void onInterstitialInteraction(IMInterstitial imInterstitial, Map<String, String> stringStringMap) {
        }

        @Override
        public void onLeaveApplication(IMInterstitial imInterstitial) {
            listener.onLeaveApplication();
        }

        @Override
        public void onShowInterstitialScreen(IMInterstitial imInterstitial) {
            listener.onPresentScreen();
        }
    }
}
