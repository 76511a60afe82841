/*
 * Plain holder for one URL string, null until setUrl runs.
 */
package com.gi.remoteconfig.data;

/**
 * Configuración de MoreApps: la URL con más aplicaciones
 *
 */
public class MoreApps {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
