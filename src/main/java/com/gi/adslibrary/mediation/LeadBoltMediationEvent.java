/*
 * Adapts an AdController interstitial to the mediation layer's CustomEventInterstitial contract.
 * requestInterstitialAd reads a section id and an app-tracker id from the server parameter and
 * starts an AppTracker session. It then builds an AdController whose listener forwards cache, load
 * and failure events to the mediation listener, and starts caching. showInterstitial later
 * displays the ad through the same controller, so it has an effect only after a request that
 * produced a config.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;

import com.appfireworks.android.listener.AppModuleListener;
import com.appfireworks.android.track.AppTracker;
import com.bhlsgnhcymhaaccrk.AdController;
import com.bhlsgnhcymhaaccrk.AdListener;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Map;

public class LeadBoltMediationEvent extends BasicMediationEvent implements CustomEventInterstitial {

	private static final String INTERSTITIAL_ID = "section_id";
	private static final String APP_TRACKER_ID = "apptracker_id";
	
	private Activity act;
	/**
	 * Set only when the server parameter parses. It stays null otherwise, which is what
	 * showInterstitial checks.
	 */
	private AdController interstitial;
	private String interstitialId;
	private String apptrackerId;
	
	@Override
	public void requestInterstitialAd(final CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String label,
			String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
		this.act = activity;
		final Map<String, String> config = checkParameters(serverParameter);
        if (config != null) {
        	this.interstitialId = getParameterString(config, INTERSTITIAL_ID);
        	this.apptrackerId = getParameterString(config, APP_TRACKER_ID);
        	// All callbacks of this session listener are empty, so no module event from the
        	// session reaches the mediation listener.
        	AppTracker.startSession(act, apptrackerId, new AppModuleListener() {
				
				@Override
				public void onModuleLoaded() {
					
				}
				
				@Override
				public void onModuleFailed() {
					
				}
				
				@Override
				public void onModuleClosed() {
					
				}
				
				@Override
				public void onModuleCached() {
					
				}
			});
        	interstitial = new AdController(act, interstitialId, new AdListener() {
				
				@Override
				public void onAdProgress() {
				}
				
				@Override
				public void onAdPaused() {
				}
				
				@Override
				public void onAdLoaded() {
					customEventInterstitialListener.onPresentScreen();
				}
				
				@Override
				public void onAdFailed() {
					customEventInterstitialListener.onFailedToReceiveAd();
				}
				
				@Override
				public void onAdCompleted() {
				}
				
				@Override
				public void onAdClosed() {
				}
				
				@Override
				public void onAdCached() {
					// A cached ad is what counts as received here, and it is the signal that lets
					// mediation go on to call showInterstitial.
					customEventInterstitialListener.onReceivedAd();
				}
				
				@Override
				public void onAdClicked() {
				}
				
				@Override
				public void onAdAlreadyCompleted() {				
				}

				@Override
				public void onAdResumed() {				
				}
			});
        	// Caching first lets onAdCached report a ready ad before anything is displayed.
        	interstitial.loadAdToCache();
        } else {
            customEventInterstitialListener.onFailedToReceiveAd();
        }
	}

	@Override
	public void showInterstitial() {
        if (interstitial != null) {
        	// Displays the ad that loadAdToCache prepared in requestInterstitialAd.
        	interstitial.loadAd();
        }
	}

	@Override
	public void destroy() {}

	@Override
	public String getPublisher() {
		return null;
	}

	@Override
	public boolean cleanAds() {
		return false;
	}

}
