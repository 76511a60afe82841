/*
 * Serves banner and interstitial ads through AdMob mediation, taking ad unit ids from the
 * provider's parameter map. setup stores the provider, activity and optional layouts, then
 * configMediationAd builds a smart-banner AdView and adds it to the ads layout. showBanner loads
 * that view, and showInterstitial creates a new InterstitialAd on each call. Both ad types share
 * one lazily built AdListener. Its onAdLoaded runs pending cleanup events, shows or caches the
 * interstitial according to isCacheActivated, and brings the banner to the front. Separate helpers
 * place a custom interstitial view in the interstitial layout under a fixed id, replacing any
 * earlier one.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.gi.adslibrary.AdsManager;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.mediation.BasicMediationEvent;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;
import com.gi.adslibrary.util.SystemUtility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdmobMediationAdManager extends CachingAdManager {
		
	private static final String TAG_MEDIATION_BANNER = "banner";
	private static final String TAG_MEDIATION_FULL_BANNER = "fullBanner";
	//tamano de la pantalla para usar el banner top
	private static final int MIN_WIDTH_FULL_BANNER = 720; 
	private static final String TAG_MEDIATION_LEADERBOARD = "leaderboard";
	//tamano de la pantalla para usar el leaderboard
	private static final int MIN_WIDTH_LEADERBOARD = 1280;
	private static final String TAG_MEDIATION_INTERSTITIAL = "interstitial";
	
	private static final boolean DEBUG = false;
			
	public static final String TAG = AdmobMediationAdManager.class.getSimpleName();

	public static final String CONFIG_TAG = "admobmediation";
    /**
     * Fixed id stamped on the custom interstitial view so cleanViewInterstitial can find and
     * remove it later.
     */
    public static final int ID_VIEW_INTERSTITAL = 20130701;
	
	private PublicityData mediationProvider;
    private Activity context;
    private ViewGroup adsLayoutGroup;
    private ViewGroup layoutInterstitialGroup;
	private AdView adView;
	private InterstitialAd interstitial;
	private static AdmobMediationAdManager thisManager;
	private AdListener mediationListener;
	/**
	 * Cleanup events filled by addCleanableEvent and pruned by cleanAllEvents on every ad load;
	 * created lazily, so it stays null until the first event is added.
	 */
	private List<BasicMediationEvent> cleanableEvents;	


	  /**
	   * Private constructor, so instances come only from getInstance.
	   */
	  private AdmobMediationAdManager(){
			super();
		}
		
		/**
		 * Creates the instance on the first call and returns it afterwards; the null check is not
		 * synchronized.
		 */
		public static AdmobMediationAdManager getInstance(){
			
			if(thisManager == null){
				thisManager = new AdmobMediationAdManager();
			}
			return thisManager;
			
		}
	
    
	@Override
	public void setup(PublicityData mediationProvider, Activity context, ViewGroup layoutAdsGroup) throws ConfigAdsException {
	    // Passes no interstitial layout, so addViewInterstitial does nothing after this form of
	    // setup.
	    setup(mediationProvider, context, layoutAdsGroup, null);
	}
	
	public void setup(PublicityData mediationProvider, Activity context, ViewGroup layoutAdsGroup, ViewGroup layoutInterstitial) throws ConfigAdsException {
			
		// Only provider and context are required; with a null ads layout an AdView is still built,
		// but it is not attached to any view.
		if(mediationProvider != null && context != null){
			
			this.mediationProvider = mediationProvider;
			this.context = context;
			this.adsLayoutGroup = layoutAdsGroup;
			this.layoutInterstitialGroup = layoutInterstitial;
						
			configMediationAd(context, mediationProvider);
		
		}else{
			throw new ConfigAdsException();
		}
		
	}

	/**
	 * Always returns SMART_BANNER, so the banner lookup in getAdUnit goes through the screen-width
	 * branch, not the leaderboard key.
	 */
	private AdSize getCorrectAdSize(Activity context){
		return AdSize.SMART_BANNER;
	}
	
	/**
	 * A null size selects the interstitial key, LEADERBOARD selects its own key, and any other
	 * size is chosen by screen width. Returns null when the provider, its map or the key is
	 * missing, and callers turn that into ConfigAdsException. A non-String value makes the cast
	 * throw ClassCastException.
	 */
	private String getAdUnit(Activity context, PublicityData provider, AdSize size){
		
		String adUnit = null;
		
		if(provider != null){
			
			Map<String, Object> params = provider.getParameters();
			if(params != null){
				
				if(size == null){
					adUnit = (String) params.get(TAG_MEDIATION_INTERSTITIAL);
				}else if(size == AdSize.LEADERBOARD){
					adUnit = (String) params.get(TAG_MEDIATION_LEADERBOARD);
				}else{
					
					//si no, veo si la adUnit ha de ser la del banner top o el banner bottom
					int width = SystemUtility.getWidthScreen(context);
					
					// The comparison is strict: a width of 720 picks the banner key, and 721 picks
					// the fullBanner key.
					if(width > MIN_WIDTH_FULL_BANNER){
						adUnit = (String) params.get(TAG_MEDIATION_FULL_BANNER);
					}else{
						adUnit = (String) params.get(TAG_MEDIATION_BANNER);
					}
					
				}
			}
		}
		
		Log.d(TAG, "AdUnit: " + adUnit);
		return adUnit;
	}
	
	public void configMediationAd(Activity context, PublicityData provider) throws ConfigAdsException{
		
		if(context == null || provider == null){
			throw new ConfigAdsException();
		}
		
        // Create the adView.
		AdSize correctAdSize = getCorrectAdSize(context);
		String adUnit = getAdUnit(context, provider, correctAdSize);
		
		// Fails when the parameter map lacks the key chosen by width, even though context and
		// provider were valid.
		if(adUnit != null && correctAdSize != null){
			
	        adView = new AdView(context);
	        adView.setAdSize(correctAdSize);
	        adView.setAdUnitId(adUnit);
	        
	        // The false argument has no effect on the listener; the same instance is also attached
	        // to interstitials.
	        AdListener adListener = getMediationListener(false);
	        adView.setAdListener(adListener);
	        
	        if(this.adsLayoutGroup != null){
		        // Add the adView to it
		        this.adsLayoutGroup.addView(adView);
	        }

		}else{
			throw new ConfigAdsException();
		}
        
	}
	
	
	public void addCleanableEvent(BasicMediationEvent cleanableEvent){
		
		/**
		 * DUDA: deberiamos mirar si el evento puede limpiar los anuncios justo despues de inicializarse o deberiamos guardar los eventos y limpiarlos una vez que han disparado el onAdLoaded??
		 */
		if(this.cleanableEvents == null){
			this.cleanableEvents = new ArrayList<BasicMediationEvent>();
		}
		
		// Null events are ignored, so the list holds only real events.
		if(cleanableEvent != null){
			Log.d(TAG, "Anotado evento para la limpieza");
			this.cleanableEvents.add(cleanableEvent);
		}
		
	}
	
	/**
	 * Cleanup takes two passes. An event that is not yet ready is marked ready and kept. A ready
	 * event is dropped only when cleanAds returns true; otherwise it is kept to retry. Example: an
	 * event added before any load is flagged on load 1 and cleaned on load 2.
	 */
	private void cleanAllEvents(){
	
		if(this.cleanableEvents != null && this.cleanableEvents.size() > 0){
			
			boolean cleaned = false;
			List<BasicMediationEvent> shouldRemainingEvents = new ArrayList<BasicMediationEvent>();
			
			for(BasicMediationEvent cleanEvent : this.cleanableEvents){
				
				if(cleanEvent != null){
					
					if(cleanEvent.isReadyToClean()){

						cleaned = cleanEvent.cleanAds();
						
						if(!cleaned){
							shouldRemainingEvents.add(cleanEvent);
						}
						
					}else{
						cleanEvent.setReadyToClean(true);
						shouldRemainingEvents.add(cleanEvent);
					}
				}
				
			}
			
			// The list is rebuilt after the loop instead of being changed while it is iterated,
			// which avoids ConcurrentModificationException.
			this.cleanableEvents.clear();
			this.cleanableEvents.addAll(shouldRemainingEvents);
		}
		
	}
	
	
	/**
	 * Does nothing unless an interstitial layout came through the four-argument setup. Any view
	 * already holding ID_VIEW_INTERSTITAL is removed first, so repeated calls replace the view
	 * rather than stack copies.
	 */
	public void addViewInterstitial(View viewInterstitial){
		
		if(viewInterstitial != null && this.layoutInterstitialGroup != null){
		
			cleanViewInterstitial();
			viewInterstitial.setId(ID_VIEW_INTERSTITAL);
			this.layoutInterstitialGroup.addView(viewInterstitial);
			
		}
		
	}
	
	protected void cleanViewInterstitial (){    
		if (this.layoutInterstitialGroup != null) {
			View existingInterstitial = this.layoutInterstitialGroup.findViewById(ID_VIEW_INTERSTITAL);
			if (existingInterstitial != null) {
				this.layoutInterstitialGroup.removeView(existingInterstitial);
			}
		}
	}

	public ViewGroup getAdsLayoutGroup() {
		return adsLayoutGroup;
	}


	
	/**
	 * Built once and reused. The cache argument is never read, so caching follows isCacheActivated
	 * at the moment of each load.
	 */
	public AdListener getMediationListener(final boolean cache){
		
		if(this.mediationListener == null){
			this.mediationListener =new AdListener(){
				
				  @Override
				  public void onAdClosed() {
						super.onAdClosed();
						
						Log.d(TAG, "ADMOB MEDIATION -> Se llama al onAdClosed");
				  }
				  
				  @Override
				  public void onAdLoaded() { 
					  super.onAdLoaded();
					  
					  Log.d(TAG, "ADMOB MEDIATION -> Se llama al onAdLoaded. isCacheActivated: " + AdmobMediationAdManager.this.isCacheActivated);
					  
					  // Runs on every load, banner or interstitial, because both share this
					  // listener.
					  cleanAllEvents();
					  
					  if(!AdmobMediationAdManager.this.isCacheActivated) {
						  // isLoaded is checked because a banner load also arrives here, possibly
						  // before the interstitial is ready.
						  if(AdmobMediationAdManager.this.interstitial != null && AdmobMediationAdManager.this.interstitial.isLoaded()) {
							  AdmobMediationAdManager.this.interstitial.show();
						  }
					  } else {
						  if(AdmobMediationAdManager.this.interstitial != null) {
							  // Stores the current interstitial for showCachedInterstitial to show
							  // later.
							  AdmobMediationAdManager.this.cachedInterstitial = interstitial;
						  }
					  }
					 
				      if(AdmobMediationAdManager.this.adView != null){
				    	  // Raises the banner above its siblings in the parent layout after each
				    	  // load.
				    	  AdmobMediationAdManager.this.adView.bringToFront();
				      }

				  }
				  
				  @Override
				  public void onAdOpened() {
						super.onAdOpened();
						
						Log.d(TAG, "ADMOB MEDIATION -> Se llama al onAdOpened");
						
				  }
				
			};
		}
		
		return this.mediationListener;
		
	}
	
	
	@Override
	public void showInterstitial(boolean cache) throws ConfigAdsException {
		
		if(this.context != null && this.mediationProvider != null){
			
			// A null size selects the interstitial key from the parameter map.
			String adUnit = getAdUnit(this.context, this.mediationProvider, null);
			
			if(adUnit != null){
				
				// Create the	interstitial.
		        interstitial = new InterstitialAd(context);
		        interstitial.setAdUnitId(adUnit);
	
		        // Create ad listener.
		        AdListener adListener = getMediationListener(cache);
		        interstitial.setAdListener(adListener);
	
		        // Begin loading your interstitial.
		        AdRequest adRequest = new AdRequest.Builder().build();
		        interstitial.loadAd(adRequest);
		        
			}else{
				// Throws when the interstitial key is absent, as well as when setup has not stored
				// a context and provider.
				throw new ConfigAdsException();
			}
			
		}else{
			throw new ConfigAdsException();
		}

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
	public void showBanner() throws ConfigAdsException {
		
		// Every failure, including the ConfigAdsException thrown for a missing adView, is printed
		// and rethrown as a new ConfigAdsException.
		try{
			
			if (adView == null) {
				throw new ConfigAdsException();
			}
			
			AdRequest adRequest = (new AdRequest.Builder()).build();
			AdsManager.shareAdsManager().removeTemporaryView();
			adView.loadAd(adRequest);
			
		}catch(Exception e){
			e.printStackTrace();
			throw new ConfigAdsException();
		}
		
	}

}
