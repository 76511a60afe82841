// Stand-in for the Smaato SDK's debug switch, which changes nothing here.
package com.smaato.soma.debug;

public final class Debugger {

	private Debugger() {
	}

	public static void setDebugMode(int mode) {
	}
}
