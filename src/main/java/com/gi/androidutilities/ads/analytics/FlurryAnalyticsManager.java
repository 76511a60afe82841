/*
 * Reports analytics to Flurry through IAnalyticsManager: onStart opens a Flurry session for the
 * activity and onStop ends it. Screen views and events both become Flurry events carrying string
 * parameters. The api key is looked up on the first onStart and cached in apiKey for later
 * sessions of this instance; onResume, onPause and measuringReferrer do nothing.
 */
package com.gi.androidutilities.ads.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.flurry.android.FlurryAgent;
import com.gi.androidutilities.util.log.LogUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to manage the measure with Flurry.
 * 
 * The api key is read from a string resource named flurry_api_key.
 */
public class FlurryAnalyticsManager implements IAnalyticsManager {
	
	private static final String TAG = FlurryAnalyticsManager.class.getSimpleName();
	
	
	private static final String FLURRY_API_KEY_RES_NAME = "flurry_api_key";
	private static final String EVENT_ID_MEASURING_SCREEN = "measuring_screen";
	
	private static final String PARAMETER_KEY_SCREEN_NAME = "screenName";
	private static final String PARAMETER_KEY_ACTION = "action";
	private static final String PARAMETER_KEY_LABEL = "label";
	
	private String apiKey;
	
	@Override
	public void onStart(Activity activity) {
		LogUtility.i(TAG, "Start tracking " + activity.getClass().getSimpleName() + " activity");
		// We need the api key on start session
		if(apiKey == null){
			Resources res = activity.getResources();	
			// getIdentifier returns 0 when no such resource exists, and getString(0) then throws
			// Resources.NotFoundException, so a missing key fails on the first onStart.
			int nombreId = res.getIdentifier(FLURRY_API_KEY_RES_NAME, "string", activity.getPackageName() );
	        apiKey = res.getString( nombreId );
		}
		FlurryAgent.onStartSession(activity, apiKey);
	}

	@Override
	public void onStop(Activity activity) {
		LogUtility.i(TAG, "Stop tracking " + activity.getClass().getSimpleName() + " activity");
		FlurryAgent.onEndSession(activity);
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
		Map<String, String> parameters = new HashMap<String, String>();
		// Every screen is logged under the same event id; the screen name travels as the
		// screenName parameter.
		parameters.put(PARAMETER_KEY_SCREEN_NAME, screenName);
		FlurryAgent.logEvent(EVENT_ID_MEASURING_SCREEN, parameters);
	}

	@Override
	public void trackEvent(Context context, Event event) {
		LogUtility.i(TAG, "Tracking event " + event.toString());
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(PARAMETER_KEY_ACTION, event.getAction());
		parameters.put(PARAMETER_KEY_LABEL, event.getLabel());
		// The category serves as the Flurry event id, with action and label as parameters; the
		// optional value is not sent.
		FlurryAgent.logEvent(event.getCategory(), parameters);
	}

	@Override
	public void measuringReferrer(Context context, Intent intent) {
		
	}
	

}
