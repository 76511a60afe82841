package com.gi.remoteconfig.parser;

import com.gi.remoteconfig.data.TapJoyData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase pública destinada a contener la configuración de TapJoy
 *
 */
public class TapJoyParser {

	private TapJoyData tapJoyData;

	public static final String TAG_TAP_JOY = "TapJoyData";

	private static final String TAG_TAP_JOY_ENABLED = "enabled";
	private static final String TAG_TAP_JOY_APP_ID = "appId";
	private static final String TAG_TAP_JOY_APP_KEY = "appKey";

	private static TapJoyParser  tapJoyParser	= null;

	private TapJoyParser() {
		super();
	}

	/** Devuelve el objeto compartido por la aplicacion
	 * @return la instancia compartida
	 */
	public static TapJoyParser shareTapJoyParser(){
		// The instance is created lazily on first use, and creation is not synchronized.
		if (tapJoyParser == null) {
			tapJoyParser = new TapJoyParser();
		}

		return tapJoyParser;
	}

	/** Metodo que inicia el objeto con los valores del fichero
	 * @param jsonData JSONObject con los datos de config
	 * @throws JSONException en caso de que falle el proceso
	 */
	public void loadRateAppDialogParser(JSONObject jsonData) throws JSONException {

		// Each load replaces tapJoyData, so a key missing from jsonData keeps the new object's
		// value, not the one from the last load. A present key of the wrong type throws
		// JSONException partway through, with tapJoyData already replaced.
		tapJoyData = new TapJoyData();
		if (jsonData.has(TAG_TAP_JOY_ENABLED)) {
			tapJoyData.setEnabled(jsonData.getBoolean(TAG_TAP_JOY_ENABLED));
		}

		if (jsonData.has(TAG_TAP_JOY_APP_ID)) {
			tapJoyData.setAppId(jsonData.getString(TAG_TAP_JOY_APP_ID));
		}

		if (jsonData.has(TAG_TAP_JOY_APP_KEY)) {
			tapJoyData.setAppKey(jsonData.getString(TAG_TAP_JOY_APP_KEY));
		}
	}

	/**
	 * @return
	 * @uml.property  name="tapJoyData"
	 */
	public TapJoyData getTapJoyData() {
		return tapJoyData;
	}

	/**
	 * @param tapJoyData
	 * @uml.property  name="tapJoyData"
	 */
	public void setTapJoyData(TapJoyData tapJoyData) {
		this.tapJoyData = tapJoyData;
	}
}
