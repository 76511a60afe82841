package com.gi.webservicelibrary.exception;

/**
 * Checked exception thrown while a Request handles its response; only Exception's constructors are added.
 */
public class ManageErrorResponseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ManageErrorResponseException() {
		super();
	}

	public ManageErrorResponseException(String msg) {
		super(msg);
	}

	public ManageErrorResponseException(Throwable th) {
		super(th);
	}
	
	public ManageErrorResponseException(String msg, Throwable th) {
		super(msg, th);
	}
}
