/*
 * Interface through which an analytics service receives the start, stop, resume and pause of each
 * activity, screen views by name, tracked events and install referrer intents.
 */
package com.gi.androidutilities.ads.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * What an analytics service is told: the activity lifecycle, screens, events and the install
 * referrer.
 */
public interface IAnalyticsManager {

	void onStart(Activity activity);

	void onStop(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void measuringScreen(Context context, String screenName);

	void trackEvent(Context context, Event event);

	void measuringReferrer(Context context, Intent intent);
}
