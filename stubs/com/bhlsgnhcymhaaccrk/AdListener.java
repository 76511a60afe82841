// Stand-in for the LeadBolt SDK's ad listener.
package com.bhlsgnhcymhaaccrk;

public interface AdListener {

	void onAdProgress();

	void onAdPaused();

	void onAdLoaded();

	void onAdFailed();

	void onAdCompleted();

	void onAdClosed();

	void onAdCached();

	void onAdClicked();

	void onAdAlreadyCompleted();

	void onAdResumed();
}
