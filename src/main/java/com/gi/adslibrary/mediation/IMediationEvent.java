package com.gi.adslibrary.mediation;

/**
 * What AdmobMediationAdManager asks of a mediation event: the publisher that it serves, and to
 * free the ads that it holds once they are no longer shown.
 */
public interface IMediationEvent {

	/**
	 * The config tag of the publisher that this event serves.
	 */
	String getPublisher();

	/**
	 * Frees the ads that the event holds. False when they can't be freed yet and it must be
	 * asked again.
	 */
	boolean cleanAds();
}
