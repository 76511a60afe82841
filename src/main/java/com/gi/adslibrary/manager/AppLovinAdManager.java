/*
 * Manager registered under the applovin tag, reached through a lazily created shared instance.
 * setup records the provider, activity and layout and rejects any null among them. showBanner does
 * nothing, showInterstitial only writes an error-level log line, and getDelayedTask returns null.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;

public class AppLovinAdManager extends CachingAdManager {

    private static final String TAG = AppLovinAdManager.class.getSimpleName();

    public static final String CONFIG_TAG = "applovin";

    private Activity activity;
    private ViewGroup layoutAdsGroup;
    private PublicityData provider;

    private static AppLovinAdManager thisManager;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the null check
     * is not synchronized.
     */
    public static AppLovinAdManager getInstance() {

        if (thisManager == null) {
            thisManager = new AppLovinAdManager();
        }
        return thisManager;

    }

    @Override
    public void setup(PublicityData provider, Activity activity, ViewGroup layoutAdsGroup) throws ConfigAdsException {

        // The fields are assigned before validation, so a failed setup still replaces them with
        // the given values, nulls included.
        this.provider = provider;
        this.activity = activity;
        this.layoutAdsGroup = layoutAdsGroup;

        if (activity == null || provider == null || layoutAdsGroup == null) {
            Log.e(TAG, "Interstitial error");
            throw new ConfigAdsException();
        }

    }

    @Override
    public void showBanner() throws ConfigAdsException {

    }

    @Override
    public void showInterstitial(boolean cache) throws ConfigAdsException {
        // The cache argument is not read, so neither direct nor cached interstitials load anything
        // here.
        Log.e(TAG, "Interstitial AppLovin");
    }

    @Override
    public String getConfigTag() {
        return CONFIG_TAG;
    }

    @Override
    public ShowAdProviderDelayedTask getDelayedTask(final Activity act, final PublicityData provider, final ViewGroup layout, long delay) {
        return null;
    }

}
