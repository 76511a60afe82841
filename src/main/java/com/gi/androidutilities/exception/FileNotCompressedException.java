/*
 * Checked exception with no state of its own; each constructor forwards the message, the cause,
 * both or neither to Exception.
 */
package com.gi.androidutilities.exception;

public class FileNotCompressedException extends Exception {

	private static final long serialVersionUID = -7954225301294078803L;

	public FileNotCompressedException() {
		super();
	}

	public FileNotCompressedException(String msg) {
		super(msg);
	}

	public FileNotCompressedException(Throwable th) {
		super(th);
	}
	
	public FileNotCompressedException(String msg, Throwable th) {
		super(msg, th);
	}
}
