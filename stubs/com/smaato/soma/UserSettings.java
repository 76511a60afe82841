// Stand-in for the Smaato SDK's user settings, which change nothing here.
package com.smaato.soma;

public class UserSettings {

	public void setCOPPA(boolean coppa) {
	}
}
