// Stand-in for the AppLift PlayAds SDK: init caches an ad and reports to the listeners later on the main thread, and show logs that it showed.
package com.applift.playads;

import android.app.Activity;
import android.content.Context;

import com.applift.playads.api.PlayAdsListener;
import com.applift.playads.api.PlayAdsType;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public final class PlayAds {

	private static final List<PlayAdsListener> listeners = new ArrayList<PlayAdsListener>();
	private static boolean cached;
	private static int appId;

	private PlayAds() {
	}

	public static void init(Context context, int id, final String secret) {
		appId = id;
		cached = false;
		StandIn.later(new Runnable() {
			public void run() {
				cached = appId > 0 && StandIn.present(secret);
				for (PlayAdsListener listener : new ArrayList<PlayAdsListener>(listeners)) {
					if (cached) {
						listener.onCached(PlayAdsType.INTERSTITIAL);
					} else {
						listener.onError(new IllegalArgumentException("invalid app id or secret"));
					}
				}
			}
		});
	}

	public static void addListener(PlayAdsListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(PlayAdsListener listener) {
		listeners.remove(listener);
	}

	public static void show(Activity activity) {
		if (cached) {
			cached = false;
			StandIn.shown("PlayAds", "interstitial app=" + appId);
			for (PlayAdsListener listener : new ArrayList<PlayAdsListener>(listeners)) {
				listener.onShown(PlayAdsType.INTERSTITIAL);
			}
		}
	}
}
