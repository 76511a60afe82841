// Stand-in for the LoopMe SDK's load error.
package com.loopme;

public class LoopMeError {

	private final String message;

	public LoopMeError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
