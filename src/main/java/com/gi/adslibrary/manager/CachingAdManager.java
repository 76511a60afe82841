/*
 * Shared interstitial caching for ad managers. cacheInterstitial turns isCacheActivated on and
 * requests an interstitial only if none is stored. The subclass's load callback puts the ad in
 * cachedInterstitial, and showCachedInterstitial shows it once and clears it. showInterstitial()
 * turns caching off, drops any stored ad and loads one to show directly.
 */
package com.gi.adslibrary.manager;

import com.gi.adslibrary.exception.ConfigAdsException;
import com.google.android.gms.ads.InterstitialAd;

public abstract class CachingAdManager implements IAdManager {

	private static final String TAG = CachingAdManager.class.getSimpleName();
	protected boolean isCacheActivated;
	protected InterstitialAd cachedInterstitial;
	
	public CachingAdManager() {
        super();
    }

	@Override
	public void showInterstitial() throws ConfigAdsException {

		// The flag is cleared first because subclasses read it when the ad loads; if it stayed
		// set, the new ad would be stored instead of shown.
		this.isCacheActivated = false;
		cleanCachedInterstitial();
		showInterstitial(false);

	}
	
	@Override
	public void showCachedInterstitial() throws ConfigAdsException {
		
		if(this.isCacheActivated && this.cachedInterstitial != null && this.cachedInterstitial.isLoaded()){
			
			this.cachedInterstitial.show();
			// Clearing after showing means the next showCachedInterstitial does nothing until
			// cacheInterstitial loads another ad.
			cleanCachedInterstitial();
			
		}
		
	}
	
	@Override
	public void cacheInterstitial() throws ConfigAdsException {
		
		this.isCacheActivated = true;
		// cachedInterstitial stays null until the load finishes, so a second call during that time
		// starts another request.
		if(this.cachedInterstitial == null){
			showInterstitial(true);
		}
		
	}
	
	public void cleanCachedInterstitial(){
		this.cachedInterstitial = null;
	}

	public boolean isCacheActivated() {
		return this.isCacheActivated;
	}

	public void setCacheActivated(boolean isCacheActivated) {
		this.isCacheActivated = isCacheActivated;
	}

	public InterstitialAd getCachedInterstitial() {
		return this.cachedInterstitial;
	}

	public void setCachedInterstitial(InterstitialAd cachedInterstitial) {
		this.cachedInterstitial = cachedInterstitial;
	}

	
}
