/*
 * Contract that each ad network manager meets for AdsManager: set up with a provider, an activity
 * and a container, then show banners and interstitials, either now or from a cache. getConfigTag
 * is the name that a publisher's config entry uses, such as "smaato". getDelayedTask may return
 * null.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;

/**
 * What AdsManager asks of each ad network's manager.
 */
public interface IAdManager {

	void setup(PublicityData provider, Activity activity, ViewGroup layoutAdsGroup) throws ConfigAdsException;

	void showBanner() throws ConfigAdsException;

	void showInterstitial() throws ConfigAdsException;

	void showInterstitial(boolean cache) throws ConfigAdsException;

	void showCachedInterstitial() throws ConfigAdsException;

	void cacheInterstitial() throws ConfigAdsException;

	String getConfigTag();

	ShowAdProviderDelayedTask getDelayedTask(Activity activity, PublicityData provider, ViewGroup layout, long delay);
}
