// Stand-in for the Smaato SDK's user settings.
package com.smaato.soma;

public class UserSettings {

	private boolean coppa;

	public void setCOPPA(boolean coppa) {
		this.coppa = coppa;
	}
}
