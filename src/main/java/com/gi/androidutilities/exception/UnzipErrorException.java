/*
 * Checked exception carrying only what Exception carries: the constructors forward an optional
 * message and an optional wrapped cause.
 */
package com.gi.androidutilities.exception;

public class UnzipErrorException extends Exception {

	private static final long serialVersionUID = 5031705529518580168L;

	public UnzipErrorException() {
		super();
	}

	public UnzipErrorException(String msg) {
		super(msg);
	}

	public UnzipErrorException(Throwable th) {
		super(th);
	}
	
	public UnzipErrorException(String msg, Throwable th) {
		super(msg, th);
	}
}
