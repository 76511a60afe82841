package com.gi.remoteconfig.parser;

import com.gi.remoteconfig.data.FlurryData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase pública destinada a contener la configuración de Flurry
 *
 */
public class FlurryParser {

	private FlurryData flurryData;

	public static final String TAG_FLURRY = "FlurryData";

	private static final String TAG_FLURRY_ENABLED = "enabled";
	private static final String TAG_FLURRY_APP_ID = "appId";

	private static FlurryParser  flurryParser	= null;

	private FlurryParser() {
		super();
	}

	/** Devuelve el objeto compartido por la aplicacion
	 * @return la instancia compartida
	 */
	public static FlurryParser shareFlurryParser(){
		// The instance is created lazily on first use, and creation is not synchronized.
		if (flurryParser == null) {
			flurryParser = new FlurryParser();
		}

		return flurryParser;
	}

	/** Metodo que inicia el objeto con los valores del fichero
	 * @param jsonData JSONObject con los datos de config
	 * @throws JSONException en caso de que falle el proceso
	 */
	public void loadRateAppDialogParser(JSONObject jsonData) throws JSONException {

		// A new FlurryData replaces the old one on every load. Keys missing from jsonData
		// therefore leave the fresh object's values, not earlier ones. A present key of the wrong
		// type throws JSONException after flurryData has already been replaced.
		flurryData = new FlurryData();
		if (jsonData.has(TAG_FLURRY_ENABLED)) {
			flurryData.setEnabled(jsonData.getBoolean(TAG_FLURRY_ENABLED));
		}

		if (jsonData.has(TAG_FLURRY_APP_ID)) {
			flurryData.setAppId(jsonData.getString(TAG_FLURRY_APP_ID));
		}
	}

	/**
	 * @return
	 * @uml.property  name="flurryData"
	 */
	public FlurryData getFlurryData() {
		return flurryData;
	}

	/**
	 * @param flurryData
	 * @uml.property  name="flurryData"
	 */
	public void setFlurryData(FlurryData flurryData) {
		this.flurryData = flurryData;
	}
}
