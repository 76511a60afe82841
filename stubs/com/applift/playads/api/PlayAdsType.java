// Stand-in for the AppLift PlayAds SDK's ad types.
package com.applift.playads.api;

public enum PlayAdsType {
	INTERSTITIAL
}
