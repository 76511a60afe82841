/*
 * Plain holder for the TapJoy settings: an enabled flag that stays false until set, and the app id
 * and key strings, null until set.
 */
package com.gi.remoteconfig.data;

/**
 * Configuración de TapJoy; sin valor en el config queda deshabilitado
 *
 */
public class TapJoyData {

	private boolean enabled;
	private String appId;
	private String appKey;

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

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
