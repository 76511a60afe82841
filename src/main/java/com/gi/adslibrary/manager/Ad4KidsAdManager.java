/*
 * Wraps the Ad4Kids interstitial SDK in a lazily created singleton ad manager that handles
 * interstitials only; showBanner does nothing and no delayed task is offered. setup stores the
 * activity, provider and container, reports an app open with the provider's publisher ID and
 * starts loading one interstitial. The inner listener shows a loaded ad at once, or, when caching
 * is on, keeps it in the interstitial field for showCachedInterstitial. On a load failure the
 * listener calls configInterstitials on the shared AdsManager.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.ad4kids.mobileads.Ad4KidsConversionTracker;
import com.ad4kids.mobileads.Ad4KidsErrorCode;
import com.ad4kids.mobileads.Ad4KidsInterstitial;
import com.gi.adslibrary.AdsManager;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;


public class Ad4KidsAdManager extends CachingAdManager {

    private static final String TAG = Ad4KidsAdManager.class
            .getSimpleName();

    public static final String CONFIG_TAG = "ad4kids";

    private Ad4KidsInterstitial interstitial;
    private Activity activity;
    private PublicityData provider;
    private ViewGroup layoutAdsGroup;

    private static Ad4KidsAdManager thisManager;

    /**
     * Creates the single instance on the first call. The check is unsynchronized, so callers must
     * stay on one thread.
     */
    public static Ad4KidsAdManager getInstance() {
        if (thisManager == null) {
            thisManager = new Ad4KidsAdManager();
        }

        return thisManager;
    }

    @Override
    public String getConfigTag() {
        return CONFIG_TAG;
    }

    @Override
    public void setup(PublicityData provider, Activity activity,
                      ViewGroup layoutAdsGroup) throws ConfigAdsException {
        // Fields are assigned before the null check, so a call that then throws still overwrites
        // the previous activity, provider and container.
        this.provider = provider;
        this.activity = activity;
        this.layoutAdsGroup = layoutAdsGroup;
        if (activity == null || provider == null || layoutAdsGroup == null) {
            Log.e(TAG, "Interstitial error");
            throw new ConfigAdsException();
        } else {
            Ad4KidsConversionTracker tracker = new Ad4KidsConversionTracker();
            // An app open is reported on every successful setup, before the load starts.
            tracker.reportAppOpen(activity, provider.getPublisherID());
            interstitial = new Ad4KidsInterstitial(activity, provider.getPublisherID());
            // The listener is attached before load() so that it receives the result of this load.
            interstitial.setInterstitialAdListener(new Ad4kidsInterstitialAdListener());
            interstitial.load();
        }
    }

    @Override
    public void showBanner() throws ConfigAdsException {

    }

    @Override
    public void showInterstitial(boolean finishActivity)
            throws ConfigAdsException {
        Log.e(TAG, "Interstitial AD4KIDS");
        if (activity != null) {
            // The view is built only over an interstitial that is still held; showInterstitial()
            // has just cleaned it. Afterwards a new interstitial is created and loaded, so there
            // is always one pending.
            if (interstitial != null) new Ad4KidsInterstitial.Ad4KidsInterstitialView(interstitial, activity);
            // Requires setup to have stored a provider, because its publisher ID is read here.
            Ad4KidsConversionTracker tracker = new Ad4KidsConversionTracker();
            tracker.reportAppOpen(activity, provider.getPublisherID());
            interstitial = new Ad4KidsInterstitial(activity, provider.getPublisherID());
            interstitial.setInterstitialAdListener(new Ad4kidsInterstitialAdListener());
            interstitial.load();
        }
    }

    @Override
    public ShowAdProviderDelayedTask getDelayedTask(Activity activity,
                                                    PublicityData provider, ViewGroup layout, long time) {
        return null;
    }

    @Override
    public void showCachedInterstitial() throws ConfigAdsException {
        // The ad is shown only when all three hold: caching is on, the listener has stored an
        // interstitial, and the SDK reports it ready. Otherwise the call does nothing.
        if (isCacheActivated && interstitial != null && interstitial.isReady()) {
            interstitial.show();
        }
    }

    @Override
    public void cleanCachedInterstitial() {
        super.cleanCachedInterstitial();
        // With the reference dropped, showCachedInterstitial does nothing until the listener
        // stores a newly loaded ad.
        interstitial = null;
    }

    /**
     * An inner, non-static class, so it can read isCacheActivated, the stored activity and the
     * outer interstitial field.
     */
    public class Ad4kidsInterstitialAdListener implements Ad4KidsInterstitial.InterstitialAdListener {

        @Override
        public void onInterstitialClicked(Ad4KidsInterstitial interstitial) {

        }

        @Override
        public void onInterstitialDismissed(Ad4KidsInterstitial interstitial) {

        }

        @Override
        public void onInterstitialFailed(Ad4KidsInterstitial interstitial,
                                         Ad4KidsErrorCode errorCode) {
            // Passes the activity stored by setup and sets both flags to true.
            AdsManager.shareAdsManager().configInterstitials(activity, true, true);
        }

        @Override
        public void onInterstitialLoaded(Ad4KidsInterstitial interstitial) {
            // Without caching, the ad is shown as soon as it loads. With caching, it replaces the
            // outer field and waits for showCachedInterstitial.
            if (!isCacheActivated) {
                if (interstitial.isReady()) {
                    interstitial.show();
                }
            } else {
                Ad4KidsAdManager.this.interstitial = interstitial;
            }
        }

        @Override
        public void onInterstitialShown(Ad4KidsInterstitial interstitial) {

        }
    }
}
