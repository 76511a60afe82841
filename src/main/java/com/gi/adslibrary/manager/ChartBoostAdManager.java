/*
 * Singleton manager for ChartBoost. setup checks the provider, starts the SDK session for the
 * activity and shows a full-screen ad at once; the stored activity marks that setup succeeded.
 * showBanner and an uncached showInterstitial need that state, while a cached interstitial only
 * asks the SDK to preload one. Its delayed task repeats the whole setup, so each successful
 * delayed run shows another ad.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;

import java.util.Map;

/**
 * ChartBoost full-screen ads, which stand in as its banner. The app id is the provider's
 * publisherID and the app signature its "pub" parameter, as in ChartBoostMediationEvent.
 */
public class ChartBoostAdManager extends CachingAdManager {

	public static final String CONFIG_TAG = "chartboost";
	private static final String APP_SIGNATURE = "pub";
	private static final String LOCATION = "Default";

	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static ChartBoostAdManager thisManager;
	private Activity activity;

	public static ChartBoostAdManager getInstance() {

		if (thisManager == null) {
			thisManager = new ChartBoostAdManager();
		}
		return thisManager;

	}

	@Override
	public String getConfigTag() {
		return CONFIG_TAG;
	}

	/**
	 * Starts the session and shows the ad.
	 */
	@Override
	public void setup(PublicityData publicityProvider, Activity activity, ViewGroup layoutAdsGroup) throws ConfigAdsException {

		Map<String, Object> params = (publicityProvider == null) ? null : publicityProvider.getParameters();
		// All four values must be present; otherwise ConfigAdsException is thrown with no state
		// changed, so an earlier activity stays in place.
		if (activity != null && params != null && publicityProvider.getPublisherID() != null
				&& params.get(APP_SIGNATURE) != null) {
			// Stored before the SDK calls so that showBanner, reached at the end of setup, finds
			// it set.
			this.activity = activity;
			Chartboost.startWithAppId(activity, publicityProvider.getPublisherID(), String.valueOf(params.get(APP_SIGNATURE)));
			Chartboost.onStart(activity);
			showBanner();
		} else {
			throw new ConfigAdsException();
		}

	}

	@Override
	public void showBanner() throws ConfigAdsException {
		// A null activity means setup has not yet succeeded.
		if (activity == null) {
			throw new ConfigAdsException();
		}
		Chartboost.showInterstitial(LOCATION);
	}

	@Override
	public void showInterstitial(boolean cache) throws ConfigAdsException {
		// true only preloads an ad for the Default location; false shows one now through
		// showBanner.
		if (cache) {
			Chartboost.cacheInterstitial(LOCATION);
		} else {
			showBanner();
		}
	}

	/**
	 * After the delay, sets the provider up again in the activity, which shows its ad.
	 */
	@Override
	public ShowAdProviderDelayedTask getDelayedTask(final Activity act, final PublicityData provider, final ViewGroup layout, long delay) {
		return new ShowAdProviderDelayedTask(act, provider, layout, delay) {
			@Override
			public void showBanner(PublicityData currentProvider) {
				try {
					setup(currentProvider, activity, layoutAdsGroup);
				} catch (ConfigAdsException e) {
					e.printStackTrace();
				}
			}
		};
	}
}
