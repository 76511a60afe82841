package com.gi.remoteconfig.parser;

import com.gi.remoteconfig.data.MoreApps;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase pública destinada a contener la configuración de MoreApps
 *
 */
public class MoreAppsParser {

	private MoreApps moreApps;

	public static final String TAG_MORE_APPS = "moreApps";

	private static final String TAG_MORE_APPS_URL = "url";

	private static MoreAppsParser moreAppsParser = null;

	private MoreAppsParser() {
		super();
	}

	/** Devuelve el objeto compartido por la aplicacion
	 * @return la instancia compartida
	 */
	public static MoreAppsParser shareMoreAppsParser(){
		// The instance is created lazily on first use, and creation is not synchronized.
		if (moreAppsParser == null) {
			moreAppsParser = new MoreAppsParser();
		}

		return moreAppsParser;
	}

	/** Metodo que inicia el objeto con los valores del fichero
	 * @param jsonData JSONObject con los datos de config
	 * @throws JSONException en caso de que falle el proceso
	 */
	public void loadMoreAppsParser(JSONObject jsonData) throws JSONException {

		// Each load replaces moreApps, so a missing url leaves the new object's value rather than
		// the last loaded one. getString converts non-string values to text.
		moreApps = new MoreApps();
		if (jsonData.has(TAG_MORE_APPS_URL)) {
			moreApps.setUrl(jsonData.getString(TAG_MORE_APPS_URL));
		}
	}

	/**
	 * @return
	 * @uml.property  name="moreApps"
	 */
	public MoreApps getMoreApps() {
		return moreApps;
	}

	/**
	 * @param moreApps
	 * @uml.property  name="moreApps"
	 */
	public void setMoreApps(MoreApps moreApps) {
		this.moreApps = moreApps;
	}
}
