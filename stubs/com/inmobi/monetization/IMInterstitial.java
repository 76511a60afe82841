// Stand-in for the InMobi SDK's interstitial: loadInterstitial reports to the listener later on the main thread, and show logs that it showed.
package com.inmobi.monetization;

import android.content.Context;

import standin.StandIn;

public class IMInterstitial {

	public enum State {
		INIT, LOADING, READY, ACTIVE, UNKNOWN
	}

	private final String propertyId;
	private IMInterstitialListener listener;
	private State state = State.INIT;

	public IMInterstitial(Context context, String propertyId) {
		this.propertyId = propertyId;
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		this.listener = listener;
	}

	public void loadInterstitial() {
		state = State.LOADING;
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.present(propertyId)) {
					state = State.READY;
					listener.onInterstitialLoaded(IMInterstitial.this);
				} else {
					state = State.INIT;
					listener.onInterstitialFailed(IMInterstitial.this, IMErrorCode.INVALID_REQUEST);
				}
			}
		});
	}

	public State getState() {
		return state;
	}

	/**
	 * onDismissInterstitialScreen is never called here, unlike the SDK on close, so after a show
	 * the state stays ACTIVE until destroy.
	 */
	public void show() {
		if (state == State.READY) {
			state = State.ACTIVE;
			StandIn.shown("IMInterstitial", "interstitial " + propertyId);
			listener.onShowInterstitialScreen(this);
		}
	}

	public void destroy() {
		state = State.UNKNOWN;
	}
}
