// Stand-in for the Smaato SDK's BannerView: a solid placeholder view; asyncLoadNewBanner reports to its listeners later on the main thread and fetches nothing.
package com.smaato.soma;

import android.content.Context;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class BannerView extends StandIn.AdPlaceholder implements AdDownloaderInterface {

	private final AdSettings adSettings = new AdSettings();
	private final UserSettings userSettings = new UserSettings();
	private final List<AdListenerInterface> listeners = new ArrayList<AdListenerInterface>();

	public BannerView(Context context) {
		super(context);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	/**
	 * Ignored here: this view never reloads on its own, while the Smaato SDK reloads banners on a
	 * timer when enabled.
	 */
	public void setAutoReloadEnabled(boolean autoReload) {
	}

	public void addAdListener(AdListenerInterface listener) {
		listeners.add(listener);
	}

	public void asyncLoadNewBanner() {
		final BannerStatus status = adSettings.isValid() ? BannerStatus.SUCCESS : BannerStatus.ERROR;
		StandIn.later(new Runnable() {
			public void run() {
				if (status == BannerStatus.SUCCESS) {
					StandIn.shown("BannerView", "banner " + adSettings);
				}
				ReceivedBannerInterface received = new ReceivedBannerInterface() {
					public BannerStatus getStatus() {
						return status;
					}
				};
				for (AdListenerInterface listener : listeners) {
					listener.onReceiveAd(BannerView.this, received);
				}
			}
		});
	}
}
