/*
 * Builds a notification whose tap opens the given activity class, then sets sound, vibration and a
 * blinking green light on the built object and marks it to clear itself when tapped.
 */
package com.gi.androidutilities.util.storage;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

public class NotificationBuilder {

	public static Notification BuildNotification(
			final Context context,
			final Class<?> goToClass,
			final int iconId,
			final String tickerText,
			final long when,
			final String contentTitle,
			final String contentText) {

		Notification notification;
		PendingIntent contentIntent;

		contentIntent = PendingIntent
				.getActivity(context, 0, new Intent(context, goToClass), 0);
		notification = new Notification.Builder(context).setSmallIcon(iconId).setTicker(tickerText)
				.setWhen(when).setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(contentIntent).build();
		notification.defaults |= Notification.DEFAULT_SOUND;
		// The pattern starts with a wait, then alternates vibrating and pausing: wait 0 ms,
		// vibrate 100 ms, pause 200 ms, vibrate 300 ms.
		notification.vibrate = new long[] { 0, 100, 200, 300 };
		notification.ledARGB = Color.GREEN;
		// The light stays on 300 ms and off 1000 ms, but only because FLAG_SHOW_LIGHTS is set
		// below.
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		return notification;
	}
}
