/*
 * Places an Amazon AdLayout banner in the host's container, as a lazily created singleton.
 * Interstitials are refused with ConfigAdsException and no delayed task is offered. setup
 * validates its arguments, turns SDK logging and testing off, registers the provider's publisher
 * ID as the app key, and replaces the container's children with a new banner view. showBanner
 * needs a setup that got as far as creating the view; it removes the AdsManager's temporary view
 * and then requests an ad. A failed load asks the shared AdsManager to configure ads again for the
 * same activity and container.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.gi.adslibrary.AdsManager;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;

public class AmazonAdManager extends CachingAdManager {

    private static final String TAG = AmazonAdManager.class.getSimpleName();

    public static final String CONFIG_TAG = "Amazon";

    private AdLayout adView;
    private Activity activity;
    private PublicityData provider;
    private ViewGroup layoutAdsGroup;

    private static AmazonAdManager thisManager;

    public static AmazonAdManager getInstance() {
        if (thisManager == null) {
            thisManager = new AmazonAdManager();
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
        // Fields are stored before validation, so a call that then throws still replaces the
        // earlier values.
        this.activity = activity;
        this.provider = provider;
        this.layoutAdsGroup = layoutAdsGroup;

        if (provider == null || activity == null || layoutAdsGroup == null) {
            throw new ConfigAdsException();
        }

        AdRegistration.enableLogging(false);
        AdRegistration.enableTesting(false);

        // If the app key is rejected, the method returns without creating a view. adView then
        // keeps its earlier value, and showBanner throws while that value is still null.
        try {
            AdRegistration.setAppKey(provider.getPublisherID());
        } catch (Exception e) {
            Log.e(TAG, "Exception thrown: " + e.toString());
            return;
        }

        adView = new AdLayout(activity);
        // Full width, height wrapping the content, and a weight of 17 inside a LinearLayout
        // parent.
        ViewGroup.LayoutParams adViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 17.0F);
        adView.setLayoutParams(adViewLayoutParams);

        adView.setListener(new AmazonBannerAdListener());

        // Clearing the container first leaves this banner as its only child.
        layoutAdsGroup.removeAllViews();
        layoutAdsGroup.addView(adView);
    }

    @Override
    public void showBanner() throws ConfigAdsException {
        if (adView == null) {
            throw new ConfigAdsException();
        }

        // The temporary view is removed before the load request is sent.
        AdsManager.shareAdsManager().removeTemporaryView();

        final AdTargetingOptions adOptions = new AdTargetingOptions();
        adView.loadAd(adOptions);
    }

    @Override
    public void showInterstitial(boolean finishActivity)
            throws ConfigAdsException {
        // Always fails, so this manager serves banners only.
        throw new ConfigAdsException();
    }

    @Override
    public ShowAdProviderDelayedTask getDelayedTask(Activity activity,
            PublicityData provider, ViewGroup layout, long time) {
        return null;
    }

    public class AmazonBannerAdListener implements AdListener {

        @Override
        public void onAdCollapsed(Ad ad) {
        }

        @Override
        public void onAdDismissed(Ad ad) {
        }

        @Override
        public void onAdExpanded(Ad ad) {
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError error) {
            // Passes true as the last flag. onAdLoaded does nothing, so a filled view simply stays
            // in the container.
            AdsManager.shareAdsManager().configAds(activity, layoutAdsGroup,
                    true);
        }

        @Override
        public void onAdLoaded(Ad ad, AdProperties properties) {
        }

    }
}
