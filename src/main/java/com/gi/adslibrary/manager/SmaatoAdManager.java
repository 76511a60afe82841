/*
 * Singleton manager for Smaato banners. setup builds a BannerView from the provider's ids and adds
 * it to the container. showBanner then clears AdsManager's temporary view and starts loading into
 * that banner. A failed setup leaves banner null, so showBanner throws until a later setup
 * succeeds. Interstitials always fail with ConfigAdsException.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.gi.adslibrary.AdsManager;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;

import java.util.Map;

/**
 * Smaato banner. The publisher id is the provider's publisherID and the ad space comes from its
 * "adspaceid" parameter, as in SmaatoMediationEvent.
 */
public class SmaatoAdManager extends CachingAdManager {

	public static final String CONFIG_TAG = "smaato";
	private static final String ADSPACE_ID = "adspaceid";

	private static SmaatoAdManager thisManager;
	/**
	 * The banner from the last setup; null before any setup and after a failed one.
	 */
	private BannerView banner;

	public static SmaatoAdManager getInstance() {

		if (thisManager == null) {
			thisManager = new SmaatoAdManager();
		}
		return thisManager;

	}

	@Override
	public String getConfigTag() {
		return CONFIG_TAG;
	}

	@Override
	public ShowAdProviderDelayedTask getDelayedTask(final Activity act, final PublicityData provider, final ViewGroup layout, long delay) {
		// This provider has no delayed task, so callers always get null.
		return null;
	}

	@Override
	public void setup(PublicityData publicityProvider, Activity activity, ViewGroup layoutAdsGroup) throws ConfigAdsException {

		// Any null argument fails at once without touching banner, so an earlier banner stays.
		if (publicityProvider != null && activity != null && layoutAdsGroup != null) {
			try {
				// A null parameters map, a missing adspaceid or a non-numeric id such as
				// publisherID "abc" all throw inside this try and end as ConfigAdsException.
				Map<String, Object> params = publicityProvider.getParameters();
				banner = new BannerView(activity);
				banner.getAdSettings().setPublisherId(Integer.parseInt(publicityProvider.getPublisherID()));
				banner.getAdSettings().setAdspaceId(Integer.parseInt(String.valueOf(params.get(ADSPACE_ID))));
				banner.getAdSettings().setAdType(AdType.ALL);
				banner.getAdSettings().setAdDimension(AdDimension.DEFAULT);
				layoutAdsGroup.addView(banner);
			} catch (Exception e) {
				// Reset so that a view which failed partway, and was never added, is not loaded by
				// showBanner.
				banner = null;
				throw new ConfigAdsException(e);
			}
		} else {
			throw new ConfigAdsException();
		}

	}

	@Override
	public void showBanner() throws ConfigAdsException {

		if (banner != null) {
			// Clears AdsManager's temporary view first, so it does not stay beside the banner that
			// starts loading.
			AdsManager.shareAdsManager().removeTemporaryView();
			banner.asyncLoadNewBanner();
		} else {
			throw new ConfigAdsException();
		}

	}

	/**
	 * Smaato is configured here for banners only; interstitials come through mediation.
	 */
	@Override
	public void showInterstitial(boolean cache) throws ConfigAdsException {
		throw new ConfigAdsException();
	}
}
