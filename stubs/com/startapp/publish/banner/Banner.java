// Stand-in for the StartApp SDK's banner: a solid placeholder view that loads itself and reports to its listener later on the main thread; nothing is fetched.
package com.startapp.publish.banner;

import android.app.Activity;

import com.startapp.publish.StartAppAd;

import standin.StandIn;

public class Banner extends StandIn.AdPlaceholder {

	public Banner(Activity activity, final BannerListener listener) {
		super(activity);
		StandIn.later(new Runnable() {
			public void run() {
				if (StartAppAd.isInitialised()) {
					StandIn.shown("StartAppBanner", "banner");
					listener.onReceiveAd(Banner.this);
				} else {
					listener.onFailedToReceiveAd(Banner.this);
				}
			}
		});
	}
}
