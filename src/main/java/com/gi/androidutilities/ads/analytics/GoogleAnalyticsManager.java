/*
 * Reports analytics through the Google Analytics EasyTracker singleton: onStart and onStop tie
 * activity tracking to the activity lifecycle, while screens and events are sent as hits on the
 * shared tracker. onResume and onPause are empty, and measuringReferrer only logs.
 */
package com.gi.androidutilities.ads.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gi.androidutilities.util.log.LogUtility;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * Class to manage the measure with google analytics.
 */
public class GoogleAnalyticsManager implements IAnalyticsManager {
	
	private static final String TAG = GoogleAnalyticsManager.class.getSimpleName();
	
	@Override
	public void onStart(Activity activity) {
		LogUtility.i(TAG, "Start tracking " + activity.getClass().getSimpleName() + " activity");
		EasyTracker.getInstance(activity).activityStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		LogUtility.i(TAG, "Stop tracking " + activity.getClass().getSimpleName() + " activity");
		EasyTracker.getInstance(activity).activityStop(activity);
	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void measuringScreen(Context context, String screenName) {
		LogUtility.i(TAG, "Measuring screen " + screenName);
		Tracker tracker = EasyTracker.getInstance(context);
		// A field set on the tracker persists, so later hits from this tracker also carry this
		// screen name until it is set again.
		tracker.set(Fields.SCREEN_NAME, screenName);
		tracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void trackEvent(Context context, Event event) {
		LogUtility.i(TAG, "Tracking event " + event.toString());
		Tracker tracker = EasyTracker.getInstance(context);
		// All four Event fields map onto the event hit; an Event built with fewer constructor
		// arguments sends empty action or label and a value of 0.
		tracker.send(MapBuilder.createEvent(
			event.getCategory(),
			event.getAction(),
			event.getLabel(),
			event.getOptValue()).build());
	}

	@Override
	public void measuringReferrer(Context context, Intent intent) {
		LogUtility.i(TAG, "Referrer received");
	}

}
