/*
 * Failure type of the IAdManager methods; the Throwable constructor keeps an underlying cause, as
 * SmaatoAdManager does for bad ids.
 */
package com.gi.adslibrary.exception;

/**
 * Checked exception thrown when an ad publisher cannot be set up or shown.
 */
public class ConfigAdsException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigAdsException() {
		super();
	}

	public ConfigAdsException(Throwable th) {
		super(th);
	}
}
