// Stand-in for the AppLift PlayAds SDK's tapped promotion.
package com.applift.playads.api;

public class PlayAdsPromo {
}
