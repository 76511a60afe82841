/*
 * Plain holder for the Flurry settings: an enabled flag, false by default, and the app id, null
 * until set.
 */
package com.gi.remoteconfig.data;

/**
 * Configuración de Flurry
 *
 */
public class FlurryData {

	private boolean enabled;
	private String appId;

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
