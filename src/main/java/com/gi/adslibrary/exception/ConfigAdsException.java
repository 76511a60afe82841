package com.gi.adslibrary.exception;

/**
 * Checked exception thrown when an ad publisher cannot be set up or shown; only Exception's constructors are added.
 */
public class ConfigAdsException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigAdsException() {
		super();
	}

	public ConfigAdsException(String msg) {
		super(msg);
	}

	public ConfigAdsException(Throwable th) {
		super(th);
	}
	
	public ConfigAdsException(String msg, Throwable th) {
		super(msg, th);
	}
}
