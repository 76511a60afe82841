// Stand-in for the LoopMe SDK's interstitial: load reports to the listeners later on the main thread, and show logs that it showed.
package com.loopme;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class LoopMeInterstitial {

	public interface Listener {

		void onLoopMeInterstitialClicked(LoopMeInterstitial interstitial);

		void onLoopMeInterstitialExpired(LoopMeInterstitial interstitial);

		void onLoopMeInterstitialHide(LoopMeInterstitial interstitial);

		void onLoopMeInterstitialLeaveApp(LoopMeInterstitial interstitial);

		void onLoopMeInterstitialLoadFail(LoopMeInterstitial interstitial, LoopMeError error);

		void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial interstitial);

		void onLoopMeInterstitialShow(LoopMeInterstitial interstitial);

		void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial interstitial);
	}

	private final String appKey;
	private final List<Listener> listeners = new ArrayList<Listener>();
	private boolean ready;

	public LoopMeInterstitial(Activity activity, String appKey) {
		this.appKey = appKey;
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void load() {
		StandIn.later(new Runnable() {
			public void run() {
				ready = StandIn.present(appKey);
				for (Listener listener : listeners) {
					if (ready) {
						listener.onLoopMeInterstitialLoadSuccess(LoopMeInterstitial.this);
					} else {
						listener.onLoopMeInterstitialLoadFail(LoopMeInterstitial.this, new LoopMeError());
					}
				}
			}
		});
	}

	/**
	 * onLoopMeInterstitialHide is never called, unlike the SDK when the shown ad is closed, so
	 * listeners only learn of the show.
	 */
	public void show() {
		if (ready) {
			ready = false;
			StandIn.shown("LoopMeInterstitial", "interstitial " + appKey);
			for (Listener listener : listeners) {
				listener.onLoopMeInterstitialShow(this);
			}
		}
	}
}
