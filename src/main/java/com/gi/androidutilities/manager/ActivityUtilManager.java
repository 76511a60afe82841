package com.gi.androidutilities.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Clase con funciones útiles para gestionar algunas tareas habituales con
 * Activities de Android
 */
public class ActivityUtilManager {
	/**
	 * Consigue el componente de la aplicación cuyo activity es la top
	 * (actividad que está siendo mostrada actualmente)
	 * 
	 * @param context
	 *            Contexto de la actividad
	 * 
	 * @return ComponentName de la actividad de la aplicicación en la parte alta
	 *         del stack
	 */
	public static ComponentName getCurrentTopActivity(Context context) {
		// Only the top task is asked for, and get(0) assumes the list has at least one entry.
		// getRunningTasks is deprecated and may report only limited task information.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = am
				.getRunningTasks(1);

		return runningTaskInfo.get(0).topActivity;
	}

	/**
	 * Consigue el Nombre de la clase de la actividad de la aplicación cuyo
	 * activity es la top (actividad que está siendo mostrada actualmente)
	 * 
	 * @param context
	 *            Contexto de la actividad
	 * 
	 * @return Nombre de la clase de la actividad de la aplicicación en la parte
	 *         alta del stack
	 */
	public static String getNameCurrentTopActivity(Context context) {
		// Returns the fully qualified class name of the top activity. The package is not part of
		// the comparison.
		return getCurrentTopActivity(context).getClassName().toString();
	}

	/**
	 * Comprueba si la actividad pasada como parámetro es Top (es la que está
	 * siendo mostrada) en el sistema
	 * 
	 * @param activity
	 *            Actividad sobre la que se desea comprobar si es la top
	 * @return True si la actividad seleccionada es Top
	 */
	public static boolean isActivityInForeground(Activity activity) {
		Boolean res = false;
		// The match is by class name only, so any instance of the same activity class on top
		// counts as this one.
		String activityClass = ActivityUtilManager
				.getNameCurrentTopActivity(activity);
		String currentActivity = activity.getClass().getName();
		if (activity != null && currentActivity.equals(activityClass))
			res = true;
		return res;
	}

	/**
	 * Comprueba si la actividad pasada como parámetro no es la Top
	 * 
	 * @param activity
	 *            Actividad sobre la que se desea comprobar si no es la Top
	 * @return True si la actividad no es la Top
	 */
	public static boolean isActivityInBackground(Activity activity) {
		return !isActivityInForeground(activity);
	}

	/**
	 * Comprueba si el paquete de la aplicación pasada como parámetro (a través
	 * del context de alguna Activity) es Top (uno de sus Activities es el que
	 * está siendo mostrado) en el sistema
	 * 
	 * @param activity
	 *            la aplicación de la que se desea consultar si es la Top
	 * @return True si la aplicación es Top
	 */
	public static boolean isApplicationInForeground(Activity activity) {
		Boolean res = false;
		// Compares package names, so any activity of this application on top counts as foreground.
		if (activity != null
				&& activity.getApplicationContext().getPackageName()
						.equals(getCurrentTopActivity(activity).getPackageName()))
			res = true;
		return res;
	}

	/**
	 * Comprueba si el paquete de la aplicación pasada como parámetro (a través
	 * de un uno de sus Activities) no es la Top
	 * 
	 * @param activity
	 *            la aplicación de la que se desea consultar si no es la Top
	 * @return True si la aplicación no es la Top
	 */
	public static boolean isApplicationInBackground(Activity activity) {
		// Plain negation: anything that is not foreground, including a null activity, counts as
		// background.
		return !isApplicationInForeground(activity);
	}
}
