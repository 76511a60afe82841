/*
 * Adapts LoopMeInterstitial to the mediation layer's CustomEventInterstitial.
 * requestInterstitialAd reads an app id from the server parameter, creates a new
 * LoopMeInterstitial for it and starts a load. The inner LoopMeListener then turns load, show,
 * hide and leave-app events into the matching mediation callbacks. showInterstitial shows the
 * interstitial created by the latest request that passed its checks.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.util.Log;

import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.loopme.LoopMeError;
import com.loopme.LoopMeInterstitial;

import java.util.Map;

public class LoopmeMediationEvent extends BasicMediationEvent implements CustomEventInterstitial {
	
	private static final String APP_ID = "appid";
	private LoopMeInterstitial mInterstitial;
	private CustomEventInterstitialListener mListener;
	
	@Override
	public void requestInterstitialAd(final CustomEventInterstitialListener impl,
			Activity activity, String label, String serverParameter,
			MediationAdRequest request, Object customEventExtra) {
		Log.d(AdmobMediationAdManager.TAG, "LoopMe -> Se pide interstitial");
		final Map<String, String> config = checkParameters(serverParameter);
		if (config != null) {
			final String appId = getParameterString(config, APP_ID);
			// An empty app id fails the request at once, and no interstitial is built.
			if (appId.length() > 0) {
				// Each request builds a fresh interstitial, which replaces any earlier one held in
				// mInterstitial.
				mInterstitial = new LoopMeInterstitial(activity, appId);
				mInterstitial.addListener(new LoopMeListener(impl));
				// LoopMeListener reports the load result when it arrives.
				mInterstitial.load();
			} 
			else 
				impl.onFailedToReceiveAd();
		} 
		else 
			impl.onFailedToReceiveAd();
	 }

	@Override
	public void showInterstitial() {
		Log.d(AdmobMediationAdManager.TAG, "LoopMe showInterstitial");
		// mInterstitial stays null until a request has passed both checks, so calling show before
		// that does nothing.
		if (mInterstitial != null) {
			mInterstitial.show();
		}		
	}

	@Override
	public void destroy() {
		
	}
	
	@Override
	public boolean cleanAds() {
		return false;
	}
	
	@Override
	public String getPublisher() {
		return null;
	}
	
	/**
	 * Holds the mediation listener of the request that created it, so each interstitial reports to
	 * its own request's listener. Clicks, expiry and reaching the end of a video are received but
	 * not forwarded.
	 */
	private class LoopMeListener implements LoopMeInterstitial.Listener {

        private CustomEventInterstitialListener customEventInterstitialListener;

        public LoopMeListener(CustomEventInterstitialListener interstitialListener) {
            customEventInterstitialListener = interstitialListener;
        }


		@Override
		public void onLoopMeInterstitialClicked(LoopMeInterstitial interstitial) {}

		@Override
		public void onLoopMeInterstitialExpired(LoopMeInterstitial interstitial) {}

		@Override
		public void onLoopMeInterstitialHide(LoopMeInterstitial interstitial) {
			// Hiding the interstitial is what mediation sees as the screen being dismissed.
			customEventInterstitialListener.onDismissScreen();
		}

		@Override
		public void onLoopMeInterstitialLeaveApp(LoopMeInterstitial interstitial) {
			// Leaving the app from the ad is passed on unchanged.
			customEventInterstitialListener.onLeaveApplication();
		}

		@Override
		public void onLoopMeInterstitialLoadFail(LoopMeInterstitial interstitial, LoopMeError error) {
			customEventInterstitialListener.onFailedToReceiveAd();
		}

		@Override
		public void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial interstitial) {
			customEventInterstitialListener.onReceivedAd();
		}

		@Override
		public void onLoopMeInterstitialShow(LoopMeInterstitial interstitial) {
			customEventInterstitialListener.onPresentScreen();
		}

		@Override
		public void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial interstitial) {}

    }
	
}
