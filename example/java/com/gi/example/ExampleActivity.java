/*
 * Splash activity for the example app. onCreate points AdsManager at the config server and starts
 * its ads config load. The LoadRemoteInfoFragmentActivity base fetches the remote config from
 * getUrlRemoteConfig and calls the other hooks. When launchApplication runs, it counts the launch
 * and asks AdsManager for a banner and then an interstitial.
 */
package com.gi.example;

import android.os.Bundle;

import com.gi.adslibrary.AdsManager;
import com.gi.remoteconfig.app.LoadRemoteInfoFragmentActivity;

/**
 * An app's splash screen on the library: it loads the remote config and the ads config from the
 * config server, then shows a banner and an interstitial.
 */
public class ExampleActivity extends LoadRemoteInfoFragmentActivity {

	/** The config server; the README's command serves stubs/example there. */
	static final String CONFIG_HOST = System.getProperty("example.config.host", "http://127.0.0.1:8765/");

	/**
	 * Number of times launchApplication has run; ExampleApp polls it to tell when the app has
	 * launched.
	 */
	int launched;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before loadConfig, which reads this property as the prefix of the ads config
		// URL.
		System.setProperty(AdsManager.CONFIG_URL_PROPERTY, CONFIG_HOST + "config_");
		AdsManager.shareAdsManager().loadConfig(this, false);
	}

	@Override
	protected String getUrlRemoteConfig() {
		return CONFIG_HOST + "config_" + getPackageName() + ".json";
	}

	@Override
	protected void launchApplication() {
		launched++;
		AdsManager.shareAdsManager().configAds(this, true);
		AdsManager.shareAdsManager().configInterstitials(this);
	}

	@Override
	protected Integer customDoInBackground() {
		return 0;
	}

	@Override
	protected boolean enableDialogSplash() {
		return true;
	}

	@Override
	protected boolean enableRateAppDialog() {
		return true;
	}

	@Override
	public long getMinTimeToShowSplash() {
		return 500;
	}

	@Override
	protected boolean readyToLaunch(Integer resultLoadInformation) {
		// The load result is ignored, so the launch never waits on it.
		return true;
	}
}
