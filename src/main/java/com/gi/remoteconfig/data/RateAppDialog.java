package com.gi.remoteconfig.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Configuración del popup de RateApp; el contador de usos se almacena en las SharedPreferences
 *
 */
public class RateAppDialog {

	/**
	 * @uml.property  name="dialogEnable"
	 */
	private Boolean dialogEnable;

	/**
	 * @uml.property  name="maxUsage"
	 */
	private Integer maxUsage;

	/**
	 * @uml.property  name="isPeriodic"
	 */
	private Boolean isPeriodic;

	/**
	 * @uml.property  name="marketUrl"
	 */
	private String marketUrl;

	/**
	 * @uml.property  name="version"
	 */
	private Integer version;

	/**
	 * Constante de seleccion de la opcion del dialog ( RATE APP )
	 */
	public static final int RATED = -1;

	/**
	 * Número máximo de usos por defecto
	 */
	public static final int DEFAULT_MAX_USAGE = 5;

	/**
	 * Clave global de almacenamiento compartido
	 */
	private static final String SHARED_PREFERENCES_RATE_APP_DIALOG = "rate_app_dialog_prefs";

	/**
	 * The counter is stored under this key inside the preferences file named above. Renaming
	 * either one makes existing installs start again from 0.
	 */
	private static final String SHARED_PREFERENCES_COUNTER_KEY = "rate_app_counter_key";

	/**
	 * These defaults apply when the config omits a key: disabled, 5 uses, not periodic and an
	 * empty market URL. version is left null, so unboxing it needs a null check.
	 */
	public RateAppDialog() {
		super();
		this.dialogEnable = false;
		this.maxUsage = DEFAULT_MAX_USAGE;
		this.isPeriodic = false;
		this.marketUrl = "";
	}

	/**
	 * Recupera el contador almacenado para el dialog de rateapp
	 * @param context
	 * 				el contexto
	 * @return counter
	 * @uml.property  name="counter"
	 */
	public int getCounter(Context context) {
		// The file is opened on every call. A counter that was never stored reads as 0.
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_RATE_APP_DIALOG, Context.MODE_PRIVATE);

		int counter = prefs.getInt(SHARED_PREFERENCES_COUNTER_KEY, 0);

		return counter;
	}

	/**
	 * Guarda en las SharedPreferences el contador del rateappdialog
	 * @param context
	 * @param counter
	 * @uml.property  name="counter"
	 */
	public void setCounter(Context context, int counter) {
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_RATE_APP_DIALOG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(SHARED_PREFERENCES_COUNTER_KEY, counter);
		// commit() writes synchronously and blocks until the value is on disk.
		editor.commit();
	}

	/**
	 * @return
	 * @uml.property  name="dialogEnable"
	 */
	public Boolean getDialogEnable() {
		return dialogEnable;
	}

	/**
	 * @param dialogEnable
	 * @uml.property  name="dialogEnable"
	 */
	public void setDialogEnable(Boolean dialogEnable) {
		this.dialogEnable = dialogEnable;
	}

	/**
	 * @return
	 * @uml.property  name="maxUsage"
	 */
	public Integer getMaxUsage() {
		return maxUsage;
	}

	/**
	 * @param maxUsage
	 * @uml.property  name="maxUsage"
	 */
	public void setMaxUsage(Integer maxUsage) {
		this.maxUsage = maxUsage;
	}

	/**
	 * @return
	 * @uml.property  name="isPeriodic"
	 */
	public Boolean getIsPeriodic() {
		return isPeriodic;
	}

	/**
	 * @param isPeriodic
	 * @uml.property  name="isPeriodic"
	 */
	public void setIsPeriodic(Boolean isPeriodic) {
		this.isPeriodic = isPeriodic;
	}

	/**
	 * @return
	 * @uml.property  name="marketUrl"
	 */
	public String getMarketUrl() {
		return marketUrl;
	}

	/**
	 * @param marketUrl
	 * @uml.property  name="marketUrl"
	 */
	public void setMarketUrl(String marketUrl) {
		this.marketUrl = marketUrl;
	}

	/**
	 * @return
	 * @uml.property  name="version"
	 */
	public Integer getVersion() {
		return version;
	}

	/**
	 * @param version
	 * @uml.property  name="version"
	 */
	public void setVersion(Integer version) {
		this.version = version;
	}
}
