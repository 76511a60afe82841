/*
 * Static device helpers that read the default locale and the screen size.
 */
package com.gi.adslibrary.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.Locale;

public class SystemUtility {

	/**
	 * The country code of the device's locale, such as "ES", or "" when it has none.
	 */
	public static String getCountryPhone() {
		// Reads the JVM default locale, so Locale.setDefault changes the result, as AdsManagerTest
		// relies on.
		return Locale.getDefault().getCountry();
	}

	/**
	 * The width of the screen in pixels.
	 */
	public static int getWidthScreen(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Fills the fresh metrics from the default display; needs an activity whose window manager
		// is available.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
