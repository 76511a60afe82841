// Stand-in for the old AdMob mediation API: what a banner custom event reports to the mediation SDK.
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {

	void onReceivedAd(View view);

	void onFailedToReceiveAd();

	void onDismissScreen();

	void onLeaveApplication();
}
