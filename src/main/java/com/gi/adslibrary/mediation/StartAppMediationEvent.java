/*
 * Adapts the StartApp SDK to banner and interstitial mediation. Both request paths read a
 * developer id and an app id from the server parameter, fail unless both are non-empty, and
 * initialise StartAppAd with them. The banner path builds a Banner sized to the requested AdSize,
 * whose BannerListener passes the received view, or a failure, to mediation. The interstitial path
 * keeps a StartAppAd instance and loads it with StartAppInterstitialListener. showInterstitial
 * shows that instance only once the SDK reports it ready.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.startapp.publish.Ad;
import com.startapp.publish.AdEventListener;
import com.startapp.publish.StartAppAd;
import com.startapp.publish.banner.Banner;
import com.startapp.publish.banner.BannerListener;

import java.util.Map;

public class StartAppMediationEvent extends BasicMediationEvent implements CustomEventBanner, CustomEventInterstitial {
	
	public static final String CONFIG_TAG = "StartApp";
	private static final String DEVELOPER_ID = "developerid";
	private static final String APP_ID = "appid";
	private StartAppAd startAppAd;
	private Banner startAppBanner;

	@Override
	public void requestBannerAd(
			final CustomEventBannerListener listener, Activity activity,
			String label, String serverParameter, AdSize size,
			MediationAdRequest request, Object customEventExtra) {
		Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Se pide banner");
		Map<String, String> config = checkParameters(serverParameter);
		if (config!=null) {
			String devId = getParameterString(config, DEVELOPER_ID);
			String devAppId = getParameterString(config, APP_ID);
			// An empty value for either id fails the request before the SDK is initialised.
			if (devId.length() > 0 && devAppId.length() > 0) {
				StartAppAd.init(activity, devId, devAppId);
				Banner banner = new Banner(activity, new BannerListener() {
		            @Override
		            public void onClick(View view) { }
		            @Override
		            public void onFailedToReceiveAd(View view) {
		            	listener.onFailedToReceiveAd();
		            }
		            @Override
		            public void onReceiveAd(View view) {
		            	// Mediation receives the view that the SDK passes to this callback.
		            	listener.onReceivedAd(view);
		            }
		        });
				// Width and height are the requested AdSize converted to pixels for this activity,
				// so the banner fills that slot, centred horizontally.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size.getWidthInPixels(activity), size.getHeightInPixels(activity));
				params.gravity = Gravity.CENTER_HORIZONTAL;
				banner.setLayoutParams(params);
				// The BannerListener hands the view over, or reports failure, when loading
				// finishes.
			}
			else
				listener.onFailedToReceiveAd();
		}
		else
			listener.onFailedToReceiveAd();
	}

	@Override
	public void requestInterstitialAd(final CustomEventInterstitialListener listener, Activity activity,
			String label, String serverParameter,
			MediationAdRequest request, Object customEventExtra) {
		Log.d(AdmobMediationAdManager.TAG, "START_APP -> Se pide interstitial");
		Map<String, String> config = checkParameters(serverParameter);
		if (config!=null) {
			// Created before the ids are checked, so showInterstitial may find an instance that
			// never loaded; the isReady check keeps it from being shown.
			startAppAd = new StartAppAd(activity);
			String devId = getParameterString(config, DEVELOPER_ID);
			String devAppId = getParameterString(config, APP_ID);
			if (devId.length() > 0 && devAppId.length() > 0) {
				StartAppAd.init(activity, devId, devAppId);
				// StartAppInterstitialListener reports the load result to this request's mediation
				// listener.
				startAppAd.loadAd(new StartAppInterstitialListener(listener));
			}
			else
				listener.onFailedToReceiveAd();
		}
		else
			listener.onFailedToReceiveAd();
	}

	@Override
	public void showInterstitial() {
		// Does nothing when no request has run or loading has not finished.
		if (startAppAd!=null && startAppAd.isReady())
			startAppAd.showAd();
	}

	@Override
	public void destroy() {}
	
	@Override
	public boolean cleanAds() {
		return false;
	}

	@Override
	public String getPublisher() {
		return null;
	}
	
	/**
	 * Wraps the mediation listener of one interstitial request and reports load success or failure
	 * to it.
	 */
	public class StartAppInterstitialListener implements AdEventListener {
		private CustomEventInterstitialListener listener;

        public StartAppInterstitialListener(CustomEventInterstitialListener listener) {
            this.listener = listener;
        }
        
		@Override
		public void onFailedToReceiveAd(Ad ad) {
			Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Listener Banner - Se llama a onReceiveAd Failure");
            listener.onFailedToReceiveAd();
		}

		@Override
		public void onReceiveAd(Ad ad) {
			// A callback that arrives without an ad object is reported as a failure.
			if (ad != null) {
        		Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Listener Interstital - Se llama a onReceiveAd Success");
        		listener.onReceivedAd();
        	} 
        	else {
        		Log.d(AdmobMediationAdManager.TAG, "STARTAPP -> Listener Interstital - Se llama a onReceiveAd Failure");
                listener.onFailedToReceiveAd();
            }
		}
		
	}

}
