// Stand-in for the AppLift PlayAds SDK's listener.
package com.applift.playads.api;

public interface PlayAdsListener {

	void onCached(PlayAdsType type);

	void onClosed(PlayAdsType type);

	void onError(Exception exception);

	void onShown(PlayAdsType type);

	void onTapped(PlayAdsPromo promo);
}
