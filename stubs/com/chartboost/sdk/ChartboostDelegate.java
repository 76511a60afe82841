// Stand-in for the ChartBoost SDK's delegate: the interstitial callbacks, each doing nothing unless overridden.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {

	public boolean shouldRequestInterstitial(String location) {
		return true;
	}

	public void didCacheInterstitial(String location) {
	}

	public void didCloseInterstitial(String location) {
	}

	public void didClickInterstitial(String location) {
	}

	public boolean shouldDisplayInterstitial(String location) {
		return true;
	}

	public void didDismissInterstitial(String location) {
	}

	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	}

	public void didFailToRecordClick(String location, CBError.CBClickError error) {
	}
}
