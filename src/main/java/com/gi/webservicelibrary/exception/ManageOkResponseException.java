/*
 * Exception that manageOkResponse may throw; runBasicGetRequest passes it on to its caller after
 * disconnecting.
 */
package com.gi.webservicelibrary.exception;

/**
 * Checked exception thrown while a Request handles its response.
 */
public class ManageOkResponseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ManageOkResponseException() {
		super();
	}
}
