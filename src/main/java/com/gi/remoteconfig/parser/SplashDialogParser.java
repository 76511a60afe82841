package com.gi.remoteconfig.parser;

import com.gi.remoteconfig.data.DialogSplash;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase pública destinada a contener la configuración del dialog de splash
 *
 */
public class SplashDialogParser {

	/**
	 * @uml.property  name="dialogSplash"
	 */
	private DialogSplash dialogSplash;

	public static final String TAG_DIALOG_SPLASH = "SplashDialog";

	private static final String TAG_DIALOG_ENABLE = "dialogEnable";
	private static final String TAG_DIALOG_BLOQUING = "dialogBloquing";
	private static final String TAG_DIALOG_DEATILS = "detailsDialog";
	private static final String TAG_DIALOG_URL = "urlLink";
	private static final String TAG_DIALOG_VERSION_NAME = "versionName";

	private static final String TAG_DIALOG_LANGUAGE = "language";
	private static final String TAG_DIALOG_MESSAGE = "message";
	private static final String TAG_DIALOG_BUTTON_OK = "button_ok";
	private static final String TAG_DIALOG_BUTTON_CANCEL = "button_cancel";


	/**
	 * @uml.property  name="splashDialogParser"
	 * @uml.associationEnd  
	 */
	private static SplashDialogParser  splashDialogParser	= null;

	private SplashDialogParser() {
		super();
	}

	/** Devuelve el objeto compartido por la aplicacion
	 * @return la instancia compartida
	 */
	public static SplashDialogParser shareLockDialogParser(){
		// The instance is created lazily on first use, and creation is not synchronized.
		if (splashDialogParser == null) {
			splashDialogParser = new SplashDialogParser();
		}

		return splashDialogParser;
	}

	/** Metodo que inicia el objeto con los valores del fichero
	 * @param jsonData JSONObject con los datos de config
	 * @throws JSONException en caso de que falle el proceso
	 */
	public void loadLockDialogParser(JSONObject jsonData) throws JSONException {

		// Each load starts from a new DialogSplash, so texts from an earlier load never carry
		// over.
		dialogSplash = new DialogSplash();
		if (jsonData.has(TAG_DIALOG_ENABLE)) {
			dialogSplash.setEnable(jsonData.getBoolean(TAG_DIALOG_ENABLE));
		}
		if (jsonData.has(TAG_DIALOG_BLOQUING)) {
			dialogSplash.setBlocking(jsonData.getBoolean(TAG_DIALOG_BLOQUING));
		}
		if (jsonData.has(TAG_DIALOG_URL)) {
			dialogSplash.setUrl(jsonData.getString(TAG_DIALOG_URL));
		}
		if (jsonData.has(TAG_DIALOG_VERSION_NAME)) {
			dialogSplash.setVersionName(jsonData.getString(TAG_DIALOG_VERSION_NAME));
		}

		if (jsonData.has(TAG_DIALOG_DEATILS)) {
			JSONArray array = jsonData.getJSONArray(TAG_DIALOG_DEATILS);
			// This is the language code of the default locale, e.g. "es".
			String languagephone = getLanguagePhone();
			// Se usan los textos del primer elemento cuyo idioma coincide con el del telefono
			for (int i = 0; i < array.length(); i++) {
				// Every element must be an object. A non-object element throws JSONException, and
				// the remaining elements are not parsed.
				JSONObject object = array.getJSONObject(i);
				if (object.has(TAG_DIALOG_LANGUAGE)) {
					// This is a cast rather than getString. A non-string language value throws
					// ClassCastException, which is not a JSONException.
					String language = (String) object.get(TAG_DIALOG_LANGUAGE);
					// Case is ignored, so "ES" in the config matches "es" from the locale.
					if (language.equalsIgnoreCase(languagephone)) {

						if (object.has(TAG_DIALOG_MESSAGE)) {
							dialogSplash.setMessage(object.getString(TAG_DIALOG_MESSAGE));
						}
						if (object.has(TAG_DIALOG_BUTTON_OK)) {
							dialogSplash.setButton_ok(object.getString(TAG_DIALOG_BUTTON_OK));
						}
						if (object.has(TAG_DIALOG_BUTTON_CANCEL)) {
							dialogSplash.setButton_cancel(object.getString(TAG_DIALOG_BUTTON_CANCEL));
						}
						// Parsing stops at the first match, and later entries with the same
						// language are ignored. With no match, the message and buttons keep
						// whatever a new DialogSplash holds.
						break;
					}
				}
			}
		}

	}

	/** Recupera el idioma del telefono
	 * @return
	 * @uml.property  name="language"
	 */
	public static String getLanguagePhone() {
		String languagePhone = Locale.getDefault().getLanguage();
		return languagePhone;
	}

	/**
	 * @return
	 * @uml.property  name="dialogSplash"
	 */
	public DialogSplash getDialogSplash() {
		return dialogSplash;
	}

	/**
	 * @param dialogSplash
	 * @uml.property  name="dialogSplash"
	 */
	public void setDialogSplash(DialogSplash dialogSplash) {
		this.dialogSplash = dialogSplash;
	}
}
