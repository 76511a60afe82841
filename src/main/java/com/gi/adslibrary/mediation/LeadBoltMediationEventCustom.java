/*
 * Serves an interstitial through AppTracker modules only. requestInterstitialAd starts a session
 * whose listener reports a loaded module as a received ad and then caches the module for the
 * configured location code. showInterstitial loads that location, and destroy closes the session.
 * act and locationCode are fields shared by these calls, so showInterstitial and destroy rely on
 * values an earlier request stored.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;

import com.appfireworks.android.listener.AppModuleListener;
import com.appfireworks.android.track.AppTracker;
import com.bhlsgnhcymhaaccrk.AdController;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Map;

public class LeadBoltMediationEventCustom extends BasicMediationEvent implements CustomEventInterstitial {

	private static final String INTERSTITIAL_ID = "section_id";
	private static final String LOCATION_CODE = "location_code";
	private static final String APP_TRACKER_ID = "apptracker_id";
	
	private Activity act;
	private AdController interstitial;
	private String interstitialId;
	private String apptrackerId;
	private String locationCode;
	private boolean moduleCached;
	private boolean moduleLoaded;
	
	@Override
	public void requestInterstitialAd(final CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String label,
			String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
		// Reset on every request so that state from an earlier ad does not carry over.
		this.moduleCached = false;
		this.moduleLoaded = false;
		this.act = activity;
		final Map<String, String> config = checkParameters(serverParameter);
        if (config != null) {
        	this.interstitialId = getParameterString(config, INTERSTITIAL_ID);
        	this.apptrackerId = getParameterString(config, APP_TRACKER_ID);
        	this.locationCode = getParameterString(config, LOCATION_CODE);
        	AppTracker.startSession(act, apptrackerId, new AppModuleListener() {
				@Override
				public void onModuleLoaded() {
					customEventInterstitialListener.onReceivedAd();
					// Caching starts only after the session's module has loaded, and it uses the
					// location code read from this request.
					AppTracker.loadModuleToCache(LeadBoltMediationEventCustom.this.act, locationCode);
				}
				
				@Override
				public void onModuleFailed() {
					// Any module failure during the session is reported as a failed ad request.
					customEventInterstitialListener.onFailedToReceiveAd();
				}
				
				@Override
				public void onModuleClosed() {
				}
				
				@Override
				public void onModuleCached() {
					moduleCached = true;
				}
			});
        } else {
            customEventInterstitialListener.onFailedToReceiveAd();
        }
	}

	@Override
	public void showInterstitial() {
		// Uses the activity and location code stored by the last requestInterstitialAd. Before any
		// request, both fields are still null.
		AppTracker.loadModule(act, locationCode);
	}

	@Override
	public void destroy() {
		// Ends the session that requestInterstitialAd started for the stored activity.
		AppTracker.closeSession(act, true);
	}

	@Override
	public String getPublisher() {
		return null;
	}

	@Override
	public boolean cleanAds() {
		return false;
	}

}
