/*
 * Drives an AdMob banner and interstitial through a lazily created shared instance. setup must run
 * first: it stores the activity and provider and adds a BANNER-sized AdView to the given layout.
 * showBanner then removes the library's temporary view and loads an ad into that AdView.
 * showInterstitial builds a fresh InterstitialAd on each call; once it loads, it is either shown
 * at once or kept in cachedInterstitial, depending on the isCacheActivated flag inherited from
 * CachingAdManager.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.gi.adslibrary.AdsManager;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAdManager extends CachingAdManager{
	
	private static final String TAG = AdmobAdManager.class.getSimpleName();
    
	private AdView adView;
	private PublicityData provider;
	private static AdmobAdManager thisManager;
	private Activity activity;
	
	public static final String CONFIG_TAG = "admob";
	public static final String INTERSTITIAL_CONFIG_TAG = "interstitial_admob";
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards; the null check
	 * is not synchronized.
	 */
	public static AdmobAdManager getInstance(){
		
		if(thisManager == null){
			thisManager = new AdmobAdManager();
		}
		return thisManager;
		
	}

	@Override
	public String getConfigTag() {
		return CONFIG_TAG;
	}
	
	@Override
    public ShowAdProviderDelayedTask getDelayedTask(final Activity act, final PublicityData provider, final ViewGroup layout, long delay) {
        return null;
    }

	@Override
	public void setup(PublicityData publicityProvider, Activity activity, ViewGroup layoutAdsGroup) throws ConfigAdsException {
		this.activity = activity;
		this.provider = publicityProvider;
		
		// All three arguments are required, but the fields above are assigned before this check,
		// so a failed setup still replaces activity and provider with the values passed in.
		if(publicityProvider != null && activity != null && layoutAdsGroup != null){
			
			adView = new AdView(activity);       		
			adView.setAdUnitId(publicityProvider.getPublisherID());
	        adView.setAdSize(AdSize.BANNER);
	        layoutAdsGroup.addView(adView);

		}else{
			throw new ConfigAdsException();
		}

	}

	@Override
	public void showBanner() throws ConfigAdsException {
		
		// adView exists only after a successful setup, so calling this first throws.
		if(adView != null){
			
			AdsManager.shareAdsManager().removeTemporaryView();
			AdRequest adRequest = (new AdRequest.Builder()).build();
			adView.loadAd(adRequest);
			
		}else{
			throw new ConfigAdsException();
		}
		
	}

	@Override
	public void showInterstitial(boolean cache) throws ConfigAdsException {
		
		if(activity != null && provider != null){
		
			final InterstitialAd interstitialAdmob = new InterstitialAd(activity);
			interstitialAdmob.setAdUnitId(provider.getPublisherID());
	        AdRequest adRequest = (new AdRequest.Builder()).build();
	        interstitialAdmob.loadAd(adRequest);
	        
	        interstitialAdmob.setAdListener(new AdListener() {
	            @Override
	            public void onAdFailedToLoad(int errorCode) {				
	            	
					super.onAdFailedToLoad(errorCode);
				}
	            
	            @Override
	            public void onAdLoaded() {
	            	super.onAdLoaded();
	            	
	            	// The branch follows isCacheActivated as it stands when the ad finishes
	            	// loading, not the cache argument. Calling cacheInterstitial or
	            	// showInterstitial() between the request and the load therefore changes
	            	// whether the ad is shown or stored.
	            	if(!isCacheActivated){
		                if (interstitialAdmob.isLoaded()) {
		        			interstitialAdmob.show();
		        		}
		                
	            	} else {
	            		cachedInterstitial = interstitialAdmob;
	            	}
	            }
			});
		
		}else{
			throw new ConfigAdsException();
		}
		
	}

    public String getInterstitialConfigTag() {
        return INTERSTITIAL_CONFIG_TAG;
    }
}
