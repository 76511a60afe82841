/*
 * Adapts the Smaato SDK to both banner and interstitial mediation. Banner requests read numeric
 * publisher and adspace ids, build one BannerView held in a static field, size it for a
 * leaderboard or a default 320 by 50 slot, and load it once. SmaatoListener then hands the view
 * over or reports failure, and clears the static in-flight flag. Because banner and
 * bannerRequested are static, every instance shares one banner and one pending request, and
 * cleanAds hides that banner and clears the flag. Interstitial requests use a per-instance
 * Interstitial whose listener reports readiness or load failure.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.gi.adslibrary.manager.SmaatoAdManager;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.debug.Debugger;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import java.util.Map;

public class SmaatoMediationEvent extends BasicMediationEvent implements CustomEventBanner, CustomEventInterstitial {
	
	private static final String TAG = SmaatoMediationEvent.class.getSimpleName();
	private Interstitial interstitial;
	private static final String PUBLISHER_ID = "publisherid";
    private static final String ADSPACE_ID = "adspaceid";
    /**
     * Static, so it outlives each event instance and is the view passed to whichever listener
     * receives the load result.
     */
    private static BannerView banner;
    /**
     * True from the start of a banner load until SmaatoListener receives the result or cleanAds
     * runs.
     */
    private static boolean bannerRequested = false;

    @Override
	public void requestBannerAd(final CustomEventBannerListener impl,
			final Activity activity, String label, String serverParameter,
			AdSize size, MediationAdRequest request, Object customEventExtra) {
		Log.d(AdmobMediationAdManager.TAG, "SMAATO -> Se pide banner");
		final Map<String, String> config = checkParameters(serverParameter);
		if (config != null) {
			final int publisherId = getParameterInt(config, PUBLISHER_ID);
			final int adspaceId = getParameterInt(config, ADSPACE_ID);                                
			// Ids of zero or below fail the request without touching the shared banner.
			if (publisherId > 0 && adspaceId > 0) {
				// While a load is outstanding, a new request fails.
				if (!bannerRequested) {
					// Hides the previous shared banner before the field is replaced by a new view.
					cleanAds();
					SmaatoMediationEvent.banner = new BannerView(activity);
					SmaatoMediationEvent.banner.getAdSettings().setPublisherId(publisherId);
					SmaatoMediationEvent.banner.getAdSettings().setAdspaceId(adspaceId);
					SmaatoMediationEvent.banner.getAdSettings().setAdType(AdType.ALL);                                 
					// Every size other than IAB_LEADERBOARD falls back to the 320 by 50 default
					// slot.
					if(size!=AdSize.IAB_LEADERBOARD){
						// The sizes are treated as dp and turned into pixels, so at a display
						// density of 2.0 the slot becomes 640 by 100.
						SmaatoMediationEvent.banner.setLayoutParams(new FrameLayout.LayoutParams((int) pixelToDp(activity, 320), (int) pixelToDp(activity, 50)));
						SmaatoMediationEvent.banner.getAdSettings().setAdDimension(AdDimension.DEFAULT);
					}
					else{
						// At density 2.0 the leaderboard slot becomes 1456 by 180 pixels.
						SmaatoMediationEvent.banner.setLayoutParams(new FrameLayout.LayoutParams((int) pixelToDp(activity, 728), (int) pixelToDp(activity, 90)));
						SmaatoMediationEvent.banner.getAdSettings().setAdDimension(AdDimension.LEADERBOARD);
					}
                    
                    SmaatoMediationEvent.banner.getUserSettings().setCOPPA(true);
                    // With auto reload off, a new banner arrives only through another
                    // requestBannerAd.
                    SmaatoMediationEvent.banner.setAutoReloadEnabled(false);
                    SmaatoMediationEvent.banner.addAdListener(new SmaatoListener(impl));
                    SmaatoMediationEvent.banner.asyncLoadNewBanner();
                    // Set once the load has started, so a second request that comes before the
                    // result is refused in the else branch below.
                    bannerRequested = true;
                } else {
                    impl.onFailedToReceiveAd();
                }
			} 
			else 
				impl.onFailedToReceiveAd();
		} 
		else 
			impl.onFailedToReceiveAd();
	}

	@Override
	public void destroy() {

	}

	/**
	 * Forwards the banner result to the listener of the request that started the load.
	 */
	public class SmaatoListener implements AdListenerInterface {

        private CustomEventBannerListener listener;

        public SmaatoListener(CustomEventBannerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) {
        	// A null banner, or any status other than SUCCESS, counts as a failure.
        	if (receivedBannerInterface != null && receivedBannerInterface.getStatus() == BannerStatus.SUCCESS) {
        		Log.d(AdmobMediationAdManager.TAG, "SMAATO -> Listener Banner - Se llama a onReceiveAd Success");
        		listener.onReceivedAd(SmaatoMediationEvent.banner);
        	} 
        	else {
        		Log.d(AdmobMediationAdManager.TAG, "SMAATO -> Listener Banner - Se llama a onReceiveAd Failure");
                listener.onFailedToReceiveAd();
            }
        	// Cleared after either outcome so that the next banner request is accepted.
        	SmaatoMediationEvent.bannerRequested = false;
        }
    }

	@Override
	public void requestInterstitialAd(
			final CustomEventInterstitialListener customEventInterstitialListener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest mediationAdRequest, Object customEventExtra) {
		Debugger.setDebugMode(1);
		final Map<String, String> config = checkParameters(serverParameter);
		// Both ids must be present before they are parsed with Integer.valueOf.
		if (config != null && config.containsKey(PUBLISHER_ID) && config.containsKey(ADSPACE_ID)) {
			interstitial = new Interstitial(activity);
			interstitial.setInterstitialAdListener(new SmaatoInterstitialListener(customEventInterstitialListener));
			// A value that is not a whole number makes Integer.valueOf throw
			// NumberFormatException.
			interstitial.getAdSettings().setPublisherId(Integer.valueOf(config.get(PUBLISHER_ID).toString()));
			interstitial.getAdSettings().setAdspaceId(Integer.valueOf(config.get(ADSPACE_ID).toString()));
			interstitial.asyncLoadNewBanner();
		} 
		else {
			Log.d(TAG, "SMAATO -> Error request interstitial");
			customEventInterstitialListener.onFailedToReceiveAd();
		}
	}

	@Override
	public void showInterstitial() {
		// interstitial is set only by requestInterstitialAd, so this relies on a request having
		// run on this instance.
		interstitial.show();
	}
	
	 /**
	  * Multiplies the given value by the display density. For example, 50 at density 1.5 gives
	  * 75.0, which callers cast to int.
	  */
	 private float pixelToDp(Context context, float pixels) {
         Resources r = context.getResources();
         return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, r.getDisplayMetrics());
     }
	 
	 /**
	  * Only readiness and load failure reach mediation. Closing, showing and opening the landing
	  * page are just logged.
	  */
	 private class SmaatoInterstitialListener implements InterstitialAdListener {

         private CustomEventInterstitialListener listener;

         public SmaatoInterstitialListener(CustomEventInterstitialListener listener) {
             this.listener = listener;
         }

 		@Override
 		public void onFailedToLoadAd() {
 			Log.d(AdmobMediationAdManager.TAG, "SMAATO -> onFailedToLoadAd");
 			listener.onFailedToReceiveAd();
 		}

 		@Override
 		public void onReadyToShow() {
 			Log.d(AdmobMediationAdManager.TAG, "SMAATO -> onReadyToShow");
 			listener.onReceivedAd();
 		}

 		@Override
 		public void onWillClose() {
 			Log.d(AdmobMediationAdManager.TAG, "SMAATO -> onWillClose");
 		}

 		@Override
 		public void onWillOpenLandingPage() {
 			Log.d(AdmobMediationAdManager.TAG, "SMAATO -> onWillOpenLandingPage");
 		}

 		@Override
 		public void onWillShow() {
 			Log.d(AdmobMediationAdManager.TAG, "SMAATO -> onWillShow");
 		}
     }

	@Override
	public String getPublisher() {
		// Returns the config tag held by the SmaatoAdManager singleton.
		return SmaatoAdManager.getInstance().getConfigTag();
	}

	@Override
	public boolean cleanAds() {
		// Returns true only when a shared banner existed and was hidden. The in-flight flag is
		// cleared either way.
		boolean cleaned = false;
		if (SmaatoMediationEvent.banner != null) {
			SmaatoMediationEvent.banner.setVisibility(View.GONE);
			cleaned = true;
		}
		SmaatoMediationEvent.bannerRequested = false;
		return cleaned;
	}

}
