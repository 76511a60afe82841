/*
 * Shared parser that fetches the remote config JSON, either by a direct read or through a Request.
 * It hands each top-level section it finds to that section's own shared parser, in a fixed order.
 * Missing sections are skipped, so their parsers keep whatever they held before. The whole root
 * object is returned to the caller.
 */
package com.gi.remoteconfig.parser;

import com.gi.remoteconfig.app.UrlPlus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carga el fichero de configuración remoto y entrega cada sección presente a su parser
 *
 */
public class ConfigParser {

	private static ConfigParser configParser = null;

	/**
	 * Protected so that subclasses can exist; shareConfigParser itself only ever creates a plain
	 * ConfigParser.
	 */
	protected ConfigParser() {
		super();
	}

	/** Devuelve el objeto compartido por la aplicacion
	 * @return la instancia compartida
	 */
	public static ConfigParser shareConfigParser() {
		// Created lazily on first use and returned on every later call.
		if (configParser == null) {
			configParser = new ConfigParser();
		}
		return configParser;
	}

	/** Lee el config con una conexión directa y carga sus secciones
	 * @param url dirección del config
	 * @return el objeto raíz del config
	 */
	public JSONObject loadConfigParser(String url) throws Exception {
		// The cast fails with ClassCastException if the root is not a JSON object, such as an
		// array.
		JSONObject jsonObj = (JSONObject) UrlPlus.readUrlInJson(url, UrlPlus.ENCODING_UTF8);
		loadSections(jsonObj);
		return jsonObj;
	}

	/** Lee el config mediante un Request y carga sus secciones
	 * @param url dirección del config
	 * @return el objeto raíz del config
	 */
	public JSONObject loadConfigParserRequest(String url) throws Exception {
		JSONObject jsonObj = (JSONObject) UrlPlus.readUrlInJsonRequest(url, UrlPlus.ENCODING_UTF8, false);
		loadSections(jsonObj);
		return jsonObj;
	}

	/**
	 * The order is dialog splash, rate app, TapJoy, Flurry, then more apps. A section that holds
	 * something other than an object makes getJSONObject throw, and the sections after it are not
	 * loaded.
	 */
	private void loadSections(JSONObject jsonObj) throws JSONException {
		if (jsonObj.has(SplashDialogParser.TAG_DIALOG_SPLASH)) {
			SplashDialogParser.shareLockDialogParser().loadLockDialogParser(
					jsonObj.getJSONObject(SplashDialogParser.TAG_DIALOG_SPLASH));
		}
		if (jsonObj.has(RateAppDialogParser.TAG_RATE_APP_DIALOG)) {
			RateAppDialogParser.shareLockDialogParser().loadRateAppDialogParser(
					jsonObj.getJSONObject(RateAppDialogParser.TAG_RATE_APP_DIALOG));
		}
		if (jsonObj.has(TapJoyParser.TAG_TAP_JOY)) {
			TapJoyParser.shareTapJoyParser().loadRateAppDialogParser(
					jsonObj.getJSONObject(TapJoyParser.TAG_TAP_JOY));
		}
		if (jsonObj.has(FlurryParser.TAG_FLURRY)) {
			FlurryParser.shareFlurryParser().loadRateAppDialogParser(
					jsonObj.getJSONObject(FlurryParser.TAG_FLURRY));
		}
		if (jsonObj.has(MoreAppsParser.TAG_MORE_APPS)) {
			MoreAppsParser.shareMoreAppsParser().loadMoreAppsParser(
					jsonObj.getJSONObject(MoreAppsParser.TAG_MORE_APPS));
		}
	}
}
