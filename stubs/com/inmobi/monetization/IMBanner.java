// Stand-in for the InMobi SDK's banner view: a solid placeholder view; loadBanner reports to the listener later on the main thread.
package com.inmobi.monetization;

import android.app.Activity;

import standin.StandIn;

public class IMBanner extends StandIn.AdPlaceholder {

	public static final int INMOBI_AD_UNIT_320X50 = 15;

	private final String propertyId;
	private IMBannerListener listener;

	/**
	 * adSize is ignored, unlike the SDK; the view is always at least 320 by 50 pixels.
	 */
	public IMBanner(Activity activity, String propertyId, int adSize) {
		super(activity);
		this.propertyId = propertyId;
	}

	public void setIMBannerListener(IMBannerListener listener) {
		this.listener = listener;
	}

	public void loadBanner() {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.present(propertyId)) {
					StandIn.shown("IMBanner", "banner " + propertyId);
					listener.onBannerRequestSucceeded(IMBanner.this);
				} else {
					listener.onBannerRequestFailed(IMBanner.this, IMErrorCode.INVALID_REQUEST);
				}
			}
		});
	}

	public void destroy() {
	}
}
