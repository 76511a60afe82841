/*
 * A checked exception that adds nothing to Exception: its four constructors pass an optional
 * message and cause straight to the superclass.
 */
package com.gi.androidutilities.exception;

public class CreateDirectoriesException extends Exception {

	private static final long serialVersionUID = -4933900594973236917L;

	public CreateDirectoriesException() {
		super();
	}

	public CreateDirectoriesException(String msg) {
		super(msg);
	}

	public CreateDirectoriesException(Throwable th) {
		super(th);
	}
	
	public CreateDirectoriesException(String msg, Throwable th) {
		super(msg, th);
	}
}
