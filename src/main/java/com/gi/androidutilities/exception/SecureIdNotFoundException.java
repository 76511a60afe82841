/*
 * A plain checked exception whose constructors hand any message and cause to Exception, so callers
 * must catch or declare it.
 */
package com.gi.androidutilities.exception;

public class SecureIdNotFoundException extends Exception {

	private static final long serialVersionUID = 3347845729455573187L;

	public SecureIdNotFoundException() {
		super();
	}

	public SecureIdNotFoundException(String msg) {
		super(msg);
	}

	public SecureIdNotFoundException(Throwable th) {
		super(th);
	}
	
	public SecureIdNotFoundException(String msg, Throwable th) {
		super(msg, th);
	}
}
