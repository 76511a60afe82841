package com.gi.webservicelibrary.exception;

/**
 * Checked exception thrown while a Request handles its response; only Exception's constructors are added.
 */
public class ManageOkResponseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ManageOkResponseException() {
		super();
	}

	public ManageOkResponseException(String msg) {
		super(msg);
	}

	public ManageOkResponseException(Throwable th) {
		super(th);
	}
	
	public ManageOkResponseException(String msg, Throwable th) {
		super(msg, th);
	}
}
