/*
 * Exception that manageErrorResponse may throw; runBasicGetRequest passes it on to its caller.
 */
package com.gi.webservicelibrary.exception;

/**
 * Checked exception thrown while a Request handles its response.
 */
public class ManageErrorResponseException extends Exception {

	private static final long serialVersionUID = 1L;
}
