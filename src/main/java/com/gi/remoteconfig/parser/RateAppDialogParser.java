package com.gi.remoteconfig.parser;

import com.gi.remoteconfig.data.RateAppDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase pública destinada a contener la configuración del dialog de RateApp
 *
 */
public class RateAppDialogParser {

	/**
	 * @uml.property  name="rateAppDialog"
	 */
	private RateAppDialog rateAppDialog;

	public static final String TAG_RATE_APP_DIALOG = "rateAppDialog";

	private static final String TAG_RATE_APP_DIALOG_ENABLED = "dialogEnable";
	private static final String TAG_RATE_APP_MAX_USAGE = "maxUsage";
	private static final String TAG_RATE_APP_IS_PERIODIC = "isPeriodic";
	private static final String TAG_RATE_APP_MARKET_URL = "marketUrl";
	private static final String TAG_RATE_APP_VERSION_NAME = "versionName";


	/**
	 * @uml.property  name="raAppDialogParser"
	 * @uml.associationEnd  
	 */
	private static RateAppDialogParser  raAppDialogParser	= null;

	private RateAppDialogParser() {
		super();
	}

	/** Devuelve el objeto compartido por la aplicacion
	 * @return la instancia compartida
	 */
	public static RateAppDialogParser shareLockDialogParser(){
		// The instance is created lazily on first use, and creation is not synchronized.
		if (raAppDialogParser == null) {
			raAppDialogParser = new RateAppDialogParser();
		}

		return raAppDialogParser;
	}

	/** Metodo que inicia el objeto con los valores del fichero
	 * @param jsonData JSONObject con los datos de config
	 * @throws JSONException en caso de que falle el proceso
	 */
	public void loadRateAppDialogParser(JSONObject jsonData) throws JSONException {

		// Because the object is fresh, any key missing from jsonData falls back to the constructor
		// defaults: disabled, 5 uses, not periodic, empty URL and null version. It never falls
		// back to a previously loaded value.
		rateAppDialog = new RateAppDialog();
		if (jsonData.has(TAG_RATE_APP_DIALOG_ENABLED)) {
			rateAppDialog.setDialogEnable(jsonData.getBoolean(TAG_RATE_APP_DIALOG_ENABLED));
		}
		// getInt also accepts numeric strings. Any other value throws JSONException, and the
		// fields set so far stay on the new object.
		if (jsonData.has(TAG_RATE_APP_MAX_USAGE)) {
			rateAppDialog.setMaxUsage(jsonData.getInt(TAG_RATE_APP_MAX_USAGE));
		}
		if (jsonData.has(TAG_RATE_APP_IS_PERIODIC)) {
			rateAppDialog.setIsPeriodic(jsonData.getBoolean(TAG_RATE_APP_IS_PERIODIC));
		}
		if (jsonData.has(TAG_RATE_APP_MARKET_URL)) {
			rateAppDialog.setMarketUrl(jsonData.getString(TAG_RATE_APP_MARKET_URL));
		}
		// The value under versionName is read as an int and stored as version, so it must be
		// numeric.
		if (jsonData.has(TAG_RATE_APP_VERSION_NAME)) {
			rateAppDialog.setVersion(jsonData.getInt(TAG_RATE_APP_VERSION_NAME));
		}

	}


	/**
	 * @return
	 * @uml.property  name="rateAppDialog"
	 */
	public RateAppDialog getRateAppDialog() {
		return rateAppDialog;
	}

	/**
	 * @param rateAppDialog
	 * @uml.property  name="rateAppDialog"
	 */
	public void setRateAppDialog(RateAppDialog rateAppDialog) {
		this.rateAppDialog = rateAppDialog;
	}
}
