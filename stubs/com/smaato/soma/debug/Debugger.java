// Stand-in for the Smaato SDK's debug switch.
package com.smaato.soma.debug;

public final class Debugger {

	private static int debugMode;

	private Debugger() {
	}

	public static void setDebugMode(int mode) {
		debugMode = mode;
	}
}
