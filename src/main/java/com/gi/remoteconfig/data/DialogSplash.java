/*
 * Plain holder for the splash dialog settings read from the config. Both flags start false and the
 * strings start null until their setters run.
 */
package com.gi.remoteconfig.data;

/**
 * Configuración del dialog de splash: aviso de una versión nueva con el enlace para descargarla
 *
 */
public class DialogSplash {

	private boolean enable;
	private boolean blocking;
	private String url;
	private String versionName;
	private String message;
	private String button_ok;
	private String button_cancel;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public void setBlocking(boolean blocking) {
		this.blocking = blocking;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setButton_ok(String button_ok) {
		this.button_ok = button_ok;
	}

	public void setButton_cancel(String button_cancel) {
		this.button_cancel = button_cancel;
	}
}
